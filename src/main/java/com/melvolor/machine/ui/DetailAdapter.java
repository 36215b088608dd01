/*
 * Binds the rows of a machine-detail list. Each MultiItem's type code selects a layout registered
 * in the constructor and a convert method that fills it from the goods object in item.getData().
 * Goods are either DeviceGoods (for sale) or LeaseInfo (for lease), and most methods branch on
 * that to pick price units, status wording, payment fields and the manager contact. Several rows
 * build nested adapters or attach click listeners on every bind. The location row starts two
 * asynchronous AMap requests and writes their results back into the same holder when they return.
 */
package com.melvolor.machine.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.simplifyspan.SimplifySpanBuild;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.BaseGoods;
import com.melvolor.machine.data.model.Category;
import com.melvolor.machine.data.model.Charge;
import com.melvolor.machine.data.model.Image;
import com.melvolor.machine.data.model.MultiItem;
import com.melvolor.machine.data.model.OrderInfo;
import com.melvolor.machine.data.model.device.Attachment;
import com.melvolor.machine.data.model.device.DeviceGoods;
import com.melvolor.machine.data.model.device.Seller;
import com.melvolor.machine.data.model.lease.Lease;
import com.melvolor.machine.data.model.lease.LeaseInfo;
import com.melvolor.machine.ui.home.MachineInfoActivity;
import com.melvolor.machine.ui.home.PicturesActivity;
import com.melvolor.machine.ui.mine.other.ImagePagerAdapter;
import com.melvolor.machine.util.FreightUtils;
import com.melvolor.machine.util.ImageUtils;
import com.melvolor.machine.util.Utils;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.util.Action;
import com.ixvinia.java.util.Text;
import com.ixvinia.java.util.Util;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * 机器详情适配器
 */
public class DetailAdapter extends BaseMultiItemQuickAdapter<MultiItem, ViewHolder> {

    /**
     * Holder for an attachment row that keeps only the left text view, looked up once by id so the
     * binding callback can set the name without another findViewById.
     */
    public static class AttachmentViewHolder {
        private TextView itemTextL;

        public AttachmentViewHolder(View view) {
            itemTextL = (TextView) view.findViewById(R.id.item_text_l);
        }
    }

    /**
     * Binding callback in the CommonAdapter style: the i-th element of the list is taken as an
     * Attachment, the holder object o as an AttachmentViewHolder, and only the attachment name is
     * written.
     */
    private CommonAdapter.HandleCallBack attachmentHandle = new CommonAdapter.HandleCallBack() {
        @Override
        public void handle(int i, View view, ViewGroup viewGroup, Object o, List list) {
            Attachment attachment = (Attachment) list.get(i);

            AttachmentViewHolder viewHolder = (AttachmentViewHolder) o;
            viewHolder.itemTextL.setText(attachment.getName());
        }
    };

    /**
     * Starts with no data; items are supplied later through the base adapter. Each addItemType
     * pairs a type code with a layout, so the codes returned by MultiItem.getItemType must be
     * among 100 to 110 to get a layout.
     */
    public DetailAdapter() {
        super(null);
        addItemType(100, R.layout.item_detail_pager);
        addItemType(101, R.layout.item_detail_info);
        addItemType(102, R.layout.item_detail_brief);
        addItemType(103, R.layout.item_detail_ensure);
        addItemType(104, R.layout.item_detail_basic);
        addItemType(105, R.layout.item_detail_consult);
        addItemType(106, R.layout.item_detail_attachment);
        addItemType(107, R.layout.item_detail_process);
        addItemType(108, R.layout.item_detail_images);
        addItemType(109, R.layout.item_detail_detail);
        addItemType(110, R.layout.item_detail_location);

        // One pool is shared by every quality-assurance grid, so their cells can be reused across
        // binds instead of each nested RecyclerView inflating its own.
        mEnsurePool = new RecyclerView.RecycledViewPool();
    }

    private RecyclerView.RecycledViewPool mEnsurePool;

