/*
 * Runs the search entry screen: it shows saved history and fetched hot keywords as tappable chips
 * and sends the chosen or typed keyword to SearchResultActivity under "actionFlag". History is
 * kept through SharedUtils as one comma-joined string under "CACHE_SEARCH"; addHistory appends to
 * it, onResume rebuilds the history chips from it, and the delete dialog empties it. Hot keywords
 * are fetched once, from onInit through refreshHot. The action button closes the screen when the
 * box is empty.
 */
package com.melvolor.machine.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.nex3z.flowlayout.FlowLayout;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.HotSearch;
import com.melvolor.machine.data.remote.HotSearchBean;
import com.melvolor.machine.ui.SearchResultActivity;
import com.melvolor.machine.util.SharedUtils;
import com.ixvinia.android.Android;
import com.ixvinia.android.ui.BaseActivity;
import com.ixvinia.android.util.Action;
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.java.util.Text;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

public class SearchActivity extends BaseActivity {


    @BindView(R.id.search_history)
    FlowLayout searchHistory;
    @BindView(R.id.search_hot)
    FlowLayout searchHot;
    @BindView(R.id.search_delete)
    ImageView searchDelete;
    @BindView(R.id.search_input)
    EditText searchInput;
    @BindView(R.id.search_action)
    TextView searchAction;
    /**
     * Index 0 is shown while the box is empty and index 1 once text is present, set by the watcher
     * below.
     */
    String action[] = {"取消", "搜索"};

    @Override
    public void onInit(Bundle savedInstanceState) {
        searchAction.setText(action[0]);
        searchInput.setHint("请输入关键词进行搜索");
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (Text.isEmpty(s)) {
                    searchAction.setText(action[0]);
                }
                searchAction.setText(action[TextUtils.isEmpty(s) ? 0 : 1]);

            }
        });
        // Hot keywords load once per creation, while history is rebuilt on every onResume.
        refreshHot();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkUtils.cancel(this);
    }

    @Override
    protected View onCreateLayoutView(LayoutInflater inflater, @Nullable ViewGroup container) {

        return inflater.inflate(R.layout.home_search_activity, container, false);
    }

    /**
     * Tagged with this activity, the same object later passed to OkUtils.cancel in onDestroy. On
     * success the hot chips are rebuilt from scratch, one styled TextView per HotSearch, each
     * opening SearchResultActivity with its name; tapping a hot chip does not add it to history.
     */
    private void refreshHot() {
        OkUtils.toObj(HotSearchBean.class)
                .get("http://www.search-app.example/server//search/searchAll")
                .tag(this)
                .loadingColor(Color.RED)
                .loading(this)
                .execute(new Callback<NetData<HotSearchBean>>() {
                    @Override
                    public void onSucceed(NetData<HotSearchBean> data) {
                        // Removing the old chips first keeps a repeated load from duplicating
                        // them.
                        searchHot.removeAllViews();
                        for (final HotSearch hot : data.getData().getHots()) {
                            // Built with the context from Android.getContext(), while history
                            // chips use the activity itself.
                            TextView view = new TextView(Android.getContext());
                            view.setTextColor(Color.parseColor("#333333"));
                            view.setPadding(ResUtils.toPixel(8), ResUtils.toPixel(4),
                                    ResUtils.toPixel(8), ResUtils.toPixel(4));
                            view.setTextSize(14);
                            view.setText(hot.getName());
                            view.setBackgroundResource(R.drawable.bg_search_tag);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Action.with(getActivity())
                                            .putExtra("actionFlag", hot.getName())
                                            .start(SearchResultActivity.class);
                                }
                            });
                            searchHot.addView(view);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {

                    }
                });
    }

    /**
     * Runs each time the screen returns, so a keyword saved by addHistory before results opened
     * appears on coming back. An empty store hides the delete icon with INVISIBLE, which keeps its
     * space, and leaves no chips.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String history = SharedUtils.newInstance().getString("CACHE_SEARCH");
        searchHistory.removeAllViews();
        if (Text.isEmpty(history)) {
            searchDelete.setVisibility(View.INVISIBLE);
            return;
        }
        searchDelete.setVisibility(View.VISIBLE);
        // Split on commas, so "pump,crane" gives two chips, and a keyword that itself contained a
        // comma comes back as several chips.
        final String[] hots = history.split(",");
        for (final String name : hots) {
            TextView view = new TextView(this);
            view.setTextColor(Color.parseColor("#333333"));
            view.setPadding(ResUtils.toPixel(8), ResUtils.toPixel(4),
                    ResUtils.toPixel(8), ResUtils.toPixel(4));
            view.setTextSize(14);
            view.setText(name);
            view.setBackgroundResource(R.drawable.bg_search_tag);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Action.with(getActivity())
                            .putExtra("actionFlag", name)
                            .start(SearchResultActivity.class);
                }
            });
            searchHistory.addView(view);
        }
    }

    /**
     * Appends key unless it is already one of the stored words. With "a,b" stored, key "c" gives
     * "a,b,c" and key "b" changes nothing; with an empty store the split yields [""], which never
     * equals the non-empty key onClick passes, so the key is stored alone.
     */
    private void addHistory(String key) {

        SharedUtils share = SharedUtils.newInstance();

        String history = share.getString("CACHE_SEARCH");
        // Each stored word is compared whole: with "crane" stored, "ran" is still added.
        if (Arrays.asList(history.split(",")).contains(key)) {
            return;
        }
        share.put("CACHE_SEARCH", Text.isEmpty(history) ? key : history + "," + key);
    }

    @OnClick({R.id.search_action, R.id.search_delete})
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.search_action: {
                final String text = searchInput.getText().toString();
                if (Text.isEmpty(text)) {
                    finish();
                    break;
                }
                // The keyword is saved before leaving, so the next onResume shows it in history.
                addHistory(text);
                Action.with(this)
                        .putExtra("actionFlag", text)
                        .start(SearchResultActivity.class);
                break;
            }

            // Asks for confirmation first; only the second button clears anything.
            case R.id.search_delete: {

                final MaterialDialog dialog = new MaterialDialog(this);
                dialog.title("温馨提示")
                        .content("您将清空搜索历史，清空不能恢复。")
                        .btnNum(2)
                        .btnText("取消", "清空")
                        .setOnBtnClickL(new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        }, new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                                // Clears the stored string and the chips; the delete icon keeps
                                // its visibility until the next onResume recomputes it.
                                SharedUtils.newInstance()
                                        .put("CACHE_SEARCH", "");
                                searchHistory.removeAllViews();
                            }
                        });
                dialog.show();
                break;
            }
        }
    }

    /**
     * Requests the same path as refreshHot without a target class, and both of its callbacks leave
     * the screen unchanged.
     */
    private void refreshData() {

        OkUtils.toObj()
                .get("http://www.search-app.example/server//search/searchAll")
                .tag(this)
                .loadingColor(Color.RED)
                .loading(this)
                .execute(new Callback<NetData<Object>>() {
                    @Override
                    public void onSucceed(NetData<Object> data) {

                    }

                    @Override
                    public void onFailed(String msg) {

                    }
                });
    }

    private void search(final String text) {
    }
}
