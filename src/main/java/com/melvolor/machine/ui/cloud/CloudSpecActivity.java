/*
 * Shows the spec text of a Goods item, passed as the serializable actionEntity extra, as HTML in a
 * WebView. The content is wrapped in a page with a fixed, non-scalable viewport and each image is
 * restyled to fit the screen width before loading; empty content leaves the WebView blank.
 */
package com.melvolor.machine.ui.cloud;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.melvolor.machine.R;
import com.melvolor.machine.data.model.cloud.Goods;
import com.ixvinia.android.ui.BaseActivity;

public class CloudSpecActivity extends BaseActivity {

    @BindView(R.id.spec_web)
    WebView mSpecWeb;

    @Override
    protected void onInit(Bundle savedInstanceState) {

        setBackground(R.color.background);
        setContentView(R.layout.activity_cloud_spec);
        getToolbarManager().setTitle("规格参数");

        Goods entity = (Goods) getIntent().getSerializableExtra("actionEntity");

        initWebSetting();

        if (!TextUtils.isEmpty(entity.getContent())) {
            String html = "<html><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=1.0,minimum-scale=1.0,user-scalable=0\" />" +
                    "<body>" +
                    entity.getContent() +
                    "</body></html>";
            String img = "<img";
            // This turns each "<img" opening into one with max-width 100% and automatic height, so
            // wide images shrink to the view width and keep their aspect ratio; the replace on the
            // next line applies it across the whole page.
            String replace = img.replace("<img", "<img style='max-width:100%;height:auto'");
            loadContent(html.replace(img, replace));
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSetting() {
        WebSettings ws = mSpecWeb.getSettings();
        // 启用javascript
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(false);
        // 把所有内容放到WebView组件等宽的一列中
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 关闭缩放
        ws.setSupportZoom(false);
        ws.setBuiltInZoomControls(false);
        ws.setDisplayZoomControls(false);
        // 内容适应屏幕宽度
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);

        // Caches, DOM storage, databases and geolocation are all switched off, so the page gets no
        // stored data or location access.
        ws.setAppCacheEnabled(false);
        ws.setDatabaseEnabled(false);
        ws.setDomStorageEnabled(false);
        ws.setGeolocationEnabled(false);
        ws.setCacheMode(WebSettings.LOAD_NORMAL);
        mSpecWeb.getSettings().setDefaultTextEncodingName("UTF-8");
    }

    public void loadContent(String data) {
        // The string itself is loaded as UTF-8 HTML; no URL is fetched for the page.
        mSpecWeb.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }
}