    /**
     * Dispatches on the item type. Type 107 has a layout registered but no case here, so those
     * rows are inflated and shown exactly as the layout defines them; any unknown type is likewise
     * left untouched.
     */
    @Override
    protected void convert(ViewHolder holder, MultiItem item) {
        switch (item.getItemType()) {
            case 100:
                // 顶部图片
                convertPager(holder, item);
                break;

            case 101:
                // 交易信息
                convertInfo(holder, item);
                break;

            case 102:
                // 设备简介
                convertBrief(holder, item);
                break;

            case 103:
                // 质量保障
                convertEnsure(holder, item);
                break;

            case 104:
                // 基础参数
                convertBasic(holder, item);
                break;

            case 105:
                // 咨询管家
                convertConsult(holder, item);
                break;

            case 106:
                // 附件信息
                convertAttachment(holder, item);
                break;

            case 108:
                // 设备图片
                convertImages(holder, item);
                break;

            case 109:
                // 详细信息
                convertDetail(holder, item);
                break;
            case 110:
                // 定位
                convertLocation(holder, item);
                break;
        }
    }

    /**
     * The counter starts at "1/N" and is rewritten on every page change. A fresh ImagePagerAdapter
     * is set on each bind, and the image paths are added to it in list order.
     */
    private void convertPager(final ViewHolder holder, final MultiItem item) {
        final BaseGoods goods = (BaseGoods) item.getData();

        final ViewPager view = holder.getView(R.id.item_pager);
        holder.setText(R.id.item_name, "型号：" + "" + goods.getModel())
                .setText(R.id.item_tag, Text.format("1/%d", goods.getImages().size()));

        view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Pages are zero-based, so selecting index 2 of 5 images shows "3/5".
                holder.setText(R.id.item_tag, Text.format("%d/%d", i + 1, goods.getImages().size()));
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        ImagePagerAdapter adapter = new ImagePagerAdapter();
        view.setAdapter(adapter);
        for (Image image : goods.getImages()) {
            adapter.addData(image.getPath());
        }
    }

    /**
     * Expects item.getExtra() to hold an OrderInfo. Type 0 shows the counterparty's name and ID
     * number; any other type shows the order summary.
     */
    private void convertInfo(ViewHolder holder, MultiItem item) {
        TextView titleView = holder.getView(R.id.item_title);
        TextView contentView = holder.getView(R.id.item_content);

        OrderInfo orderInfo = (OrderInfo) item.getExtra();

        BaseGoods goods = (BaseGoods) item.getData();
        // Indexed by order type minus one, so types 1 to 6 map onto the six entries. Type 3 and
        // type 6 get an empty title.
        String[] titles = {"承租方信息", "出租方信息", "", "购买方信息", "出售方信息", ""};
        if (orderInfo.getType() == 0) {
            // Order types of 0 or below fall back to index 0. For example, order type 4 gives
            // index 3, "购买方信息".
            titleView.setText(titles[goods.getOrderType() <= 0 ? 0 : goods.getOrderType() - 1]);
            OrderInfo.ID account = orderInfo.getAccount();
            contentView.setText("");
            contentView.append(Text.format("姓名：%s", account.getRealName()));
            contentView.append("\n");
            contentView.append(Text.format("身份证：%s", account.getiDNum()));
        } else {
            boolean isLease = goods instanceof LeaseInfo;
            // Because + binds tighter than ?:, the "/台" suffix can only be added to the sale
            // format, and only when the order type is 5; a lease always reads "万/月".
            String content = isLease ? "成交价格：%s万/月" : "成交价格：%s万" + (goods.getOrderType() == 5 ? "/台" : "");
            titleView.setText("交易信息");
            contentView.setText("");
            contentView.append(Text.format("订单号：%s", orderInfo.getNum()));
            contentView.append("\n");
            // Keeps only the first ten characters of the trading time, so the string must be at
            // least that long.
            contentView.append(Text.format("交易时间：%s", orderInfo.getTradingTime().substring(0, 10)));
            contentView.append("\n");
            contentView.append(Text.format(content, Utils.toMoneyStr(orderInfo.getPrice())));
            if (goods instanceof DeviceGoods) {
                contentView.append("\n");
                // The pay code indexes a three-entry array: 0 is cash, 1 is installments, 2 is
                // negotiated.
                contentView.append(Text.format("支付方式：%s", new String[]{"现款", "分期付款", "协商付款"}[((DeviceGoods) goods).getPay()]));
            }
            if (isLease) {
                contentView.append("\n");
                contentView.append(Text.format("租赁时间：%d个月", orderInfo.getTenancy()));
                contentView.append("\n");
                contentView.append(Text.format("设备使用地点：%s", orderInfo.getAddress()));
            }
        }
    }

