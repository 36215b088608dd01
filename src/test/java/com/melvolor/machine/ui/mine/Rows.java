/*
 * Helpers for the Mine screen tests that write fixture rows straight into the Backend store as
 * JSON and read the RecyclerView currently visible on an activity. Row builders return the id the
 * store assigned, so rows can point at each other, e.g. a sale at a device and a rental at a
 * lease. List readers first run pending main-looper work and force a layout, so the adapter count
 * and the laid-out row views reflect the latest load.
 */
package com.melvolor.machine.ui.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;

import java.util.ArrayList;
import java.util.List;

/** Test support for the Mine screens: stored rows, visible list rows, tabs. */
final class Rows {

    private Rows() {
    }

    /** Inserts a row given as JSON (single quotes allowed) and returns it. */
    static JsonObject insert(String table, String json) {
        // Single quotes become double quotes before parsing, so a value cannot contain an
        // apostrophe; the returned object carries the id the store assigned.
        return Backend.store().insert(table, new JsonParser().parse(json.replace('\'', '"')).getAsJsonObject());
    }

    /** A new account (password 123456), so that a test sees only its own rows; returns its id. */
    static long account(String tel, String name, String realName) {
        // The ID number ends with the last four characters of tel, e.g. a tel ending 0002 gives a
        // number ending 010002. Two tels with the same last four characters share one.
        return insert("account", "{'tel':'" + tel + "','password':'123456','name':'" + name + "','realName':'" + realName
                + "','iDNum':'11010119900101" + tel.substring(7) + "','member':0}").get("id").getAsLong();
    }

    /** The tested account (王五, 13900000001), logged in; returns its id. */
    static long me() {
        // Each call inserts a new account, so calling this twice in one test adds a second account
        // with the same tel.
        long id = account("13900000001", "王工", "王五");
        // Logging in after creation makes the screens built afterwards load this account's rows.
        Backend.login("13900000001", "123456");
        return id;
    }

    /** A buy request (求购) of an owner, waiting for review. */
    static long buying(long owner) {
        return insert("buying", "{'accountId':" + owner + ",'type':'旋挖钻机','brand':'三一','model':'SR205','buyTime':'2018',"
                + "'useTime':5000,'mini':'40','high':'60','pay':0,'desc':'求购一台旋挖钻机','publishTime':'2023-07-01',"
                + "'seller':{'name':'王工','tel':'13900000001','state':0},'attachments':[{'name':'钻杆','type':'摩阻杆','size':'1.5'}]}")
                .get("id").getAsLong();
    }

    /** A rent request (求租) of an owner, approved. */
    static long renting(long owner) {
        return insert("renting", "{'accountId':" + owner + ",'type':'起重机','brand':'中联重科','model':'ZTC250','buyTime':'2019',"
                + "'useTime':2000,'desc':'租期三个月','beginTime':'2023-09-01','changeDate':'2023-08-15',"
                + "'leaseInfor':{'id':1,'lessor':'王工','tel':'13900000001','state':1},'attachments':[]}").get("id").getAsLong();
    }

    /** A device row (DeviceGoods) of an owner; sold -1 published, 1 sold; state 1 approved. */
    static long device(long owner, String title, int sold, int state) {
        // The title goes into the JSON as is and insert turns its quotes to double quotes, so it
        // must contain no quote of either kind.
        return insert("device", "{'accountId':" + owner + ",'title':'" + title + "','baseType':'旋挖钻机','brand':'三一',"
                + "'model':'SR205','buyTime':'2018','useTime':3200,'price':45,'pay':0,'address':'北京市朝阳区',"
                + "'description':'车况良好','images':[],'attachments':[],'publishTime':'2023-04-01',"
                + "'seller':{'name':'张工','tel':'13800000001','sold':" + sold + ",'state':" + state + "}}").get("id").getAsLong();
    }

    /** A lease row (LeaseInfo) of an owner; sold -1 published, 1 leased, 2 returned. */
    static long lease(long owner, String title, int sold, int state) {
        return insert("lease", "{'accountId':" + owner + ",'title':'" + title + "','baseType':'旋挖钻机','brand':'徐工',"
                + "'model':'XR180','buyTime':'2019','useTime':2100,'rent':3.5,'address':'北京市东城区',"
                + "'descri':'随时进场','images':[],'attachments':[],'isEmp':0,'sign':0,"
                + "'leaseInfor':{'id':1,'lessor':'张工','tel':'13800000001','sold':" + sold + ",'state':" + state + "}}").get("id").getAsLong();
    }

    /** A sale of a device to a buyer, with a two-page contract. */
    static long sale(long device, long buyer) {
        // num is SO plus the device id, which lets tests predict the order number.
        return insert("secondhandOrder", "{'num':'SO" + device + "','deviceId':" + device + ",'accountId':" + buyer
                + ",'price':44,'updateTime':'2023-05-12 10:30:00','contract':['upload/c1.jpg','upload/c2.jpg']}").get("id").getAsLong();
    }

    /** A rental of a lease by a lessee; sold 1 renting, 2 returned. */
    static long rental(long lease, long lessee, int sold) {
        // sold here is the rental's own state, separate from the lease row's leaseInfor.sold.
        return insert("leaseOrder", "{'num':'LO" + lease + "','leaseId':" + lease + ",'accountId':" + lessee
                + ",'rent':3.2,'tenancy':6,'address':'北京市-朝阳区','updateTime':'2023-09-01 09:00:00',"
                + "'endTime':'2024-03-01','sold':" + sold + ",'isEmp':0,'contract':['upload/l1.jpg']}").get("id").getAsLong();
    }

    /** The list on screen: the RecyclerView under root that is shown, laid out. */
    static RecyclerView list(Activity activity) {
        // Running queued main-thread work first lets pending adapter updates land before the view
        // tree is read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // A fixed 1080x1920 measure and layout makes the RecyclerView lay out its children, which
        // findViewByPosition in row needs.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<RecyclerView> found = new ArrayList<>();
        collect(root, found);
        // The first visible list in depth-first order wins; the result is null when none is shown.
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(View view, List<RecyclerView> found) {
        // Skipping views that are not shown keeps the lists of hidden tabs out.
        if (view.getVisibility() != View.VISIBLE || !view.isShown()) {
            return;
        }
        if (view instanceof RecyclerView) {
            // A RecyclerView is not searched further, so lists nested inside one are never
            // returned.
            found.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), found);
            }
        }
    }

    /** Text of a view of the list's row at position. */
    static String text(Activity activity, int position, int id) {
        return ((TextView) row(activity, position).findViewById(id)).getText().toString();
    }

    static View row(Activity activity, int position) {
        // findViewByPosition returns null for a position that is not laid out, so position must be
        // among the rows that fit the 1080x1920 layout.
        return list(activity).getLayoutManager().findViewByPosition(position);
    }

    /** Number of rows of the shown list. */
    static int count(Activity activity) {
        RecyclerView list = list(activity);
        // With no visible list the count is 0, so a count check reads false until a list appears.
        return list == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Clicks the tab at position of a tab screen. */
    static void tab(Activity activity, int position) {
        // The tab strip is the first child of the android_tab view; its children are the tabs in
        // position order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.android_tab)).getChildAt(0);
        tabs.getChildAt(position).performClick();
    }
}
