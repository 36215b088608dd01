/*
 * Binds a list of settings-style rows, where each Line item picks one of seven row layouts by its
 * item type. convert reads the holder's view type and casts the item to the matching Line
 * subclass. It then calls refreshLine for the layout, dividers and clicks that every row shares,
 * and afterwards the per-type refresher fills in that row's widgets. Row views are reused, so each
 * refresher resets every property it touches, including listeners and filters, instead of only
 * setting those the item defines. mWatcherMap is the only state kept across binds; it tracks the
 * text watcher attached to each reused EditText.
 */
package com.ixvinia.android.adpter;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kyleduo.switchbutton.SwitchButton;
import com.ixvinia.android.R;
import com.ixvinia.android.ui.line.ButtonLine;
import com.ixvinia.android.ui.line.CommonLine;
import com.ixvinia.android.ui.line.CustomLine;
import com.ixvinia.android.ui.line.EditLine;
import com.ixvinia.android.ui.line.HeadLine;
import com.ixvinia.android.ui.line.LabelLine;
import com.ixvinia.android.ui.line.Line;
import com.ixvinia.android.ui.line.ToggleLine;
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.android.util.ViewUtils;
import com.ixvinia.android.widget.CircleImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: LineAdapter
 * @Description: 多类型布局适配器，可根据需求切换列表样式
 *
 */
public class LineAdapter extends BaseMultiItemQuickAdapter<Line, BaseViewHolder> {

    /**
     * Maps each EditText ever bound by refreshEdit to the watcher last attached to it. Each view
     * keeps at most one entry because put replaces the old one, so the map grows with the number
     * of edit views created, not with the number of binds.
     */
    private Map<EditText, TextWatcher> mWatcherMap;

    /**
     * A Line's getItemType must return one of the keys registered here, or convert matches no case
     * and the row is left unbound.
     */
    public LineAdapter() {
        super(null);
        // 设置默认的Line类型布局id
        addItemType(0, R.layout.item_android_line_common);
        // Types 2 and 4 share the text layout. convert centres the text for 2 and aligns it to the
        // start for 4.
        addItemType(1, R.layout.iitem_android_line_head);
        addItemType(2, R.layout.item_android_line_text);
        addItemType(3, R.layout.item_android_line_toggle);
        addItemType(4, R.layout.item_android_line_text);
        addItemType(5, R.layout.item_android_line_edit);
        addItemType(6, R.layout.item_android_line_custom);
        mWatcherMap = new HashMap<>();
    }
    
    @Override
    protected void convert(BaseViewHolder helper, Line item) {
        // Uses the holder's view type rather than item.getItemType, so the cast in each case must
        // match the subclass that reports that type.
        final int viewType = getItemViewType(helper.getAdapterPosition());
        switch (viewType) {
            case 0:
                CommonLine common = (CommonLine)item;
                // 刷新通用项
                refreshLine(helper, common);
                refreshCommon(helper, common);
                break;

            case 1:
                final HeadLine head = (HeadLine)item;
                // 刷新头像项
                refreshLine(helper, head);
                refreshHead(helper, head);
                break;

            case 2:
                ButtonLine button = (ButtonLine)item;
                // 刷新自定义文字项
                refreshLine(helper, button);
                TextView textView = helper.getView(R.id.item_text);
                textView.setText(button.getName());
                textView.setTextSize(button.getNameSize());
                textView.setTextColor(button.getNameColor());
                textView.setGravity(Gravity.CENTER);
                ViewUtils.setTextBold(textView, button.isNameBold());
                break;

            case 3:
                final ToggleLine toggle = (ToggleLine)item;
                // 刷新开关项
                refreshLine(helper, toggle);
                refreshToggle(helper, toggle);
                break;

            case 4:
                LabelLine label = (LabelLine)item;
                // 刷新自定义文字项
                refreshLine(helper, label);
                TextView labelView = helper.getView(R.id.item_text);
                labelView.setText(label.getName());
                labelView.setTextSize(label.getNameSize());
                labelView.setTextColor(label.getNameColor());
                labelView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                ViewUtils.setTextBold(labelView, label.isNameBold());
                break;

            case 5:
                final EditLine edit = (EditLine)item;
                // 刷新编辑框项
                refreshLine(helper, edit);
                refreshEdit(helper, edit);
                break;

            case 6:
                // 刷新自定义项
                CustomLine custom = (CustomLine)item;
                // A View can have only one parent. The custom view is detached from whatever
                // container showed it before, for example a holder bound to this item earlier,
                // because addView would throw otherwise.
                View customView = custom.getView();
                refreshLine(helper, item);
                if (customView != null) {
                    ViewGroup group = (ViewGroup) customView.getParent();
                    if (group != null) group.removeView(customView);
                }
                FrameLayout container = helper.getView(R.id.item_container);
                // Clears the custom view left from the previous item bound to this reused
                // container before adding the new one; a null custom view leaves the container
                // empty.
                container.removeAllViews();
                if (customView != null) container.addView(customView);
                break;
        }
    }

