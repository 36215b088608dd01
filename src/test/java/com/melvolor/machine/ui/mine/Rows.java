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
        return Backend.store().insert(table, new JsonParser().parse(json.replace('\'', '"')).getAsJsonObject());
    }

    /** A device row (DeviceGoods) of an owner; sold -1 published, 1 sold; state 1 approved. */
    static long device(long owner, String title, int sold, int state) {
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
                + "'leaseInfor':{'id':1,'lessor':'张工','tel':'13800000001','sold':" + sold + ",'state':" + state
                + ",'account':{'id':" + owner + ",'member':0}}}").get("id").getAsLong();
    }

    /** A sale of a device to a buyer, with a two-page contract. */
    static long sale(long device, long buyer) {
        return insert("secondhandOrder", "{'num':'SO" + device + "','deviceId':" + device + ",'accountId':" + buyer
                + ",'price':44,'updateTime':'2023-05-12 10:30:00','contract':['upload/c1.jpg','upload/c2.jpg']}").get("id").getAsLong();
    }

    /** A rental of a lease by a lessee; sold 1 renting, 2 returned. */
    static long rental(long lease, long lessee, int sold) {
        return insert("leaseOrder", "{'num':'LO" + lease + "','leaseId':" + lease + ",'accountId':" + lessee
                + ",'rent':3.2,'tenancy':6,'address':'北京市-朝阳区','updateTime':'2023-09-01 09:00:00',"
                + "'endTime':'2024-03-01','sold':" + sold + ",'isEmp':0,'contract':['upload/l1.jpg']}").get("id").getAsLong();
    }

    /** The list on screen: the RecyclerView under root that is shown, laid out. */
    static RecyclerView list(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<RecyclerView> found = new ArrayList<>();
        collect(root, found);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(View view, List<RecyclerView> found) {
        if (view.getVisibility() != View.VISIBLE || !view.isShown()) {
            return;
        }
        if (view instanceof RecyclerView) {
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
        return list(activity).getLayoutManager().findViewByPosition(position);
    }

    /** Number of rows of the shown list. */
    static int count(Activity activity) {
        RecyclerView list = list(activity);
        return list == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Clicks the tab at position of a tab screen. */
    static void tab(Activity activity, int position) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.android_tab)).getChildAt(0);
        tabs.getChildAt(position).performClick();
    }
}
