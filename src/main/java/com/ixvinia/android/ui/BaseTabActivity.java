/*
 * Hosts one fragment per tab inside the activity_android_tab layout and switches between them by
 * hiding and showing them, never by replacing them. loadRootFragment has to run after onCreate has
 * found the tab bar; it then adds the fragments, or looks them up again after recreation. Tab
 * clicks go through showAndHideFragment, which hides the old fragment at once or, after
 * applyAnimation, hands off to moveToBehind or moveToFront to slide views sideways. mFragments,
 * mFlags, mLastTab and mAnimationArray are shared by the tab listener, the switch methods and the
 * animation callbacks.
 */
package com.ixvinia.android.ui;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ixvinia.android.R;
import com.ixvinia.android.widget.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;

@SuppressWarnings("ALL")
public abstract class BaseTabActivity extends BaseActivity {

	/**
	 * 动画持续时间
	 */
	private static final int ANIMATION_DURATION = 400;
	/**
	 * 存储用户添加的Tab
	 */
	private ArrayList<CustomTabEntity> mTabs = new ArrayList<>();
	/**
	 * Set once the default toolbar's ViewStub has been inflated, because a stub can be inflated
	 * only once.
	 */
	private boolean mViewStubInflated;
	private TabLayout mAndroidTab;
	private View mInflateView;
	private View mToolbarView;
	private AppBarLayout mAndroidBar;
	/**
	 * One entry per tab, true once that fragment has been shown; filled by loadRootFragment, so
	 * unboxing in the tab listener relies on that call having run.
	 */
	private Boolean[] mFlags;
	/**
	 * Fragments indexed like the tabs; the index is also the stacking order that the slide
	 * animations rely on.
	 */
	private BaseFragment[] mFragments;
	private boolean mApplyDefaultToolbar;
	/**
	 * Index of the tab shown now; saved under the key "tab" and read back by loadRootFragment.
	 */
	private int mLastTab = 0;
	/**
	 * 是否开启动画
	 */
	private boolean mApplyAnimation;
	/**
	 * Slide animator per tab index, created lazily on the first animated switch; an entry is
	 * removed when its animation reaches its end value, and moveToFront treats a present entry as
	 * a view still sliding.
	 */
	private SparseArray<ValueAnimator> mAnimationArray;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAndroidTab = (TabLayout) findViewById(R.id.android_tab);
		mAndroidBar = (AppBarLayout) findViewById(R.id.android_bar);
		mAndroidTab.addOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				// The switch runs before mLastTab is updated, because showAndHideFragment needs
				// the old index to know what to hide.
				showAndHideFragment(position, mLastTab);
				mLastTab = position;
				Log.e("数据", "首次加载" + mFlags[position]);
				// Fragments added hidden at start get firstRefresh the first time they are
				// selected; the tab shown at load is already marked, so it is not refreshed here.
				if (!mFlags[position]) {
					mFlags[position] = true;
					Log.e("数据", "首次加载");
					mFragments[position].firstRefresh();
				}
			}

			@Override
			public void onTabReselect(int position) {
				showAndHideFragment(position, mLastTab);
				mLastTab = position;
				if (!mFlags[position]) {
					mFlags[position] = true;
					mFragments[position].firstRefresh();
				}
			}
		});
		// Hook for subclasses to set up the tab bar, called at the end of onCreate.
		onInitTab(mAndroidTab);
	}

	protected void onInitTab(TabLayout tabLayout) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels slide animations so their update callbacks cannot run fragment transactions
		// after the activity is gone.
		clearAnimations();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tab", mLastTab);
	}

	@Override
	protected final View onCreateLayoutView(LayoutInflater inflater, @Nullable ViewGroup parent) {
		// The tab layout is the only content, which is why the setContentView overloads below
		// throw.
		return inflater.inflate(R.layout.activity_android_tab, parent, false);
	}

	@Override
	public final void setContentView(View view) {
		throw new RuntimeException("You can't use setContentView() in class " + getClass().getName() + ".");
	}

	@Override
	public final void setContentView(int layoutResID) {
		throw new RuntimeException("You can't use setContentView() in class " + getClass().getName() + ".");
	}

	@Override
	public final void setContentView(View view, ViewGroup.LayoutParams params) {
		throw new RuntimeException("You can't use setContentView() in class " + getClass().getName() + ".");
	}

	/**
	 * show Fragment by the position you have set
	 * @param position the tab index of the fragment
	 */
	public void showFragment(int position) {
		showAndHideFragment(position, mLastTab);
		mAndroidTab.setCurrentTab(position);
		mLastTab = position;
	}

	/**
	 * 隐藏TabLayout的在底部的导航，将其移动到顶部
	 */
	public void applyTopTab() {
		// Removing the tab bar and re-adding it at index 0 makes it the first child of its parent.
		ViewGroup parent = (ViewGroup) mAndroidTab.getParent();
		parent.removeView(mAndroidTab);
		parent.addView(mAndroidTab, 0);
		mAndroidTab.setUnderlineGravity(Gravity.BOTTOM);
	}

	/**
	 * 开启动画
	 */
	public void applyAnimation() {
		// Read only by showAndHideFragment on later switches, so it can be turned on at any time.
		mApplyAnimation = true;
	}

	/**
	 * 使用默认Toolbar
	 * @param applyDefaultToolbar true-使用Library内置Toolbar, false-使用Toolbar View
	 */
	public void applyDefaultToolbar(boolean applyDefaultToolbar) {
		this.mApplyDefaultToolbar = applyDefaultToolbar;
		// Creates whichever toolbar is needed and toggles visibility so that only one of the two
		// shows.
		changeToolbar();
	}

	protected void loadRootFragment(Bundle savedInstanceState, Tab... tabs) {
		mTabs.addAll(Arrays.asList(tabs));
		mAndroidTab.setTabData(mTabs);
		mFlags = new Boolean[tabs.length];
		mFragments = new BaseFragment[tabs.length];
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// After recreation the FragmentManager still holds the fragments under their class-name
		// tags, so they are looked up instead of added again; all are hidden, and only the saved
		// tab is shown and marked as visited.
		if (savedInstanceState != null) {
			mLastTab = savedInstanceState.getInt("tab", 0);
			for (int i = 0; i < tabs.length; i++) {
				String fragmentClassName = tabs[i].getFragmentClassName();
				mFragments[i] = (BaseFragment) fragmentManager.findFragmentByTag(fragmentClassName);
				transaction.hide(mFragments[i]);
				mFlags[i] = false;
			}
			transaction.show(mFragments[mLastTab]).commitAllowingStateLoss();
			mFlags[mLastTab] = true;
		} else {
			// On a fresh start each fragment is added to the content container and hidden in the
			// same transaction, then tab 0 is shown; adding them in index order draws
			// higher-indexed views on top, which the slide animations depend on.
			for (int i = 0; i < tabs.length; i++) {
				mFragments[i] = tabs[i].getFragment();
				transaction.add(R.id.android_content, mFragments[i], tabs[i].getFragmentClassName()).hide(mFragments[i]);
				mFlags[i] = false;
			}
			transaction.show(mFragments[0]).commitAllowingStateLoss();
			mFlags[0] = true;
		}
		mAndroidTab.setCurrentTab(mLastTab);

		// Clears the background of the view that holds each tab's message badge.
		for (int i = 0, len = tabs.length; i < len; i ++) {
			View view = (View) mAndroidTab.getMsgView(i).getParent();
			ViewCompat.setBackground(view, null);
		}
	}

	/**
	 * @param fragments the BaseFragment array
	 * @param from the position of the Fragment to show
	 * @param target the position of the Fragment to hide
	 */
	protected void onFragmentChanging(BaseFragment[] fragments, int from, int target) {

		if (mAnimationArray == null) {
			mAnimationArray = new SparseArray<>(fragments.length);
		}
		// from is the tab to show and target the tab being left: a higher index slides in over the
		// current one, while a lower index needs every view above it, up to the current one, slid
		// away.
		if (from > target) {
			moveToBehind(from, target);
		} else {
			moveToFront(from, target);
		}
	}

	private void showAndHideFragment(int position, int lastPosition) {
		if (position == lastPosition) return;

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Tab 0 is never hidden by the animated path, only notified, so it can be visible while
		// logically hidden; in that case it is told by hand that it is shown again.
		if (mFragments[position].isHidden()) {
			transaction.show(mFragments[position]);
		} else {
			mFragments[position].onHiddenChanged(false);
		}
		// With animation the hide waits for the end of the slide; without it, the old fragment is
		// hidden in this same transaction.
		if (mApplyAnimation) {
			onFragmentChanging(mFragments, position, lastPosition);
		} else {
			transaction.hide(mFragments[lastPosition]);
		}
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 显示大的Fragment
	 * @param showPosition the larger position whose Fragment slides in over the hidden one
	 * @param hidePosition the position of the Fragment to hide
	 */
	private void moveToBehind(final int showPosition, final int hidePosition) {
		final BaseFragment showingFragment = mFragments[showPosition];
		final BaseFragment hideFragment = mFragments[hidePosition];
		// The screen width in pixels is both the offscreen start position and the distance that
		// the duration is scaled against.
		final float width = Resources.getSystem().getDisplayMetrics().widthPixels;
		final View showView = showingFragment.getView();
		final FragmentManager manager = getSupportFragmentManager();
		float start = width;
		// 打断上一个动画
		final ValueAnimator showAnimator = mAnimationArray.get(showPosition);
		// If this fragment is already sliding, the old animation is cancelled and the new one
		// starts from the view's current offset, so the duration shrinks with the distance left:
		// width 1080 and offset 540 give 540/1080*400 = 200 ms.
		if (showAnimator != null && showAnimator.isRunning()) {
			showAnimator.cancel();
			start = getTranslationX(showView);
		}

		final float offset = start;
		ValueAnimator animator = ValueAnimator.ofFloat(start, 0);
		animator.setDuration((long) (offset / width * ANIMATION_DURATION));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (float) animation.getAnimatedValue();
				setTranslationX(showView, value);
				// The last update delivers exactly the end value 0, which signals the finish; a
				// cancelled animation never gets there, so its hide is skipped and left to the
				// animation that replaced it.
				if (value == 0) {
					// Tab 0 stays visible underneath as the base layer and only receives
					// onHiddenChanged(true); any other fragment is hidden with a transaction.
					if (hideFragment != mFragments[0]) {
						FragmentTransaction transaction = manager.beginTransaction();
						transaction.hide(hideFragment);
						transaction.commitAllowingStateLoss();
					} else {
						mFragments[0].onHiddenChanged(true);
					}
					mAnimationArray.remove(showPosition);
				}
			}
		});
		animator.start();
		mAnimationArray.put(showPosition, animator);
	}

	/**
	 * 显示小的Fragment
	 * @param showPosition the smaller position whose Fragment is shown
	 * @param hidePosition the position of the Fragment to hide; Fragments above showPosition slide out
	 */
	private void moveToFront(final int showPosition, int hidePosition) {
		final BaseFragment showingFragment = mFragments[showPosition];
		final BaseFragment hidingFragment = mFragments[hidePosition];
		final FragmentManager manager = getSupportFragmentManager();
		float width = Resources.getSystem().getDisplayMetrics().widthPixels;
		final View showView = showingFragment.getView();

		ValueAnimator showAnimator = mAnimationArray.get(showPosition);
		ValueAnimator hideAnimator = mAnimationArray.get(hidePosition);
		float start = 0;
		// If the tab being left is hidden or still sliding, the target may not be uncovered yet,
		// so the target slides in from the right, or from where it is if it is mid-slide; tab 0 is
		// skipped because its view is never translated.
		if (hidingFragment.isHidden() || hideAnimator != null) {
			if (mFragments[0] != showingFragment) {
				if (showAnimator != null && showAnimator.isRunning()) {
					showAnimator.cancel();
					start = getTranslationX(showView);
				} else {
					start = width;
				}

				final float offset = start;
				ValueAnimator animator = ValueAnimator.ofFloat(offset, 0);
				animator.setDuration((long) (offset / width * ANIMATION_DURATION));
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float value = (float) animation.getAnimatedValue();
						setTranslationX(showView, value);
						if (value == 0) {
							mAnimationArray.remove(showPosition);
						}
					}
				});
				animator.start();
				mAnimationArray.put(showPosition, animator);
			}
		} else {
			// Otherwise the leaving view still covers the target, so the target is simply reset to
			// offset 0 underneath and uncovered by the loop below.
			setTranslationX(showView, 0);
		}

		// Every tab from just above the target up to the one being left slides out to the right,
		// from its current offset if mid-slide and otherwise from 0; for example, width 1080 from
		// offset 270 gives (1080-270)/1080*400 = 300 ms.
		for (int i = showPosition + 1; i <= hidePosition; i++) {
			final View hideView = mFragments[i].getView();
			final Fragment fragment = mFragments[i];
			showAnimator = mAnimationArray.get(i);
			if (showAnimator != null && showAnimator.isRunning()) {
				showAnimator.cancel();
				start = getTranslationX(hideView);
			} else {
				start = 0;
			}
			final int index = i;
			ValueAnimator animator = ValueAnimator.ofFloat(start, width);
			animator.setDuration((long) ((width - start) / width * ANIMATION_DURATION));
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float value = (float) animation.getAnimatedValue();
					setTranslationX(hideView, value);
					// At the end value the view is fully off screen and can be hidden.
					if (value == width) {
						if (fragment != mFragments[0]) {
							FragmentTransaction transaction = manager.beginTransaction();
							transaction.hide(fragment);
							transaction.commitAllowingStateLoss();
						} else {
							mFragments[0].onHiddenChanged(true);
						}
						mAnimationArray.remove(index);
					}
				}
			});
			animator.start();
			mAnimationArray.put(i, animator);
		}
	}

	private void clearAnimations() {
		if (mAnimationArray != null) {
			ValueAnimator animator;
			for (int i = 0, len = mAnimationArray.size(); i < len; i ++) {
				animator = mAnimationArray.valueAt(i);
				if (animator != null && animator.isRunning()) {
					animator.cancel();
				}
			}
			mAnimationArray.clear();
		}
	}

	private void changeToolbar() {

		// The default toolbar comes from a ViewStub, inflated at most once and bound to the app
		// bar through the toolbar manager.
		if (mApplyDefaultToolbar) {
			if (!mViewStubInflated) {
				mInflateView = ((ViewStub) findViewById(R.id.android_bar_stub)).inflate();
				mViewStubInflated = true;
				getToolbarManager().bind(mAndroidBar);
			}
		} else if (mToolbarView == null) {
			View bar = onCreateToolbarView(getLayoutInflater(), mAndroidBar);
			if (bar != null) {
				mAndroidBar.addView(bar);
				mToolbarView = bar;
			}
		}

		// Both toolbars can exist after switching back and forth, so visibility keeps only the
		// selected one shown.
		if (mInflateView != null) {
			mInflateView.setVisibility(mApplyDefaultToolbar ? View.VISIBLE : View.GONE);
		}
		if (mToolbarView != null) {
			mToolbarView.setVisibility(mApplyDefaultToolbar ? View.GONE : View.VISIBLE);
		}
	}

	private float getTranslationX(View view) {
		// A fragment's view is null until the fragment has created it, so both helpers handle null
		// by reading 0 and skipping the write.
		if (view == null) return 0;
		return view.getTranslationX();
	}

	private void setTranslationX(View view, float value) {
		if (view == null) return;
		view.setTranslationX(value);
	}

}
