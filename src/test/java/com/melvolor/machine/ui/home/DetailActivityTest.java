/*
 * Exercises the goods detail screen for device sales and leases. open parses a stored row into the
 * model class the screen expects and launches the screen with that entity and its flag. It then
 * waits for the ten detail rows. row scrolls to the first item of a given view type, so its holder
 * exists before its views are read. The tests check the rows, the buyer's and owner's menu
 * buttons, the map and distance under a set GPS fix, the freight dialog, dialing the steward, the
 * spec and picture screens, the bargain limits and the viewing call.
 */
package com.melvolor.machine.ui.home;

import static com.melvolor.machine.ui.home.RentActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.BaseGoods;
import com.melvolor.machine.data.model.device.DeviceGoods;
import com.melvolor.machine.data.model.lease.LeaseInfo;
import com.melvolor.machine.ui.dlg.DetailCarDialog;
import com.melvolor.machine.ui.dlg.ShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    /** The detail as a market row opens it: the goods as listed, and its flag. */
    static DetailActivity open(String table, long id) {
        // Only the name "lease" maps to LeaseInfo; any other table name is parsed as DeviceGoods.
        Class<? extends BaseGoods> type = table.equals("lease") ? LeaseInfo.class : DeviceGoods.class;
        BaseGoods goods = new Gson().fromJson(Backend.store().find(table, id), type);
        Intent intent = new Intent().putExtra("actionEntity", goods).putExtra("actionFlag", goods.getFlag());
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // Ten items means every detail row is in the adapter; the idle that follows runs the
        // layout so holders can be found.
        Backend.waitFor(() -> list(activity).getAdapter().getItemCount() == 10);
        idle();
        return activity;
    }

    static RecyclerView list(DetailActivity activity) {
        // The detail list is taken as the first child of android_container; every helper here
        // depends on that position.
        return (RecyclerView) ((ViewGroup) activity.findViewById(R.id.android_container)).getChildAt(0);
    }

    /** The row of this item type, scrolled into view. */
    static View row(DetailActivity activity, int type) {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // The view types these tests use are 102 title, 104 parameters, 105 steward, 108
            // pictures and 110 location; only the first row of a type is returned.
            if (list.getAdapter().getItemViewType(i) == type) {
                // findViewHolderForAdapterPosition gives null for positions that are not laid out,
                // so the list scrolls and idles before the holder is read.
                list.scrollToPosition(i);
                idle();
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // A missing type fails with its number instead of a null pointer further on.
        throw new AssertionError("no row " + type);
    }

    static String text(View view, int id) {
        // The view must be a TextView, or the cast throws ClassCastException.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void openADeviceAndALeaseDetail() {
        DetailActivity device = open("device", 1);
        assertEquals("设备详情", text(device.findViewById(R.id.android_bar), R.id.android_bar_title));
        assertEquals("三一SR205旋挖钻机 2016年 车况好", text(row(device, 102), R.id.item_title));
        assertTrue(text(row(device, 104), R.id.item_text_r).contains("机械品牌：三一"));
        assertEquals("您的管家-王磊", text(row(device, 105), R.id.item_title));
        // A buyer opening a device sees 我要砍价 as the first menu.
        assertEquals("我要砍价", text(device.findViewById(R.id.order_menu1), R.id.order_menu1));

        DetailActivity lease = open("lease", 2);
        assertEquals("租赁详情", text(lease.findViewById(R.id.android_bar), R.id.android_bar_title));
        assertTrue(text(row(lease, 104), R.id.item_text_r).contains("机械状态：待租赁"));
        assertEquals("您的管家-未绑定", text(row(lease, 105), R.id.item_title));

        lease.findViewById(R.id.android_bar_text1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        // my own listing, as my sales open it: its menus instead of the buyer's
        DeviceGoods mine = new Gson().fromJson(Backend.store().find("device", 3), DeviceGoods.class);
        // Menus {0, 5} with actionFlag 1 open the listing as its owner: the first menu shows 查看位置
        // and the second 未绑定.
        mine.setMenus(new int[]{0, 5});
        DetailActivity own = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("actionEntity", mine).putExtra("actionFlag", 1)).setup().get();
        assertEquals("查看位置", text(own.findViewById(R.id.order_menu1), R.id.order_menu1));
        assertEquals("未绑定", text(own.findViewById(R.id.order_menu2), R.id.order_menu2));
        own.findViewById(R.id.order_menu1).performClick();
        // Viewing the location passes the goods' address as a string in the actionFlag extra, not
        // as an int.
        assertEquals("江苏省苏州市吴中区木渎镇", shadowOf(own).getNextStartedActivity().getStringExtra("actionFlag"));
    }

    /** The location row: the map on the goods' geocoded address, and how far the GPS fix is from it. */
    @Test
    public void locationRowShowsTheAddressAndTheDistanceFromTheFix() {
        // A one-element array lets the lambda store the row, because a lambda can capture only
        // effectively final locals.
        View[] location = {null};
        // The second lambda turns true once the distance label reads 距我, that is, once a distance
        // from the fix has been shown.
        Backend.fix(32.0487, 118.7979, () -> location[0] = row(open("device", 1), 110), // 玄武区
                () -> text(location[0], R.id.item_distance).startsWith("距我"));
        CameraPosition camera = ((MapView) location[0].findViewById(R.id.item_map)).getMap().getCameraPosition();
        JsonObject place = Backend.store().findBy("place", "name", "江宁区");
        // The map centers on the stored coordinates of 江宁区, the goods' district, not on the fix
        // near 玄武区.
        assertEquals(place.get("lat").getAsDouble(), camera.target.latitude, 0.0001);
        assertEquals(place.get("lng").getAsDouble(), camera.target.longitude, 0.0001);
        float[] meters = new float[1];
        // The expected distance is computed here from the fix to the camera target with Android's
        // own formula.
        Location.distanceBetween(32.0487, 118.7979, camera.target.latitude, camera.target.longitude, meters);
        String km = text(location[0], R.id.item_distance).replace("距我", "").replace("Km", "");
        // The label is in kilometres after its 距我 and Km are stripped; a 1 km tolerance absorbs
        // its rounding.
        assertEquals(meters[0] / 1000, Float.parseFloat(km), 1);
    }

    @Test
    public void estimateFreightToATown() {
        DetailActivity device = open("device", 1); // 江苏省南京市江宁区
        device.findViewById(R.id.order_menu2).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View submit = dialog.findViewById(R.id.reckon_submit);
        // Submit stays disabled until a destination has produced a distance.
        assertFalse(submit.isEnabled());
        ((EditText) dialog.findViewById(R.id.reckon_location)).setText("江苏省苏州市吴中区");
        Backend.waitFor(submit::isEnabled);
        float km = Float.parseFloat(text(dialog, R.id.reckon_distance).replace("距离：", "").replace("KM", ""));
        // Any distance between 100 and 500 km is accepted, the band that the price check below
        // relies on.
        assertTrue(km > 100 && km < 500);
        submit.performClick();
        Backend.waitFor(() -> dialog.findViewById(R.id.reckon_step3).getVisibility() == View.VISIBLE);
        // 100–500 km costs 15 a km
        assertEquals((int) (km * 15), Integer.parseInt(text(dialog, R.id.reckon_text2).replace("元！", "")), 15);
    }

    @Test
    public void callTheSteward() {
        DetailActivity device = open("device", 1);
        row(device, 105).findViewById(R.id.item_btn).performClick();
        Intent dial = shadowOf(device).getNextStartedActivity();
        // ACTION_DIAL only fills the dialer, so no call permission is involved; device 1's steward
        // number is in the data.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000011", dial.getDataString());

        DetailActivity lease = open("lease", 2);
        row(lease, 105).findViewById(R.id.item_btn).performClick();
        assertEquals("暂未绑定管家", ShadowToast.getTextOfLatestToast());
        // With no steward bound, the lease shows a toast and starts nothing, so the
        // started-activity queue stays empty.
        assertNull(shadowOf(lease).getNextStartedActivity());
    }

    @Test
    public void viewTheSpecSheetAndAllPictures() {
        DetailActivity device = open("device", 1);
        row(device, 104).findViewById(R.id.item_more).performClick();
        Intent spec = shadowOf(device).getNextStartedActivity();
        assertEquals(MachineInfoActivity.class.getName(), spec.getComponent().getClassName());
        MachineInfoActivity sheet = Robolectric.buildActivity(MachineInfoActivity.class, spec).setup().get();
        // The spec sheet loads asynchronously, so the test waits for its engine field before
        // reading the others.
        Backend.waitFor(() -> text(sheet.getWindow().getDecorView(), R.id.machine_text_r2).startsWith("康明斯QSL9"));
        assertTrue(text(sheet.getWindow().getDecorView(), R.id.machine_text_r1).startsWith("Φ2000mm\nΦ1500mm\n68m"));

        row(device, 108).findViewById(R.id.item_more).performClick();
        Intent pictures = shadowOf(device).getNextStartedActivity();
        assertEquals(PicturesActivity.class.getName(), pictures.getComponent().getClassName());
        PicturesActivity all = Robolectric.buildActivity(PicturesActivity.class, pictures).setup().get();
        // Device 1 has three pictures in the gallery list.
        assertEquals(3, ((RecyclerView) ((ViewGroup) all.findViewById(R.id.android_container)).getChildAt(0)).getAdapter().getItemCount());

        // a model with no sheet: the screen says so
        DetailActivity other = open("device", 3);
        row(other, 104).findViewById(R.id.item_more).performClick();
        Robolectric.buildActivity(MachineInfoActivity.class, shadowOf(other).getNextStartedActivity()).setup();
        // For device 3 no parameters exist, and the spec screen reports this with a toast instead
        // of an empty sheet.
        Backend.waitFor(() -> "暂无该机型的参数".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void offerALowerPrice() {
        // Logs in as the second account, the accountId the stored offer must carry.
        Backend.login("13800000002", "123456");
        DetailActivity device = open("device", 1);
        device.findViewById(R.id.order_menu1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("设备原价：85万", text(dialog.getWindow().getDecorView(), R.id.item_cost));
        EditText price = dialog.findViewById(R.id.item_price);
        price.setText("300.5");
        dialog.findViewById(R.id.item_submit).performClick();
        // A decimal price is rejected by its format before any amount check.
        assertEquals("请输入正确的格式", ShadowToast.getTextOfLatestToast());
        price.setText("60000");
        dialog.findViewById(R.id.item_submit).performClick();
        // 60000 is turned down as 太狠了, while 30000 below is accepted.
        assertEquals("太狠了，请重新输入", ShadowToast.getTextOfLatestToast());
        price.setText("30000");
        dialog.findViewById(R.id.item_submit).performClick();
        Backend.waitFor(() -> "砍价信息已上传".equals(ShadowToast.getTextOfLatestToast()));
        // The accepted offer is the first bargain row; a device bargain stores type 1 and the
        // goods id.
        JsonObject offer = Backend.store().all("bargain").get(0);
        assertEquals(1, offer.get("goodsId").getAsLong());
        assertEquals(1, offer.get("type").getAsInt());
        assertEquals(30000, offer.get("price").getAsInt());
        assertEquals(2, offer.get("accountId").getAsLong());

        // a lease is capped lower
        DetailActivity lease = open("lease", 1);
        // On a lease 6000 is already rejected, and rejected offers write nothing, so one bargain
        // row is still all there is.
        lease.findViewById(R.id.order_menu1).performClick();
        Dialog leaseDialog = ShadowDialog.getLatestDialog();
        ((EditText) leaseDialog.findViewById(R.id.item_price)).setText("6000");
        leaseDialog.findViewById(R.id.item_submit).performClick();
        assertEquals("太狠了，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Backend.store().all("bargain").size());
    }

    @Test
    public void callAboutViewing() {
        DetailActivity lease = open("lease", 2);
        lease.findViewById(R.id.order_menu3).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DetailCarDialog);
        // The dialog shows the contact phone split by dashes, while the dial intent carries the
        // bare digits.
        assertEquals("138-0000-0002", text(dialog.getWindow().getDecorView(), R.id.reckon_phone));
        dialog.findViewById(R.id.reckon_submit).performClick();
        Intent dial = shadowOf(lease).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
    }
}
