/*
 * Exercises the shop screens without a login: the product list in CloudGoodsActivity, a product
 * page in CloudBoxActivity with its HTML and its specs page, and sharing to WeChat. openBox()
 * builds the product page from the store's goods record 1. For sharing, LosslessPng is registered
 * ahead of the JDK's PNG writer provider for the length of the test and removed again in finally,
 * so later tests get the default encoder. row() and text() are public and CloudMapTest uses them
 * too.
 */
package com.melvolor.machine.ui.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.IIORegistry;
import javax.imageio.spi.ImageWriterSpi;

import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.cloud.Goods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CloudShopTest {

    /**
     * These tests run without a login; only Backend.newProcess() precedes them.
     */
    @Before
    public void setUp() {
        Backend.newProcess();
    }

    /** The box products are listed with their price; a product opens its page. */
    @Test
    public void browseProducts() {
        Activity activity = Robolectric.buildActivity(CloudGoodsActivity.class).setup().get();
        // The list is the first RecyclerView found in the window's view tree.
        RecyclerView list = recycler(activity.getWindow().getDecorView());
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Row 1 is the second product, the 视频版 box.
        View row = row(list, 1);
        assertEquals("云机械智能云盒 视频版", text(row, R.id.item_title));
        assertEquals("¥3980", text(row, R.id.item_price));
        row.performClick();
        // A row click starts CloudBoxActivity with the product's Goods as the actionEntity extra;
        // here its id is 2.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CloudBoxActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, ((Goods) next.getSerializableExtra("actionEntity")).getId());
    }

    /** A product's page: banner, price, its HTML in the web view; 规格参数 shows the specs. */
    @Test
    public void productAndSpecs() {
        Activity box = openBox();
        assertEquals("云机械智能云盒 标准版", text(box.getWindow().getDecorView(), R.id.box_title));
        assertEquals("¥1980", text(box.getWindow().getDecorView(), R.id.box_price1));
        // The HTML is the last data the page passed to loadDataWithBaseURL; images in it carry a
        // max-width style so they fit the view.
        String html = shadowOf((WebView) box.findViewById(R.id.vv_content_id)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("北斗/GPS双模定位"));
        assertTrue(html.contains("<img style='max-width:100%;height:auto' src=\"http://www.cloud-shop.example/shop/box/1.png\">"));
        // box_other starts the specs screen; the test builds CloudSpecActivity from that intent
        // and checks that its HTML has the same image styling.
        box.findViewById(R.id.box_other).performClick();
        Intent next = shadowOf(box).getNextStartedActivity();
        Activity spec = Robolectric.buildActivity(CloudSpecActivity.class, next).setup().get();
        html = shadowOf((WebView) spec.findViewById(R.id.spec_web)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<img style='max-width:100%;height:auto' src="));
    }

    /** Sharing hands the WeChat SDK a web page with the product's link, to a chat or to moments. */
    @Test
    public void shareToChatAndMoments() throws Exception {
        Activity box = openBox();
        Application app = RuntimeEnvironment.getApplication();
        box.findViewById(R.id.box_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        IIORegistry registry = IIORegistry.getDefaultInstance();
        // jdk is the provider of the first PNG writer ImageIO offers; LosslessPng wraps it and
        // copies its format details.
        ImageWriterSpi jdk = ImageIO.getImageWritersByFormatName("png").next().getOriginatingProvider();
        ImageWriterSpi lossless = new LosslessPng(jdk);
        registry.registerServiceProvider(lossless, ImageWriterSpi.class);
        // setOrdering puts lossless ahead of jdk, so a lookup by format returns its writer first.
        registry.setOrdering(ImageWriterSpi.class, lossless, jdk);
        try {
            share.findViewById(R.id.dlg_wx).performClick();
            // Each share shows up as an activity start on the application, read with
            // getNextStartedActivity.
            Intent chat = shadowOf(app).getNextStartedActivity();
            // the SDK's request to WeChat (not installed here: on a device the start fails inside the SDK)
            assertEquals("com.tencent.mm", chat.getComponent().getPackageName());
            assertEquals("http://www.cloud-shop.example//share/index.html?id=1", chat.getStringExtra("_wxwebpageobject_webpageUrl"));
            assertEquals("云机械智能云盒 标准版", chat.getStringExtra("_wxobject_title"));
            assertEquals("实时定位、工时统计、油耗监测", chat.getStringExtra("_wxobject_description"));
            // The scene extra is 0 for a chat; the moments share below uses 1.
            assertEquals(0, chat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
            // Idling between the two shares runs any work the first click left pending.
            shadowOf(Looper.getMainLooper()).idle();
            share.findViewById(R.id.dlg_friends).performClick();
            Intent moments = shadowOf(app).getNextStartedActivity();
            assertEquals("http://www.cloud-shop.example//share/index.html?id=1", moments.getStringExtra("_wxwebpageobject_webpageUrl"));
            assertEquals(1, moments.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
            // The share dialog stays open after both shares.
            assertTrue(share.isShowing());
            // a product without an introduction is not shared
            Backend.store().find("goods", 1).addProperty("intro", "");
            openBox().findViewById(R.id.box_share).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dlg_wx).performClick();
            assertEquals("数据未加载完成，请重试", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            // Deregistering in finally keeps the replacement from reaching later tests even when
            // an assertion fails.
            registry.deregisterServiceProvider(lossless, ImageWriterSpi.class);
        }
    }

    /**
     * Android encodes PNG losslessly whatever the quality asked; the host's encoder stores quality
     * 100 uncompressed (90 KB for the 150 px share thumbnail, past the SDK's 64 KB). This one
     * compresses as Android does.
     */
    private static final class LosslessPng extends ImageWriterSpi {
        /**
         * The JDK provider that every call is passed on to.
         */
        private final ImageWriterSpi mJdk;

        /**
         * Copies the format names, suffixes, MIME types and output types of jdk so lookups by
         * format, suffix or MIME type find this provider as well.
         */
        LosslessPng(ImageWriterSpi jdk) {
            mJdk = jdk;
            names = jdk.getFormatNames();
            suffixes = jdk.getFileSuffixes();
            MIMETypes = jdk.getMIMETypes();
            outputTypes = jdk.getOutputTypes();
            pluginClassName = ImageWriter.class.getName();
        }

        @Override
        public boolean canEncodeImage(ImageTypeSpecifier type) {
            return mJdk.canEncodeImage(type);
        }

        @Override
        public ImageWriter createWriterInstance(Object extension) throws java.io.IOException {
            // Each call wraps a fresh writer from jdk; the output, the default parameters and the
            // image metadata pass straight through to it.
            ImageWriter writer = mJdk.createWriterInstance(extension);
            return new ImageWriter(this) {
                @Override
                public void setOutput(Object output) {
                    writer.setOutput(output);
                }

                @Override
                public ImageWriteParam getDefaultWriteParam() {
                    return writer.getDefaultWriteParam();
                }

                @Override
                public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param) {
                    // Stream metadata is neither offered nor converted; both methods return null.
                    return null;
                }

                @Override
                public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier type, ImageWriteParam param) {
                    return writer.getDefaultImageMetadata(type, param);
                }

                @Override
                public IIOMetadata convertStreamMetadata(IIOMetadata data, ImageWriteParam param) {
                    return null;
                }

                @Override
                public IIOMetadata convertImageMetadata(IIOMetadata data, ImageTypeSpecifier type, ImageWriteParam param) {
                    return writer.convertImageMetadata(data, type, param);
                }

                @Override
                public void write(IIOMetadata stream, IIOImage image, ImageWriteParam param) throws java.io.IOException {
                    // The caller's param, which carries the compression quality, is dropped. With
                    // null, the JDK writer uses its default settings, so quality 100 no longer
                    // selects uncompressed output.
                    writer.write(stream, image, null);
                }
            };
        }

        @Override
        public String getDescription(java.util.Locale locale) {
            return "lossless png";
        }
    }

    private static Activity openBox() {
        // The Goods is read from the store's goods record 1 each time, so a change to the record
        // shows on the next page opened.
        Goods goods = new com.google.gson.Gson().fromJson(Backend.store().find("goods", 1), Goods.class);
        return Robolectric.buildActivity(CloudBoxActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CloudBoxActivity.class).putExtra("actionEntity", goods)).setup().get();
    }

    /**
     * Depth-first search that returns the first RecyclerView in child order, or null if there is
     * none.
     */
    public static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The item view at this adapter position, after laying the list out tall enough to hold every row. */
    public static View row(RecyclerView list, int position) {
        // Measured and laid out at exactly 1080 by 20000 px, so every row of these short lists is
        // bound. findViewHolderForAdapterPosition returns null for a position that is not laid
        // out, and row() then returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Assumes the view with this id is a TextView.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
