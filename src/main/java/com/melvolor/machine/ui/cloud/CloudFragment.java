/*
 * Shows machines fitted with cloud boxes either as markers on a 2D AMap map or as a list, and the
 * action button switches between the two. In onInit the fragment picks a mode from SN: an empty SN
 * loads every device of the account, and a non-empty SN loads only that device and shows a back
 * button. Device data arrives in two stages: a list request supplies positions, then
 * refreshRealDevices fetches live data for each device in turn and places a marker that carries
 * the Device. Tapping a marker or a list row's location first asks the server for view permission,
 * and only then fills the shared popup, whose address comes from the fragment's own
 * reverse-geocode listener. A one-shot location fix centers the map and gives InfoAdapter the
 * start point for driving navigation.
 */
package com.melvolor.machine.ui.cloud;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;
import cn.qqtheme.framework.util.LogUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.Account;
import com.melvolor.machine.data.model.cloud.Device;
import com.melvolor.machine.data.remote.LocationBean;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.screen.Screen;
import com.ixvinia.android.ui.BaseFragment;
import com.ixvinia.android.util.Action;
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the geocode listener so that the shared geocodeSearch created in onInit reports popup
 * addresses back to onRegeocodeSearched.
 */
public class CloudFragment extends BaseFragment
        implements GeocodeSearch.OnGeocodeSearchListener{

    @BindView(R.id.cloud_map)
    MapView mCloudMap;
    @BindView(R.id.action)
    ImageView mAction;
    @BindView(R.id.cloud_recycler)
    RecyclerView mCloudRecycler;
    @BindView(R.id.cloud_buy)
    TextView mCloudBuy;
    @BindView(R.id.item_pop_name)
    TextView mItemPopName;
    @BindView(R.id.item_pop_level)
    TextView mItemPopLevel;
    @BindView(R.id.item_pop_time)
    TextView mItemPopTime;
    @BindView(R.id.tv_pop_lock_car)
    TextView mTvPopLockCar;
    @BindView(R.id.tv_pop_cloud_history)
    TextView mTvPopCloudHistory;
    @BindView(R.id.tv_pop_cloud_video)
    TextView mTvPopCloudVideo;
    @BindView(R.id.item_pop_location)
    TextView mItemPopLocation;
    @BindView(R.id.popup_container)
    LinearLayout mPopupContainer;
    @BindView(R.id.tv_cloud_type)
    TextView mTvCloudType;

    private boolean isDelete;
    /**
     * True while the map is showing and false while the list is; the action button flips it, and a
     * list row's location tap sets it back to true.
     */
    private boolean mMap = true;
    /**
     * The same list instance is handed to mAdapter in onInit, so getUserCloudBoxList refills it in
     * place and only needs notifyDataSetChanged.
     */
    private List<Device> mDevices = new ArrayList<>();
    private GeocodeSearch geocodeSearch;
    /**
     * Empty means all-devices mode. onInit reads it once, so setSN must run before onInit to
     * select single-device mode, while the location listener checks it again on every fix.
     */
    private String SN = "";
    /**
     * Formats hours with two decimals and at least one integer digit, e.g. 1.5 becomes "1.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    /**
     * 刷新列表数据
     */
    BaseQuickAdapter<Device,ViewHolder> mAdapter = new BaseQuickAdapter<Device, ViewHolder>(R.layout.item_cloud_device) {

        @Override
        protected void convert(ViewHolder holder, Device item) {
            // Fuel arrives as a string: empty counts as 0, and the next line clamps negatives to
            // 0, the same rule refreshPopup uses.
            int fuel = TextUtils.isEmpty(item.getFuelPosition()) ? 0 : Integer.valueOf(item.getFuelPosition());
            fuel = fuel < 0 ? 0 : fuel;
            // The percentage is shown only for device state 3 (labelled online by
            // getDeviceStateStr), and any other state shows 0%; e.g. fuel "42" reads 42% while
            // online but 0% while offline.
            SpannableStringBuilder level = new SimplifySpanBuild("剩余油位")
                    .append(new SpecialTextUnit(item.getDeviceState() == 3 ? fuel + "%" : "0%", Color.parseColor("#1796DC")))
                    .build();
            // Today's work time arrives as minutes and is shown in hours: "90" gives 90 / 60.0 =
            // 1.5, formatted as "1.50"; an empty value shows 0.
            SpannableStringBuilder time = new SimplifySpanBuild("今日共时")
                    .append(new SpecialTextUnit((TextUtils.isEmpty(item.getWorkHourToday()) ? 0 : decimalFormat.format(Integer.parseInt(item.getWorkHourToday()) / 60.0)) + "时", Color.parseColor("#21B296")))
                    .build();
            holder.setText(R.id.item_name, item.getMachineModule())
                    .setText(R.id.item_level, level)
                    .setText(R.id.item_time, time);

            // Listeners are set again on every bind because holders are reused, and each click
            // captures the item of the current bind.
            holder.getView(R.id.item_level).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Action.with(getActivity())
                            .putExtra("deviceId", item.getDeviceId())
                            .start(ResidueOilLevelActivity.class);
                }
            });
            holder.getView(R.id.item_time).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Action.with(getActivity())
                            .putExtra("deviceId",item.getDeviceId())
                            .start(ManHourDetailsActivity.class);
                }
            });
            // Switches to the map the same way the action button does when leaving the list,
            // centers on this device at the current zoom, then lets seePermissions decide whether
            // the popup opens.
            holder.getView(R.id.item_location).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAction.setImageResource(R.drawable.b_liebiao);
                    mCloudRecycler.setVisibility(View.GONE);
                    mPopupContainer.setVisibility(View.GONE);
                    mCloudMap.setVisibility(View.VISIBLE);
                    mMap = true;
                    mCloudMap.getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(item.getLatitude(), item.getLongitude())));
                    seePermissions(item, item.getDeviceSn());
                }
            });
            // Reverse-geocodes this row's position within a 200-meter radius to show a street
            // address in the row.
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(item.getLatitude(), item.getLongitude()), 200, GeocodeSearch.AMAP);
            // Tags the row with the item it now shows, so a late geocode reply can tell whether
            // the row has since been rebound to another device.
            holder.itemView.setTag(R.id.item_location, item);
            // Each bind uses its own GeocodeSearch, with a listener that captures this holder and
            // item; the shared fragment-level search feeds only the popup.
            GeocodeSearch geocodeSearch = new GeocodeSearch(holder.itemView.getContext());
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                    // Drops the reply when the row now holds a different item (compared by
                    // identity), when the search failed, or when no address came back.
                    if (holder.itemView.getTag(R.id.item_location) != item || i != AMapException.CODE_AMAP_SUCCESS
                            || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
                        return;
                    }
                    holder.setText(R.id.item_location, regeocodeResult.getRegeocodeAddress().getFormatAddress());
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }
            });
            // the search hands its answer to the listener it had when it started
            geocodeSearch.getFromLocationAsyn(query);
        }

    };
    /**
     * Created in onInit and released in onDestroy; it is started from firstRefresh and again after
     * a single-device marker is placed.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            LogUtils.verbose("位置发生变化");
            // A null location or a non-zero error code is ignored, so the camera and the
            // navigation start point stay unchanged.
            if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
                return;
            }
            // Only in all-devices mode does the user's position center the map at zoom 8; in
            // single-device mode the camera stays on the device that refreshRealDevices placed.
            if (TextUtils.isEmpty(SN)) {
                mCloudMap.getMap().moveCamera(CameraUpdateFactory.zoomTo(8));
                mCloudMap.getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
            }
            // Every successful fix becomes the start point of the navigation route offered by the
            // marker info window.
            mInfoAdapter.setCurrentLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        }
    };
    AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // The object was attached with setObject when refreshRealDevices placed the marker, so
            // it is the Device with its live data already merged in.
            Device device = (Device) marker.getObject();
            seePermissions(device, device.getDeviceSn());
            // Returning false leaves the event unconsumed, so the map still runs its default
            // marker handling, including the info window built by InfoAdapter.
            return false;
        }
    };
    private InfoAdapter mInfoAdapter;
    /**
     * Fence circle options keyed by center; addCircle uses the map to avoid drawing the same
     * center twice, and hideCircle uses it to hide all of them.
     */
    private Map<LatLng, CircleOptions> mOptions = new HashMap<>();

    /**
     * Asks the server whether the user may view the device with this SN; only a reply whose code
     * is not 600 and whose payload is true opens the popup.
     */
    private void seePermissions(Device device, String deviceSn) {
        OkUtils.toObj(Object.class).get("http://api.cloud.example/app//yun/myYun")
                .params("deviceSn", deviceSn)
                .execute(new Callback<NetData<Object>>() {
                    @Override
                    public void onSucceed(NetData<Object> data) {
                        if (data.getCode() != 600 && (boolean) data.getData()) {
                            // Hides any fence circles before the popup is filled for the newly
                            // chosen device.
                            hideCircle();
                            refreshPopup(device);
                        } else {
                            // A denied check hides the popup, as a failed one does, so data from
                            // an earlier device is not left showing.
                            mPopupContainer.setVisibility(View.GONE);
                            App.toast("无查看权限");
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        mPopupContainer.setVisibility(View.GONE);
                        App.toast(message);
                    }
                });
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // onHiddenChanged re-applies the same status-bar styling whenever the fragment is shown
        // again.
        Screen.with(mActivity)
                .immerseStatusBar(false)
                .statusBarAlpha(255)
                .statusBarDarkFont()
                .statusBarColor(Color.WHITE);
        mCloudRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mCloudRecycler.setAdapter(mAdapter);
        if (TextUtils.isEmpty(SN)) {
            refreshDevices();
            findViewById(R.id.back).setVisibility(View.GONE);
        } else {
            refreshDevice(SN);
            // The back button appears only in single-device mode, where it finishes the host
            // activity.
            findViewById(R.id.back).setVisibility(View.VISIBLE);
            findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        // Both the list and the popup start hidden, so the fragment opens on the map, matching
        // mMap's initial value of true.
        mCloudRecycler.setVisibility(View.GONE);
        mPopupContainer.setVisibility(View.GONE);
        // MapView needs the host lifecycle forwarded to it; this onCreate pairs with the onResume,
        // onPause, onSaveInstanceState and onDestroy overrides below.
        mCloudMap.onCreate(savedInstanceState);
        mLocationClient = new AMapLocationClient(mActivity);
        mInfoAdapter = new InfoAdapter(mActivity);

        mLocationClient.setLocationListener(mLocationListener);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // One fix per startLocation call, so each start produces at most one onLocationChanged.
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mCloudMap.getMap().setOnMarkerClickListener(markerClickListener);
        mCloudMap.getMap().setInfoWindowAdapter(mInfoAdapter);
        // Shared search for the popup address; getAddress depends on it, so getAddress works only
        // after onInit has run.
        geocodeSearch = new GeocodeSearch(getActivity());
        geocodeSearch.setOnGeocodeSearchListener(this);
        // Hands over the mDevices instance itself, which the in-place updates in
        // getUserCloudBoxList rely on.
        mAdapter.setNewData(mDevices);
        mAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving the map also hides the popup, and the installed box list is reloaded
                // each time the list is opened.
                if (mMap) {
                    mAction.setImageResource(R.drawable.b_ditu);
                    mCloudRecycler.setVisibility(View.VISIBLE);
                    mPopupContainer.setVisibility(View.GONE);
                    mCloudMap.setVisibility(View.GONE);
                    mMap = false;
                    getUserCloudBoxList();
                } else {
                    mAction.setImageResource(R.drawable.b_liebiao);
                    mCloudRecycler.setVisibility(View.GONE);
                    mPopupContainer.setVisibility(View.GONE);
                    mCloudMap.setVisibility(View.VISIBLE);
                    mMap = true;
                }
            }
        });
    }

    @Override
    public void firstRefresh() {
        // Starts the one-shot location request whose result centers the map in all-devices mode
        // and sets the navigation start.
        mLocationClient.startLocation();
    }

    @Override
    public void onResume() {
        super.onResume();
        mCloudMap.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCloudMap != null) {
            mCloudMap.onDestroy();
        }
        // Stops and then destroys the location client, so no further fixes reach the listener.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mCloudMap.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mCloudMap.onSaveInstanceState(outState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Restyles the status bar only when the fragment becomes visible again, matching onInit.
        if (!hidden) {
            Screen.with(mActivity)
                    .immerseStatusBar(false)
                    .statusBarAlpha(255)
                    .statusBarDarkFont()
                    .statusBarColor(Color.WHITE);
        }
    }

    @Override
    protected View onCreateLayoutView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_cloud, container, false);
    }


    /**
     * 购买云盒
     */
    @OnClick(R.id.cloud_buy)
    public void onClick(View view) {
        Action.with(this)
                .start(CloudGoodsActivity.class);
    }

    /**
     * 获取用户列表数据
     */
    private void refreshDevices() {
        // The device list needs an account. Without a cached one, the method fetches it, stores it
        // in App and calls itself again, so a failed account request ends the load without a
        // message.
        if (App.getAccount() != null) {
            OkUtils.toList(Device.class)
                    .get("http://api.cloud.example/app//yunMachines/getAll")
                    .filters(true, 800)
                    .execute(new Callback<NetData<List<Device>>>() {
                        @Override
                        public void onSucceed(NetData<List<Device>> data) {
                            List<Device> devices = data.getData();
                            // Passes the whole list, which refreshRealDevices consumes one element
                            // at a time.
                            refreshRealDevices(devices, false);
                        }

                        @Override
                        public void onFailed(String message) {

                        }
                    });
        } else {
            OkUtils.toObj(Account.class)
                    .get("http://api.cloud.example/app//account/my")
                    .execute(new Callback<NetData<Account>>() {
                        @Override
                        public void onSucceed(NetData<Account> data) {
                            App.setAccount(data.getData());
                            refreshDevices();
                        }

                        @Override
                        public void onFailed(String message) {

                        }
                    });
        }

    }

    /**
     * 根据SN刷新定位
     */
    private void refreshDevice(String sn) {
        OkUtils.toObj(Device.class)
                .get("http://api.cloud.example/app//yunMachines/getAll")
                .params("SN", sn)
                .filters(true, 800)
                .execute(new Callback<NetData<Device>>() {
                    @Override
                    public void onSucceed(NetData<Device> data) {
                        // A null payload means the SN is unknown; a toast tells the user and no
                        // marker is placed.
                        if (data.getData() == null) {
                            App.toast("SN号不存在");
                            return;
                        }
                        // Wraps the single device in a mutable list because refreshRealDevices
                        // removes entries as it goes.
                        List<Device> list = new ArrayList<>();
                        list.add(data.getData());
                        // isSN set to true makes the camera jump to this device once its live data
                        // arrives.
                        refreshRealDevices(list, true);
                    }

                    @Override
                    public void onFailed(String message) {

                    }
                });
    }

    /**
     * 获取用户已安装的云盒
     */
    private void getUserCloudBoxList() {
        OkUtils.toList(Device.class)
                .get("http://api.cloud.example/app//box/getSn")
                .execute(new Callback<NetData<List<Device>>>() {
                    @Override
                    public void onSucceed(NetData<List<Device>> data) {
                        // When there are no boxes, a toast appears and the current list contents
                        // are kept; the notify below still runs.
                        if (data.getData() == null || !(data.getData().size() > 0)) {
                            App.toast("您暂未安装云盒");
                        } else {
                            // Replaces the contents rather than the list itself, so the adapter
                            // keeps its reference.
                            if (mDevices != null && mDevices.size() > 0) {
                                mDevices.clear();
                            }
                            mDevices.addAll(data.getData());
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(String message) {
                        // On failure the list is emptied, so the screen does not show boxes from
                        // an earlier load.
                        mDevices.clear();
                        mAdapter.notifyDataSetChanged();
                        App.toast("您暂未安装云盒");
                    }
                });
    }

    /**
     * 获取实时数据
     * @param devices 设备列表
     * @param isSN 是否按照SN查询
     */
    private void refreshRealDevices(List<Device> devices, boolean isSN) {
        // Recursion base case: the chain stops once every device has been handled.
        if (devices.size() == 0) {
            return;
        }
        mCloudMap.getMap().getMapScreenMarkers().clear();
        // Fetches live data for the head device only. On success the data is merged, a marker is
        // placed, the head is removed and the method calls itself, so requests run one after
        // another in list order. A failure shows a toast and ends the chain for the remaining
        // devices.
        OkUtils.toObj(Device.class)
                .get("http://api.cloud.example/app//yunMachines/getMachines")
                .filters(true, 800)
                .params("deviceId", devices.get(0).getDeviceId())
                .execute(new Callback<NetData<Device>>() {
                    @Override
                    public void onSucceed(NetData<Device> data) {
                        Device device = data.getData();
                        if (device == null) {
                            return;
                        }
                        new Device();
                        // Live fields are copied onto the list's Device, so its position and ID
                        // are kept while model, state, fuel and work time are refreshed; an empty
                        // work time becomes "0".
                        Device tmp = devices.get(0);
                        tmp.setMachineModule(device.getMachineModule());
                        tmp.setDeviceState(device.getDeviceState());
                        tmp.setFuelPosition(device.getFuelPosition());
                        tmp.setWorkHourToday(TextUtils.isEmpty(device.getWorkHourToday())?"0":device.getWorkHourToday());
                        LatLng p = new LatLng(tmp.getLatitude(), tmp.getLongitude());
                        // The marker uses the list entry's position and carries tmp as its object
                        // for markerClickListener.
                        mCloudMap.getMap()
                                .addMarker(new MarkerOptions()
                                        .position(p)
                                        .title(tmp.getMachineModule())
                                        .icon(BitmapDescriptorFactory
                                                .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pic_yunjixie)))).setObject(tmp);
                        // In single-device mode the camera centers on the device at zoom 8. The
                        // location fix requested here only sets the navigation start, since the
                        // listener does not move the camera while SN is set.
                        if (isSN) {
                            mCloudMap.getMap().moveCamera(CameraUpdateFactory.zoomTo(8));
                            mCloudMap.getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(tmp.getLatitude(), tmp.getLongitude())));
                            mLocationClient.startLocation();
                        }
                        // Removes the handled head so that the next call works on the rest; this
                        // changes the list the caller passed in.
                        devices.remove(0);
                        refreshRealDevices(devices, isSN);
                    }

                    @Override
                    public void onFailed(String message) {
                        App.toast(message);
                    }
                });
    }

    /**
     * Fills the shared popup with the device's state label, fuel, work time and model, then starts
     * an address lookup whose result arrives in onRegeocodeSearched.
     */
    private void refreshPopup(Device device) {
        mTvCloudType.setText(getDeviceStateStr(device.getDeviceState()));
        // Same rules as the list rows: empty or negative fuel shows 0, fuel counts only in state
        // 3, and minutes become hours with two decimals.
        int fuel = TextUtils.isEmpty(device.getFuelPosition()) ? 0 : Integer.valueOf(device.getFuelPosition());
        fuel = fuel < 0 ? 0 : fuel;
        SpannableStringBuilder level = new SimplifySpanBuild("剩余油位")
                .append(new SpecialTextUnit(device.getDeviceState() == 3 ? fuel + "%" : "0%", Color.parseColor("#1796DC")))
                .build();
        SpannableStringBuilder time = new SimplifySpanBuild("今日共时")
                .append(new SpecialTextUnit((TextUtils.isEmpty(device.getWorkHourToday()) ? 0 : decimalFormat.format(Integer.parseInt(device.getWorkHourToday()) / 60.0)) + "时", Color.parseColor("#21B296")))
                .build();
        mPopupContainer.setVisibility(View.VISIBLE);
        mItemPopName.setText(device.getMachineModule());
        mItemPopLevel.setText(level);
        mItemPopTime.setText(time);
        getAddress(new LatLonPoint(device.getLatitude(), device.getLongitude()));
        // Listeners are replaced on each call, so every popup button acts on the device currently
        // shown.
        mTvPopLockCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.toast("暂未开放");
            }
        });
        mTvPopCloudHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Action.with(getActivity())
                        .putExtra("actionEntity", device)
                        .start(CloudHistoryActivity.class);
            }
        });
        mTvPopCloudVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.toast("暂未开放");
            }
        });
        mItemPopTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Action.with(getActivity())
                        .putExtra("deviceId", device.getDeviceId())
                        .start(ManHourDetailsActivity.class);
            }
        });
        mItemPopLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Action.with(getActivity())
                        .putExtra("deviceId", device.getDeviceId())
                        .start(ResidueOilLevelActivity.class);
            }
        });
    }

    /**
     * Requires onInit to have created geocodeSearch. It searches within 200 meters, and the answer
     * goes to this fragment's onRegeocodeSearched.
     */
    public void getAddress(LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * Hides the popup, shows a loading indicator and requests the device's fence; a returned fence
     * is drawn as a circle, and no fence shows a toast.
     */
    private void refreshFence(final Device device) {
        mPopupContainer.setVisibility(View.GONE);
        OkUtils.toObj(LocationBean.class)
                .get("http://api.cloud.example/app//yunDevice/fence")
                .filters(true, 800)
                .params("deviceId", device.getDeviceId())
                .loadingColor(ResUtils.getColor(R.color.colorAccent))
                .loading(mActivity)
                .execute(new Callback<NetData<LocationBean>>() {
                    @Override
                    public void onSucceed(NetData<LocationBean> data) {
                        LocationBean bean = data.getData();
                        if (bean != null) {
                            // The bean's azimuth value is passed in as the circle radius.
                            addCircle(new LatLng(bean.getGpsLatitude(), bean.getGpsLongitude()),bean.getAzimuth());
                        }else {
                            App.toast("暂无围栏信息");
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        App.toast(message);
                    }
                });
    }

    public void addCircle(LatLng center,float radius) {
        // Uses exact coordinate equality: a fence whose center matches a stored one has its
        // options set visible again instead of being added a second time.
        for (LatLng latLng : mOptions.keySet()) {
            if (latLng.latitude == center.latitude && latLng.longitude == center.longitude) {
                mOptions.get(latLng).visible(true);
                return;
            }
        }
        // A new fence gets a red outline of width 4 and a translucent fill, and is stored by its
        // center before being drawn.
        CircleOptions options = new CircleOptions();
        options.center(center);
        options.radius(radius);
        options.strokeWidth(4);
        options.strokeColor(Color.RED);
        options.fillColor(Color.parseColor("#22222222"));
        mOptions.put(center,options);
        mCloudMap.getMap().addCircle(options);
    }

    /**
     * Marks every stored fence option invisible; seePermissions calls this before filling the
     * popup.
     */
    private void hideCircle() {
        for (LatLng latLng : mOptions.keySet()) {
            mOptions.get(latLng).visible(false);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Handles the reply for the shared popup search; a failure or an empty result leaves the
     * previous address text in place.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        if (i != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            return;
        }
        mItemPopLocation.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
    }

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    /**
     * 获取机具状态
     */
    private String getDeviceStateStr(int type) {
        String str = "";
        switch (type) {
            case 0://离线
                str = "离线";
                break;
            case 1:
                str = "睡眠";
                break;
            case 2:
                str = "唤醒";
                break;
            case 3:
                str = "在线";
                break;
            case 4:
                str = "正在休眠";
                break;
            case 5:
                str = "正在启动";
                break;
            case 6:
                str = "巡航";
                break;
            case 7:
                str = "熄火";
                break;
            case 8:
                str = "正在升级";
                break;
            case 9:
                str = "掉电";
                break;
        }
        return str;
    }

    /**
     * Info window for device markers. It holds the latest user position and turns a tap on the
     * window into driving navigation from there to the marker.
     */
    public static final class InfoAdapter implements AMap.InfoWindowAdapter{

        private Context mContext;
        /**
         * These stay at 0,0 until the first location fix arrives through setCurrentLocation.
         */
        private Double mLatitude = 0D;
        private Double mLongitude = 0D;

        public InfoAdapter(Context context) {
            this.mContext = context;
        }


        @Override
        public View getInfoWindow(Marker marker) {
            // Inflates a fresh view for each request; the window shows the static layout, and no
            // per-marker text is set here.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_map_popup,null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Poi takes the navigation SDK's LatLng type, so the maps2d coordinates are
                    // copied field by field, and the names are left empty.
                    Poi start = new Poi("",new com.amap.api.maps.model.LatLng(mLatitude,mLongitude),"");
                    Poi end = new Poi("",new com.amap.api.maps.model.LatLng(marker.getPosition().latitude,marker.getPosition().longitude),"");
                    // Opens the route page in driver mode, from the current location to the
                    // marker, with no waypoint.
                    AmapNaviPage.getInstance().showRouteActivity(mContext,new AmapNaviParams(start, null, end, AmapNaviType.DRIVER),null);
                }
            });
            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Never used while getInfoWindow returns a view, because that view replaces the whole
            // window.
            return null;
        }

        public void setCurrentLocation(Double mLatitude, Double mLongitude) {
            this.mLatitude = mLatitude;
            this.mLongitude = mLongitude;
        }
    }
}