    private void convertBrief(ViewHolder holder, MultiItem item) {
        BaseGoods goods = (BaseGoods) item.getData();
        // Lease prices are monthly, so their format adds "/月"; a sale price is a plain amount in
        // 万.
        String format = goods instanceof LeaseInfo ? "¥%s万/月" : "¥%s万";
        SimplifySpanBuild build = new SimplifySpanBuild(Text.format(format, goods.getPrice()));

        holder.setText(R.id.item_title, goods.getTitle())
                .setText(R.id.item_price, build.build())
                .setText(R.id.item_other, "XX有限公司");
    }

    /**
     * Builds a three-column grid of six fixed guarantee badges. It does not depend on the goods,
     * so every ensure row looks the same.
     */
    private void convertEnsure(ViewHolder holder, MultiItem item) {
        RecyclerView view = holder.getView(R.id.item_recycler);

        // With nested scrolling off, the inner grid does not scroll on its own and moves with the
        // outer list.
        view.setNestedScrollingEnabled(false);
        view.setLayoutManager(new GridLayoutManager(view.getContext(), 3, GridLayoutManager.VERTICAL, false));
        view.setRecycledViewPool(mEnsurePool);
        BaseQuickAdapter<Category, ViewHolder> adapter =
                new BaseQuickAdapter<Category, ViewHolder>(R.layout.item_detail_ensure_item) {
                    @Override
                    protected void convert(ViewHolder holder, Category item) {
                        holder.setText(R.id.item_text, item.getName());
                        ImageUtils.setImage((ImageView) holder.getView(R.id.item_img), item.getImg());
                    }
                };
        view.setAdapter(adapter);

        // Six entries in three columns give exactly two rows.
        List<Category> list = new ArrayList<>();
        list.add(new Category("信息保真", R.drawable.detail_ensure1));
        list.add(new Category("非水淹", R.drawable.detail_ensure2));
        list.add(new Category("保险", R.drawable.detail_ensure3));
        list.add(new Category("年份保真", R.drawable.detail_ensure4));
        list.add(new Category("非事故", R.drawable.detail_ensure5));
        list.add(new Category("型号保真", R.drawable.detail_ensure6));
        adapter.setNewData(list);
    }

