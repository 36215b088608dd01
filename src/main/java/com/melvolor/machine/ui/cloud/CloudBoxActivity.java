/*
 * Shows one Goods item that the launching Intent passes in: an image banner built from its image
 * paths, its name and intro, a formatted price, and an HTML body rendered in a WebView. onInit
 * reads the Goods first, and every later step and click handler depends on it. initWebView runs
 * before any content loads, so its settings apply to the first page. The buy button, the share
 * button and the other button all pass this same Goods onward, either under the "actionEntity" key
 * or into a share dialog.
 */
package com.melvolor.machine.ui.cloud;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvolor.machine.R;
import com.melvolor.machine.data.model.Image;
import com.melvolor.machine.data.model.cloud.Goods;
import com.melvolor.machine.ui.dlg.DialogManger;
import com.melvolor.machine.util.ImageUtils;
import com.melvolor.machine.util.Utils;
import com.ixvinia.android.ui.BaseActivity;
import com.ixvinia.android.util.Action;
import com.ixvinia.code.banner.Banner;
import com.ixvinia.code.banner.adapter.ImageBannerAdapter;
import com.ixvinia.code.banner.bean.BannerValue;
import com.ixvinia.code.banner.bean.IBannerValue;
import com.ixvinia.code.banner.loader.SimpleImageLoader;

import java.util.LinkedList;
import java.util.List;

public class CloudBoxActivity extends BaseActivity {

    @BindView(R.id.box_banner)
    Banner mBoxBanner;

    @BindView(R.id.box_title)
    TextView mBoxTitle;

    @BindView(R.id.box_content)
    TextView mBoxContent;

    @BindView(R.id.box_price1)
    TextView mBoxPrice1;

    @BindView(R.id.box_price2)
    TextView mBoxPrice2;

    @BindView(R.id.vv_content_id)
    WebView mWeb;

    /**
     * Set once in onInit from the Intent extra, then read by the bottom button and onClick, so
     * those handlers rely on onInit having already run.
     */
    private Goods mGoods;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        setContentView(R.layout.activity_cloud_box);
        // The WebView is configured here, before loadContent is called at the end of onInit, so
        // the body loads with these settings.
        initWebView();
        // The launching Intent must carry a Goods under "actionEntity"; the next lines dereference
        // it with no null check.
        mGoods = (Goods) getIntent().getSerializableExtra("actionEntity");

        getToolbarManager().setTitle("云机械云盒");

        final ImageBannerAdapter bannerAdapter = new ImageBannerAdapter();
        // Each banner item reaches this loader as the object held by the adapter, here a
        // BannerValue, and ImageUtils.setImage decides how to display it.
        bannerAdapter.setImageLoader(new SimpleImageLoader() {
            @Override
            public void loadImage(Context context, Object item, ImageView imageView) {
                ImageUtils.setImage(imageView, item);
            }
        });
        // If getImgs() is null the adapter gets no items; otherwise each Image becomes a
        // BannerValue holding only its path, in list order.
        if (mGoods.getImgs() != null) {
            List<IBannerValue> values = new LinkedList<>();
            for (Image image : mGoods.getImgs()) {
                BannerValue value = new BannerValue();
                value.setUri(image.getPath());
                values.add(value);
            }
            bannerAdapter.setItems(values);
        }

        mBoxBanner.setAdapter(bannerAdapter);
        mBoxBanner.start();

        mBoxTitle.setText(mGoods.getName());
        mBoxContent.setText(mGoods.getIntro());
        mBoxPrice1.setText("¥" + Utils.toMoneyStr(mGoods.getCost()));
        // OR-ing keeps the view's existing paint flags and adds strike-through; this method never
        // sets mBoxPrice2's text.
        mBoxPrice2.setPaintFlags(mBoxPrice2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // The WebView is loaded only when the content is non-empty; otherwise it stays blank.
        if (!TextUtils.isEmpty(mGoods.getContent())) {
            StringBuilder sb = new StringBuilder();
            sb.append("<html>");
            // The viewport fixes the scale at 1.0 and turns off user scaling, so the page lays out
            // at device width.
            sb.append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=1.0,minimum-scale=1.0,user-scalable=0\" /><body>");
            sb.append(mGoods.getContent());
            sb.append("</body></html>");
            // A plain text replace adds an inline style to every tag that begins with "<img",
            // capping its width at the page width and scaling height to match; an image 2000 px
            // wide shrinks to the screen width.
            String content = sb.toString().replace("<img", "<img style='max-width:100%;height:auto'");
            loadContent(content);
        }
    }


    private void initWebView() {
        // Returning false lets the WebView load links the user follows itself rather than handing
        // them to another app.
        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        WebSettings settings = mWeb.getSettings();
        settings.setJavaScriptEnabled(true);//设置使用够执行JS脚本
        settings.setLoadWithOverviewMode(true);
        mWeb.canGoBack();
        mWeb.canGoForward();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK uses cached resources even when they are stale, and goes to the
        // network only on a cache miss.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//设置 缓存模式
        settings.setSupportZoom(true);  //支持缩放
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(true);
        settings.setDefaultFontSize(12);
    }


    public void loadUrl(String url) {
        mWeb.loadUrl(url);
    }

    public void loadContent(String content) {
        // Both base URL and history URL are null, so relative links in the content have no base to
        // resolve against.
        mWeb.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }


    @Override
    protected View onCreateBottomView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflated with attachToRoot false; the base class places the returned view.
        TextView bottomView = (TextView) inflater.inflate(R.layout.item_common_submit, container, false);
        bottomView.setText("立即购买");
        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the pay screen with the same Goods under the same key.
                Action.with(getActivity()).putExtra("actionEntity", mGoods).start(CloudPayOkActivity.class);
            }
        });
        return bottomView;
    }

    @OnClick({R.id.box_share, R.id.box_other})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.box_share:
                // The share link carries the goods id as the id query parameter.
                String url = "http://www.cloud-shop.example//share/index.html?id=" + mGoods.getId();
                DialogManger.createShare(getActivity(), mGoods.getName(), mGoods.getIntro(), url).show();
                break;
            case R.id.box_other:
                // The other button opens CloudSpecActivity with the same Goods.
                Action.with(getActivity()).putExtra("actionEntity", mGoods).start(CloudSpecActivity.class);
                break;
        }
    }
}