    /**
     * 刷新line属性
     * @param helper 适配器helper
     * @param line item数据
     */
    private void refreshLine(BaseViewHolder helper, final Line line) {
        // Applies properties shared by every row type. It must run before the type-specific
        // refresher so they start from this row's frame and click state.
        View mLineView = helper.getView(R.id.item_line);
        View mTopView = helper.getView(R.id.item_top);
        View mBottomView = helper.getView(R.id.item_bottom);
        // 设置line属性
        ViewUtils.setHeight(mLineView, line.getItemType() == 6 ? ViewGroup.LayoutParams.WRAP_CONTENT : line.getHeight());
        ViewUtils.setMargins(mLineView, line.getMarginLeft(), line.getMarginTop(), line.getMarginRight(), line.getMarginBottom());
        mLineView.setPadding(line.getPaddingLeft(), 0, line.getPaddingRight(), 0);
        ViewCompat.setBackground(mLineView, line.getBackground());
        ViewCompat.setElevation(mLineView, line.getElevation());

        // 设置分割线属性
        final int marginLeft = line.getDividerMarginLeft() - line.getPaddingLeft();
        final int marginRight = line.getDividerMarginRight() - line.getPaddingRight();
        ViewUtils.setHeight(mTopView, line.getDividerHeight());
        ViewUtils.setHeight(mBottomView, line.getDividerHeight());
        ViewUtils.setMargins(mTopView, marginLeft, 0, marginRight, 0);
        ViewUtils.setMargins(mBottomView, marginLeft, 0, marginRight, 0);
        mTopView.setBackgroundColor(line.getDividerColor());
        mBottomView.setBackgroundColor(line.getDividerColor());
        // Divider type decides the visible dividers: 0 shows both, 1 only the top, 2 only the
        // bottom, and 3 neither. INVISIBLE keeps the divider's height in the layout.
        mTopView.setVisibility(line.getDividerType() < 2 ? View.VISIBLE : View.INVISIBLE);
        mBottomView.setVisibility(line.getDividerType() % 2 == 0 ? View.VISIBLE : View.INVISIBLE);

        // 设置item点击事件
        final OnItemClickListener listener1 = getOnItemClickListener();
        final OnItemLongClickListener listener2 = getOnItemLongClickListener();
        // The listener is set to null when clicks are disabled or none is registered, so a reused
        // row never keeps the previous item's handler. The position is read at click time, so it
        // reflects any moves since binding.
        helper.itemView.setOnClickListener(line.isClickEnable() && listener1 != null ? new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener1.onItemClick(LineAdapter.this, helper.itemView, helper.getAdapterPosition());
            }
        } : null);
        helper.itemView.setOnLongClickListener(line.isClickEnable() && listener2 != null ? new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return listener2.onItemLongClick(LineAdapter.this, helper.itemView, helper.getAdapterPosition());
            }
        } : null);
        // Disabling the item view also turns off its pressed and selected visual states for
        // non-clickable rows.
        helper.itemView.setEnabled(line.isClickEnable());
    }

    /**
     * 刷新{@link CommonLine}属性
     * @param helper 适配器helper
     * @param line item数据
     */
    private void refreshCommon(BaseViewHolder helper, CommonLine line) {
        // A null name image collapses both the image width and the name's left margin to 0, so the
        // name starts at the row edge.
        boolean nameHidden = line.getNameImg() == null;
        int contentMargin = ResUtils.getPixel(R.dimen.content);
        final TextView nameView = helper.getView(R.id.item_name);
        final TextView hintView = helper.getView(R.id.item_hint);
        final ImageView hintImgView = helper.getView(R.id.item_hint_img);
        final CircleImageView nameImgView = helper.getView(R.id.item_name_img);
        // 布局调整
        ViewUtils.setMargins(nameView, nameHidden ? 0 : line.getNameMargin(), 0, contentMargin, 0);
        ViewUtils.setMargins(hintView, 0, 0, line.isHintImgVisible() ? line.getHintMargin() : 0, 0);
        ViewUtils.setWidth(nameImgView, nameHidden ? 0 : line.getNameImgWidth());
        ViewUtils.setWidth(hintImgView, line.isHintImgVisible() ? line.getHintImgWidth() : 0);
        // 设置头像样式
        ViewUtils.setSimpleImg(nameImgView, line.getNameImg());
        ViewUtils.setSimpleImg(hintImgView, line.getHintImg());
        nameImgView.setDisableCircularTransformation(!line.isNameCircular());
        // 设置文字样式
        nameView.setText(line.getName());
        nameView.setTextColor(line.getNameColor());
        nameView.setTextSize(line.getNameSize());
        hintView.setText(line.getHint());
        hintView.setTextColor(line.getHintColor());
        hintView.setTextSize(line.getHintSize());
        ViewUtils.setTextBold(nameView, line.isNameBold());
        ViewUtils.setTextBold(hintView, line.isHintBold());
        // Wrap-content rows get 8dp of vertical padding on the name and hint so the text does not
        // touch the row edges; fixed-height rows get none.
        nameView.setPadding(0, line.getHeight() == ViewGroup.LayoutParams.WRAP_CONTENT ? ResUtils.toPixel(8) : 0, 0, line.getHeight() == ViewGroup.LayoutParams.WRAP_CONTENT ? ResUtils.toPixel(8) : 0);
        hintView.setPadding(0, line.getHeight() == ViewGroup.LayoutParams.WRAP_CONTENT ? ResUtils.toPixel(8) : 0, 0, line.getHeight() == ViewGroup.LayoutParams.WRAP_CONTENT ? ResUtils.toPixel(8) : 0);
    }

    /**
     * 刷新{@link HeadLine}属性
     * @param helper 适配器helper
     * @param line item数据
     */
    private void refreshHead(BaseViewHolder helper, final HeadLine line) {
        boolean nameHidden = line.getNameImg() == null;
        int contentMargin = ResUtils.getPixel(R.dimen.content);
        final TextView nameView = helper.getView(R.id.item_name);
        final ImageView hintImgView = helper.getView(R.id.item_hint_img);
        final CircleImageView nameImgView = helper.getView(R.id.item_name_img);
        final CircleImageView headImgView = helper.getView(R.id.item_head_img);
        // 布局调整
        ViewUtils.setMargins(nameView, nameHidden ? 0 : line.getNameMargin(), 0, contentMargin, 0);
        // The head image's right margin is applied only when the trailing hint image is visible;
        // otherwise the head sits flush against the end.
        ViewUtils.setMargins(headImgView, 0, 0, line.isHintImgVisible() ? line.getHeadMargin() : 0, 0);
        ViewUtils.setWidth(nameImgView, nameHidden ? 0 : line.getNameImgWidth());
        ViewUtils.setWidth(hintImgView, line.isHintImgVisible() ? line.getHintImgWidth() : 0);
        // A head size of 0 means two thirds of the row height, using integer division. A height of
        // 90 gives 30 * 2 = 60, and 100 gives 33 * 2 = 66.
        ViewUtils.setWidth(headImgView, line.getHeadImgSize() == 0 ? line.getHeight() / 3 * 2 : line.getHeadImgSize());
        ViewUtils.setHeight(headImgView, line.getHeadImgSize() == 0 ? line.getHeight() / 3 * 2 : line.getHeadImgSize());
        // 头像样式
        nameImgView.setDisableCircularTransformation(!line.isNameCircular());
        headImgView.setDisableCircularTransformation(!line.isHeadCircular());
        headImgView.setClickable(line.getHeadClickListener() != null);
        // The click handler is cleared when the line has no head listener, so reused rows do not
        // call the previous item's listener.
        headImgView.setOnClickListener(line.getHeadClickListener() == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                line.getHeadClickListener().onHeadClick(headImgView, line);
            }
        });
        if (line.getHeadImg() != null) {
            // The default image serves as both the loading placeholder and the error image. It is
            // either a Drawable, or else it is cast to an int resource id, so any other type fails
            // the cast.
            Object defObj = line.getHeadDefImg();
            if (defObj == null) {
                ViewUtils.setSimpleImg(headImgView, line.getHeadImg());
            } else if (defObj instanceof Drawable) {
                Glide.with(headImgView).load(line.getHeadImg()).apply(new RequestOptions().
                        placeholder((Drawable)defObj).
                        error((Drawable)defObj)).into(headImgView);
            } else {
                Glide.with(headImgView).load(line.getHeadImg()).apply(new RequestOptions().
                        placeholder((int)defObj).
                        error((int)defObj)).into(headImgView);
            }
        }
        ViewUtils.setSimpleImg(nameImgView, line.getNameImg());
        ViewUtils.setSimpleImg(hintImgView, line.getHintImg());
        // 名称样式
        nameView.setText(line.getName());
        nameView.setTextColor(line.getNameColor());
        nameView.setTextSize(line.getNameSize());
        ViewUtils.setTextBold(nameView, line.isNameBold());
    }

    /**
     * 刷新{@link ToggleLine}属性
     * @param helper 适配器helper
     * @param line item数据
     */
    private void refreshToggle(BaseViewHolder helper, final ToggleLine line) {
        boolean nameHidden = line.getNameImg() == null;
        int contentMargin = ResUtils.getPixel(R.dimen.content);
        final TextView nameView = helper.getView(R.id.item_name);
        final ImageView hintImgView = helper.getView(R.id.item_hint_img);
        final SwitchButton btn = helper.getView(R.id.item_toggle);
        final CircleImageView nameImgView = helper.getView(R.id.item_name_img);
        // 布局调整
        ViewUtils.setMargins(nameView, nameHidden ? 0 : line.getNameMargin(), 0, contentMargin, 0);
        ViewUtils.setMargins(btn, 0, 0, line.isHintImgVisible() ? line.getBtnMargin() : 0, 0);
        ViewUtils.setWidth(nameImgView, nameHidden ? 0 : line.getNameImgWidth());
        ViewUtils.setWidth(hintImgView, line.isHintImgVisible() ? line.getHintImgWidth() : 0);
        ViewUtils.setWidth(btn, line.getBtnWidth());
        ViewUtils.setHeight(btn, line.getBtnHeight());
        // 开关处理
        nameImgView.setDisableCircularTransformation(!line.isNameCircular());
        // ColorStateList takes the first spec that matches, so the checked entry must come first.
        // The second spec acts as the fallback for every unchecked state.
        int[][] states = new int[][]{
                new int[]{ android.R.attr.state_checked }, // checked
                new int[]{ 0 } // unchecked
        };
        ColorStateList slColor = new ColorStateList(states,
                new int[]{
                        line.getBtnBackOnColor(),
                        line.getBtnBackOffColor() });
        ColorStateList stColor = new ColorStateList(states,
                new int[]{
                        line.getBtnThumbOnColor(),
                        line.getBtnThumbOffColor() });
        // Sets the state without animating or firing a listener. It runs before the new listener
        // is attached, so binding neither writes into a line nor triggers a callback.
        btn.setCheckedImmediatelyNoEvent(line.isBtnChecked());
        btn.setBackColor(slColor);
        btn.setThumbColor(stColor);
        btn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new state is written back into the line before its listener runs, so the
                // listener reads the updated state and a rebind shows it.
                line.setBtnChecked(isChecked);
                if (line.getCheckedChangeListener() != null) {
                    line.getCheckedChangeListener().onCheckedChange(btn, line);
                }
            }
        });

        if (line.isBtnMaterial()) {
            // Material style uses negative thumb margins so the thumb is larger than the track.
            // With a button height of 30, change is -6, the thumb is 30 + 12 = 42 square, and the
            // margins are -3, -6, -3 and -6.
            int change = -line.getBtnHeight() / 5;
            int size = line.getBtnHeight() - change * 2;
            btn.setThumbMargin(change / 2, change, change / 2, change);
            btn.setThumbSize(size, size);
        } else {
            // Non-material style insets the thumb by a fifteenth of the height, which is 2 for a
            // height of 30, and keeps the switch's current thumb dimensions.
            btn.setThumbMargin(line.getBtnHeight() / 15, line.getBtnHeight() / 15, line.getBtnHeight() / 15, line.getBtnHeight() / 15);
            btn.setThumbSize((int)btn.getThumbWidth(), (int)btn.getThumbHeight());
        }

        ViewUtils.setSimpleImg(nameImgView, line.getNameImg());
        ViewUtils.setSimpleImg(hintImgView, line.getHintImg());

        // 名称样式
        nameView.setText(line.getName());
        nameView.setTextColor(line.getNameColor());
        nameView.setTextSize(line.getNameSize());
        ViewUtils.setTextBold(nameView, line.isNameBold());
    }

    /**
     * 刷新{@link EditLine}属性
     * @param helper 适配器helper
     * @param line item数据
     */
    private void refreshEdit(BaseViewHolder helper, final EditLine line) {
        boolean nameHidden = line.getNameImg() == null;
        int contentMargin = ResUtils.getPixel(R.dimen.content);
        final TextView nameView = helper.getView(R.id.item_name);
        final TextView hintView = helper.getView(R.id.item_hint);
        final EditText edit = helper.getView(R.id.item_edit);
        final ImageView hintImgView = helper.getView(R.id.item_hint_img);
        final CircleImageView nameImgView = helper.getView(R.id.item_name_img);
        ViewUtils.setWidth(edit, line.getEditWidth());
        ViewUtils.setHeight(edit, line.getEditHeight());
        // 布局调整
        ViewUtils.setMargins(nameView, nameHidden ? 0 : line.getNameMargin(), 0, contentMargin, 0);
        // The edit box keeps its right margin only when a hint text follows it.
        ViewUtils.setMargins(edit, 0, 0, TextUtils.isEmpty(line.getHint()) ? 0 : line.getEditMargin(), 0);
        ViewUtils.setMargins(hintView, 0, 0, line.isHintImgVisible() ? line.getHintMargin() : 0, 0);
        ViewUtils.setWidth(nameImgView, nameHidden ? 0 : line.getNameImgWidth());
        ViewUtils.setWidth(hintImgView, line.isHintImgVisible() ? line.getHintImgWidth() : 0);
        ViewUtils.setSimpleImg(nameImgView, line.getNameImg());
        ViewUtils.setSimpleImg(hintImgView, line.getHintImg());
        nameImgView.setDisableCircularTransformation(!line.isNameCircular());
        // 设置文字样式
        nameView.setText(line.getName());
        nameView.setTextColor(line.getNameColor());
        nameView.setTextSize(line.getNameSize());
        hintView.setText(line.getHint());
        hintView.setTextColor(line.getHintColor());
        hintView.setTextSize(line.getHintSize());
        ViewUtils.setTextBold(nameView, line.isNameBold());
        ViewUtils.setTextBold(hintView, line.isHintBold());
        // 移除复用编辑框上一次绑定的监听，避免写入其他item的数据
        TextWatcher oldWatcher = mWatcherMap.get(edit);
        // Removing the old watcher has to happen before setText below, or setting this item's text
        // would fire the old watcher and overwrite the previous item's value.
        if (oldWatcher != null) {
            edit.removeTextChangedListener(oldWatcher);
        }
        // 编辑框样式
        edit.setText(line.getEditText());
        edit.setTextColor(line.getEditColor());
        edit.setTextSize(line.getEditSize());
        edit.setHint(line.getEditHint());
        edit.setHintTextColor(line.getEditHintColor());
        edit.setPadding(line.getEditPadding(), 0, line.getEditPadding(), 0);
        ViewUtils.setTextBold(edit, line.isEditBold());
        ViewCompat.setBackground(edit, line.getEditBackground());
        // 设置输入类型
        if (line.getEditLength() != 0) {
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(line.getEditLength())});
        } else {
            edit.setFilters(new InputFilter[0]);
        }
        edit.setInputType(line.getEditType());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including programmatic ones after this bind, and keeps the
                // line's text in sync as the user types.
                line.setEditText(s);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        };
        edit.addTextChangedListener(watcher);
        mWatcherMap.put(edit, watcher);
        edit.setImeOptions(line.getEditIme());
        // 编辑监听
        edit.setOnEditorActionListener(line.getEditorActionListener() != null ? new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                line.getEditorActionListener().onEditorAction(edit, line);
                // Returning false reports the action as unhandled, so the editor still performs
                // its default handling after the line's listener runs.
                return false;
            }
        } : null);
    }

    /**
     * 获取line在列表中的位置，数据为空时返回-1
     * @param line item数据
     */
    public int indexOf(Line line) {
        // Returns -1 both when there is no data list and when the line is not in it, as
        // List.indexOf returns -1 for a missing element; equality follows Line.equals.
        return mData == null ? -1 : mData.indexOf(line);
    }

}