    /**
     * The left column holds location, type, build year and, for sale goods, the pay method. The
     * right column holds hours, brand, status and, for sale goods, the down-payment ratio.
     */
    private void convertBasic(ViewHolder holder, MultiItem item) {
        TextView leftView = holder.getView(R.id.item_text_l);
        TextView rightView = holder.getView(R.id.item_text_r);
        final BaseGoods goods = (BaseGoods) item.getData();
        leftView.setText("");
        leftView.append(Text.format("所在地：%s", "" + goods.getAddress()));
        leftView.append("\n");
        leftView.append(Text.format("机械类型：%s", goods.getType()));
        leftView.append("\n");
        // The newline is inside the build-year argument, so the pay line that may follow starts on
        // its own line without a separate append.
        leftView.append(Text.format("出厂时间：%s", goods.getBuyTime() + "年\n"));

        boolean isDevice = goods instanceof DeviceGoods;
        if (isDevice)
        leftView.append(Text.format("支付方式：%s", new String[]{"现款", "分期付款", "协商付款"}[((DeviceGoods) goods).getPay()]));

        // Lease status: a non-empty "ment" value always means "预约中", whatever the sold code is.
        // Otherwise sold 1, -1 and 2 map to leased, available and returned, and any other code
        // keeps "待租赁".
        String status = "待租赁";
        if (goods instanceof LeaseInfo) {
            LeaseInfo info = (LeaseInfo) goods;
            if (TextUtils.isEmpty(info.getLease().getMent())) {
                if (info.getLease().getSold() == 1) {
                    status = "租赁中";
                } else if (info.getLease().getSold() == -1) {
                    status = "待租赁";
                } else if (info.getLease().getSold() == 2) {
                    status = "已归还";
                }
            } else {
                status = "预约中";
            }
        } else {
            // Anything that is not a LeaseInfo is cast to DeviceGoods here. A missing seller or a
            // null sold value keeps "待出售"; only 1 turns it into "已出售".
            status = "待出售";
            DeviceGoods deviceGoods = (DeviceGoods) goods;
            Seller seller = deviceGoods.getSeller();
            if (deviceGoods.getSeller() != null && deviceGoods.getSeller().getSold() != null) {
                if (seller.getSold() == 1) {
                    status = "已出售";
                } else if (seller.getSold() == -1) {
                    status = "待出售";
                }
            }
        }
        rightView.setText("");
        rightView.append(Text.format("工作时间：%s", goods.getUseTime() + "小时"));
        rightView.append("\n");
        rightView.append(Text.format("机械品牌：%s", goods.getBrand()));
        rightView.append("\n");
        rightView.append(Text.format("机械状态：%s", status));
        if (isDevice) {
            rightView.append("\n");
            // The ratio is appended with a literal percent sign, so a value of 30 shows as "30%".
            rightView.append(Text.format("首付比例：%s", ((DeviceGoods) goods).getRatio() + "%"));
        }
        // Opens MachineInfoActivity with the whole goods object passed under the "actionEntity"
        // extra.
        holder.getView(R.id.item_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Action.with(view)
                        .putExtra("actionEntity", goods)
                        .start(MachineInfoActivity.class);
            }
        });
    }

    /**
     * Reads the manager (Charge) from the seller for sale goods or from the lease for lease goods.
     * When either link is null, both name and phone become the "未绑定" marker.
     */
    private void convertConsult(ViewHolder holder, MultiItem item) {
        BaseGoods goods = (BaseGoods) item.getData();

        String title;
        String tel;
        boolean isDevice = goods instanceof DeviceGoods;
        if (isDevice) {
            Seller seller = ((DeviceGoods) goods).getSeller();
            Charge charge = seller == null ? null : seller.getCharge();
            title = charge == null ? "未绑定" : charge.getName();
            tel = charge == null ? "未绑定" : charge.getTel();
        } else {
            Lease lease = ((LeaseInfo) goods).getLease();
            Charge charge = lease == null ? null : lease.getCharge();
            title = charge == null ? "未绑定" : charge.getName();
            tel = charge == null ? "未绑定" : charge.getTel();
        }

        holder.setText(R.id.item_title, "您的管家-" + title)
                .setText(R.id.item_text, Text.format("累计成交%d台，30天带看%d次", 10, 16));

        holder.getView(R.id.item_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone value doubles as the unbound marker, so a toast replaces dialing
                // whenever it equals "未绑定".
                String pnum = tel;
                if ("未绑定".equals(pnum)){
                    App.toast("暂未绑定管家");
                    return;
                }
                // ACTION_DIAL only opens the dialer with the number filled in. The user still
                // places the call, so no call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + pnum));
                view.getContext().startActivity(intent);
            }
        });
    }
    
    @SuppressLint("SetTextI18n")
    private void convertAttachment(ViewHolder holder, MultiItem item) {
        // Builds a new two-column adapter on each bind and loads the attachments before attaching
        // it to the view.
        List<Attachment> lists = ((BaseGoods) item.getData()).getAttachments();

        BaseQuickAdapter<Attachment, ViewHolder> adapter = new BaseQuickAdapter<Attachment, ViewHolder>(R.layout.item_attachment) {
            @Override
            protected void convert(ViewHolder holder, Attachment item) {
                // An entry named "无附件" is shown bare; any other attachment reads "name-type:size".
                holder.setText(R.id.item_text_l, TextUtils.equals(item.getName(),"无附件") ? item.getName() : item.getName() + "-" + item.getType() + ":" + item.getSize());
            }
        };

        RecyclerView view = holder.getView(R.id.rv_attachment);
        view.setLayoutManager(new GridLayoutManager(view.getContext(), 2));
        adapter.addData(lists);
        view.setAdapter(adapter);
    }

    /**
     * Shows at most two preview images, with a "more" link that opens PicturesActivity with the
     * goods under "actionEntity".
     */
    private void convertImages(ViewHolder holder, MultiItem item) {
        final BaseGoods goods = (BaseGoods) item.getData();

        ImageView imgView1 = holder.getView(R.id.item_img1);
        ImageView imgView2 = holder.getView(R.id.item_img2);
        holder.getView(R.id.item_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Action.with(view)
                        .putExtra("actionEntity", goods)
                        .start(PicturesActivity.class);
            }
        });

        // Hiding the second image first means a reused row that showed two images does not keep a
        // stale second one when the new goods have only one.
        imgView2.setVisibility(View.GONE);
        List<Image> images = goods.getImages();
        // With no images, every child is given the false flag and the whole row view is set GONE,
        // then binding stops.
        if (Util.isEmpty(images)) {
            holder.setGone(R.id.item_img1, false);
            holder.setGone(R.id.item_img2, false);
            holder.setGone(R.id.item_more, false);
            holder.setGone(R.id.item_title, false);
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        // The row must be made visible again because a reused holder may have been hidden by the
        // empty case above.
        holder.itemView.setVisibility(View.VISIBLE);
        holder.setGone(R.id.item_img1, true);
        holder.setGone(R.id.item_title, true);
        // The flag for the "more" link is true only when there are more than two images, since two
        // already fit on screen.
        holder.setGone(R.id.item_more, images.size() > 2);
        ImageUtils.setImage(imgView1, images, 0);
        if (images.size() > 1) {
            imgView2.setVisibility(View.VISIBLE);
            ImageUtils.setImage(imgView2, images, 1);
        }
    }

    /**
     * The description is always set; the expandable section starts in whatever state the layout
     * gives it, and the arrow only changes on tap.
     */
    private void convertDetail(ViewHolder holder, MultiItem item) {
        BaseGoods goods = (BaseGoods) item.getData();
        final ExpandableLayout layout = holder.getView(R.id.item_expand);
        final ImageView img = holder.getView(R.id.item_img);
        holder.setText(R.id.item_desc, goods.getDesc());
        holder.getView(R.id.item_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout.toggle();
                // The state is read after toggle, so the arrow points to -90 when the section has
                // just opened and to 90 when it has just closed.
                img.setRotation(layout.isExpanded() ? -90 : 90);
            }
        });
    }

    /**
     * Starts two independent asynchronous lookups: a geocode of the goods address to center and
     * mark the map, and a one-time device location fix used to fill in the distance text.
     */
    private void convertLocation(final ViewHolder holder, MultiItem item) {
        final BaseGoods goods = (BaseGoods) item.getData();
        final MapView mapView = holder.getView(R.id.item_map);
        // An AMap MapView needs onCreate before its map is used; null passes no saved state.
        mapView.onCreate(null);
        GeocodeSearch search = new GeocodeSearch(holder.itemView.getContext());
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                // The camera moves and a marker is added only when the status is success and at least
                // one address comes back. Only the first address is used. Any other result leaves
                // the map unmoved.
                if (i == AMapException.CODE_AMAP_SUCCESS
                        && geocodeResult != null
                        && geocodeResult.getGeocodeAddressList() != null
                        && geocodeResult.getGeocodeAddressList().size() > 0){
                    GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                    // Zoom is set first and the center second, as two separate camera moves,
                    // leaving the map at zoom 14 around the address.
                    mapView.getMap().moveCamera(CameraUpdateFactory.zoomTo(14));
                    mapView.getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude())));
                    mapView.getMap().addMarker(new MarkerOptions().position(new LatLng(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude())));
                }
            }
        });
        // The goods address is passed both as the place name and as the city argument of the
        // query.
        GeocodeQuery query = new GeocodeQuery(goods.getAddress(), goods.getAddress());
        search.getFromLocationNameAsyn(query);

        // A new location client is created on each bind; both exits of the listener call
        // onDestroy, so each client is released once its single fix is handled.
        final AMapLocationClient locationClient = new AMapLocationClient(holder.itemView.getContext());

        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // The callback reports the distance in Km. It is formatted with the money helper,
                // so the text reads "距我<n>Km". It is measured from the fix's point: a GPS fix
                // carries no address. A failed fix shows no distance.
                if (aMapLocation.getErrorCode() != 0) {
                    locationClient.onDestroy();
                    return;
                }
                FreightUtils.calculateDistance(holder.itemView.getContext(), new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()), goods.getAddress(), new FreightUtils.Callback() {
                    @Override
                    public void onCallback(float distance, float time) {
                        holder.setText(R.id.item_distance, Text.format("距我%sKm", Utils.toMoneyStr(distance)));
                        locationClient.onDestroy();
                    }
                });
            }
        });
        AMapLocationClientOption option = new AMapLocationClientOption();
        // One-shot mode makes the client deliver a single fix and stop, so the listener runs once
        // per bind.
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.startLocation();
    }
}
