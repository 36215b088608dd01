// Stand-in for CityPicker 4.x (not served by any registry): the members this app calls.
package com.lljjcoder.style.cityjd;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A dialog that lists provinces, then the chosen province's cities, then the city's districts,
 * read from the app's assets/cities.json: [{name, cities: [{name, areas: ["..."]}]}].
 */
public class JDCityPicker {

    private Context mContext;
    private OnCityItemClickListener mListener;
    private JSONArray mList;
    private JSONObject mProvince;
    private JSONObject mCity;
    private boolean mSelected;

    public void init(Context context) {
        mContext = context;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        mListener = listener;
    }

    public void showCityPicker() {
        final JSONArray provinces;
        // The data comes from the app's own assets here, while CityPicker's JD style ships its own
        // region data.
        try (InputStream in = mContext.getAssets().open("cities.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            provinces = new JSONArray(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return;
        }
        mSelected = false;
        // A plain Dialog whose single ListView is refilled level by level. CityPicker's JD style
        // instead shows a PopupWindow with a tab for each level.
        final Dialog dialog = new Dialog(mContext);
        final ListView listView = new ListView(mContext);
        dialog.setTitle("选择地区");
        dialog.setContentView(listView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!mSelected && mListener != null) {
                    mListener.onCancel();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // There is no way back to an earlier level here; in CityPicker, tapping a level's
                // tab reopens that list.
                Object item = mList.opt(position);
                if (mProvince == null) {
                    mProvince = (JSONObject) item;
                    show(listView, children(mProvince, "cities", "areas"));
                    return;
                }
                if (mCity == null && item instanceof JSONObject) {
                    mCity = (JSONObject) item;
                    JSONArray districts = children(mCity, "areas", "cities");
                    if (districts.length() > 0) {
                        show(listView, districts);
                        return;
                    }
                    item = "";
                }
                mSelected = true;
                dialog.dismiss();
                if (mListener != null) {
                    mListener.onSelected(new ProvinceBean(name(mProvince)),
                            new CityBean(mCity != null ? name(mCity) : name(item)),
                            new DistrictBean(mCity != null ? name(item) : ""));
                }
            }
        });
        mProvince = null;
        mCity = null;
        show(listView, provinces);
        dialog.show();
    }

    private void show(ListView listView, JSONArray list) {
        mList = list;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            names.add(name(list.opt(i)));
        }
        listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, names));
    }

    // The next level is under "cities" or "areas"; entries are objects with a name or plain names.
    private static JSONArray children(JSONObject o, String key, String other) {
        JSONArray a = o.optJSONArray(key);
        if (a == null) {
            a = o.optJSONArray(other);
        }
        return a != null ? a : new JSONArray();
    }

    private static String name(Object item) {
        return item instanceof JSONObject ? ((JSONObject) item).optString("name") : String.valueOf(item);
    }
}
