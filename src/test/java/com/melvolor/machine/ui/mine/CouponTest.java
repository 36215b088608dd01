/*
 * Checks the coupon list and a coupon's detail for the logged-in account. The list begins with a
 * header row that carries the count, followed by three coupons: usable, redeemed, and frozen,
 * where the frozen one's status is struck through. Clicking a coupon passes it to the detail
 * screen. The test waits there for the text and the loaded QR bitmap. The qr helper fetches the
 * same image independently and decodes it with ZXing, and the test checks that two coupons yield
 * their own numbers.
 */
package com.melvolor.machine.ui.mine;

import static com.melvolor.machine.ui.mine.BoxOrderTest.recycler;
import static com.melvolor.machine.ui.mine.BoxOrderTest.row;
import static com.melvolor.machine.ui.mine.BoxOrderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.ui.mine.coupon.Coupon;
import com.melvolor.machine.ui.mine.coupon.CouponActivity;
import com.melvolor.machine.ui.mine.coupon.CouponDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Before
    public void setUp() {
        Backend.newProcess();
        // A fresh store and a login, since the coupons are listed for the logged-in account.
        Backend.login("13800000001", "123456");
    }

    /** My coupons under their count; a coupon opens its detail with its QR image. */
    @Test
    public void couponsAndACouponsDetail() throws Exception {
        Activity activity = Robolectric.buildActivity(CouponActivity.class).setup().get();
        RecyclerView list = recycler(activity);
        // the header, then the three coupons
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 4);
        // The header row's first child holds the label with the coupon count, 3 here.
        assertEquals("全部优惠券(3)", ((TextView) ((ViewGroup) row(list, 0)).getChildAt(0)).getText().toString());
        assertEquals("使用状态: 正常 可用时间:2024-05-01至2030-12-31", text(row(list, 1), R.id.text_valid_period));
        assertEquals("使用状态: 已核销 可用时间:2024-01-01至2024-06-30", text(row(list, 2), R.id.text_valid_period));
        Spanned frozen = (Spanned) ((TextView) row(list, 3).findViewById(R.id.text_valid_period)).getText();
        assertEquals("使用状态: 正常 冻结 可用时间:2024-05-01至2030-12-31", frozen.toString());
        // Exactly one strikethrough span marks the frozen coupon's status.
        assertEquals(1, frozen.getSpans(0, frozen.length(), StrikethroughSpan.class).length);

        row(list, 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CouponDetailActivity.class.getName(), next.getComponent().getClassName());
        // The clicked coupon travels as the serializable "actionEntity"; row 1 is the coupon with
        // id 1.
        assertEquals(1, ((Coupon) next.getSerializableExtra("actionEntity")).getId());

        Activity detail = Robolectric.buildActivity(CouponDetailActivity.class, next).setup().get();
        View root = detail.getWindow().getDecorView();
        // The detail fills its fields asynchronously, so the first field is awaited before the
        // rest are read.
        Backend.waitFor(() -> "优惠编码：CP20240001".equals(text(root, R.id.text_no)));
        assertEquals("可抵消：￥200", text(root, R.id.text_intro));
        assertEquals("使用状态：正常", text(root, R.id.text_statue));
        assertEquals("使用条件：购买云盒满1000元可用", text(root, R.id.text_requirement));
        assertTrue(text(root, R.id.text_des).contains("仅限购买云盒使用"));
        ImageView qr = detail.findViewById(R.id.img_erweima);
        // fetched from the coupon host (the placeholder and the error image are plain colours)
        Backend.waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        // the image, as the host serves it, is the QR of the coupon's number; each coupon has its own
        assertEquals("CP20240001", qr(next));
        // Decoding a second coupon's image gives a different number, so the image is specific to
        // each coupon.
        row(list, 2).performClick();
        assertEquals("CP20240002", qr(shadowOf(activity).getNextStartedActivity()));
    }

    /** The text of the QR image that a coupon's detail loads (from the host, as the detail builds its address). */
    private static String qr(Intent detail) throws Exception {
        // Prefixes the coupon's image path with the coupon host and fetches it separately from the
        // screen's loader.
        String url = "http://www.coupon-server.example/" + ((Coupon) detail.getSerializableExtra("actionEntity")).getCouponNumImg();
        Bitmap bitmap;
        // try-with-resources closes the stream even if decoding fails.
        try (InputStream in = new URL(url).openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        // getPixels fills one ARGB int per pixel, row by row, with the bitmap width as the stride,
        // which is the layout RGBLuminanceSource expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        LuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer thresholds the grey image locally before QR decoding; if no code is
        // found, decode throws and the test fails.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
