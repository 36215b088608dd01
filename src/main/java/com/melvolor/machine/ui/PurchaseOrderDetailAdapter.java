/*
 * Binds the rows of a detail list for a sold or leased machine order. The constructor maps each
 * row view type to a layout, and convert sends each item to the matching bind method. Every bind
 * method reads the goods from the item's data; the info row also reads the order from its extra.
 * Goods are either DeviceGoods (sale) or LeaseInfo (lease), and several rows branch on that to
 * choose price units, status text, payment fields and the contact. The location row starts an
 * async geocode that places a map marker and a one-shot location request that fills in the
 * distance.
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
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
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.java.util.Text;
import com.ixvinia.java.util.Util;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Each MultiItem carries its own view type. The adapter holds one recycled-view pool that is
 * shared by every guarantee grid it creates.
 */
public class PurchaseOrderDetailAdapter extends BaseMultiItemQuickAdapter<MultiItem, ViewHolder> {

    /**
     * Because each bind of row type 103 builds a new inner grid, sharing this pool lets those
     * grids reuse cell views from one another instead of inflating new ones.
     */
    private RecyclerView.RecycledViewPool mEnsurePool;

    public PurchaseOrderDetailAdapter() {
        // Passing null starts the adapter with an empty list; the caller supplies rows later.
        super(null);
        // Type codes 100 to 110 each map to one layout. The same codes must be used when building
        // MultiItems and in the switch in convert.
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

        mEnsurePool = new RecyclerView.RecycledViewPool();
    }

    @Override
    protected void convert(final ViewHolder holder, final MultiItem item) {
        // Routes by view type to the bind method for that row. Every bind method takes the same
        // holder and item.
        switch (item.getItemType()) {
            case 100:
                convertPager(holder, item);
                break;
            case 101:
                convertInfo(holder, item);
                break;
            case 102:
                convertBrief(holder, item);
                break;
            case 103:
                convertEnsure(holder, item);
                break;
            case 104:
                convertBasic(holder, item);
                break;
            case 105:
                convertConsult(holder, item);
                break;
            case 106:
                convertAttachment(holder, item);
                break;
            case 108:
                convertImages(holder, item);
                break;
            case 109:
                convertDetail(holder, item);
                break;
            case 110:
                convertLocation(holder, item);
                break;
        }
    }

    private void convertPager(final ViewHolder holder, MultiItem item) {

        // The item's data is treated as BaseGoods, so the caller must put goods in each detail
        // row.
        final BaseGoods goods = item.getData();

        final ViewPager view = holder.getView(R.id.item_pager);

        // The counter starts at "1/N", where N is the image count. onPageSelected then shows
        // position plus one, so the third of five pages reads "3/5".
        holder.setText(R.id.item_name, "型号：" + goods.getModel())
                .setText(R.id.item_tag, Text.format("1/%d", goods.getImages().size()));

        view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                holder.setText(R.id.item_tag, Text.format("%d/%d", position + 1, goods.getImages().size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // A new pager adapter is attached, then filled with the path of each image in list order.
        final ImagePagerAdapter adapter = new ImagePagerAdapter();
        view.setAdapter(adapter);
        for (Image image : goods.getImages()) {
            adapter.addData(image.getPath());
        }
    }

    private void convertInfo(final ViewHolder holder, MultiItem item) {

        TextView title = holder.getView(R.id.item_title);
        TextView content = holder.getView(R.id.item_content);

        // The order comes from the item's extra and the goods from its data, so info rows need
        // both set.
        final OrderInfo order = item.getExtra();
        final BaseGoods goods = item.getData();


        // Titles are indexed by order type minus one, and any type of zero or less uses index 0.
        // For example, order type 4 gives index 3, the buyer-side title. Types 3 and 6 land on
        // empty strings.
        String[] TYPES = new String[]{"承租方信息", "出租方信息", "", "购买方信息", "出售方信息", ""};

        // Order type 0 shows the account holder's name and ID number; any other type shows the
        // transaction details.
        if (order.getType() == 0) {
            title.setText(TYPES[goods.getOrderType()<=0?0:goods.getOrderType()-1]);
            final OrderInfo.ID id = order.getAccount();
            content.setText("");
            content.append(Text.format("姓名：%s", id.getRealName()));
            content.append("\n");
            content.append(Text.format("身份证：%s", id.getiDNum()));
        } else {
            // The price is in units of ten thousand. A lease adds a per-month suffix and a sale
            // with order type 5 adds a per-unit one, so a lease priced 1.2 reads "成交价格：1.2万/月".
            String price = "成交价格：%s万";
            boolean isLease = goods instanceof LeaseInfo;
            if (isLease) {
                // 租赁价格单位
                price += "/月";
            } else {
                price += goods.getOrderType() == 5 ? "/台" : "";
            }
            title.setText("交易信息");
            content.setText("");
            content.append(Text.format("订单号：%s", order.getNum()));
            content.append("\n");
            // Only the first ten characters of the trading time are shown, so the string must be
            // at least that long.
            content.append(Text.format("交易时间：%s", order.getTradingTime().substring(0, 10)));
            content.append("\n");
            content.append(Text.format(price, Utils.toMoneyStr(order.getPrice())));
            if (goods instanceof DeviceGoods) {
                content.append("\n");
                String[] PAYS = new String[]{"现款", "分期付款", "协商付款"};
                // Pay codes 0, 1 and 2 index the labels for cash, installments and negotiated
                // payment.
                content.append(Text.format("支付方式：%s", PAYS[((DeviceGoods) goods).getPay()]));
            }
            if (isLease) {
                content.append("\n");
                // Lease orders also show the tenancy in months and the address where the equipment
                // is used.
                content.append(Text.format("租赁时间：%d个月", order.getTenancy()));
                content.append("\n");
                content.append(Text.format("设备使用地点：%s", order.getAddress()));
            }
        }

    }

    private void convertBrief(final ViewHolder holder, MultiItem item) {

        final BaseGoods goods = item.getData();

        boolean isLease = goods instanceof LeaseInfo;

        String price = "¥%s万";
        if (isLease) {
            // 租赁价格单位
            price += "/月";
        }

        // The span starts with the goods price formatted into the template, in ten-thousands and
        // per month for leases.
        SimplifySpanBuild spanBuild = new SimplifySpanBuild(Text.format(price, goods.getPrice()));

        // Any goods that are not a lease are cast to DeviceGoods. Pay code 2 appends a smaller
        // text in the accent colour with the down payment, price × ratio / 100; for example, a
        // price of 50 with a ratio of 30 gives 15.
        if (!isLease) {
            DeviceGoods deviceGoods = (DeviceGoods) goods;
            if (deviceGoods.getPay() == 2) {
                spanBuild.append("  ");
                SpecialTextUnit textUnit = new SpecialTextUnit(Text.format("首付%s万", goods.getPrice() * deviceGoods.getRatio() / 100.0F),
                        ResUtils.getColor(R.color.colorAccent), 12f);
                spanBuild.append(textUnit);
            }
        }

        // The third line is a fixed string and does not depend on the goods.
        holder.setText(R.id.item_title, goods.getTitle())
                .setText(R.id.item_price, spanBuild.build())
                .setText(R.id.item_other, "XX有限公司");

    }

    private void convertEnsure(final ViewHolder holder, MultiItem item) {
        // 质量保证
        RecyclerView recycler = holder.getView(R.id.item_recycler);
        // Nested scrolling is turned off so the inner grid does not scroll on its own inside the
        // outer list.
        recycler.setNestedScrollingEnabled(false);
        // With three columns, the six fixed entries fill two rows.
        recycler.setLayoutManager(new GridLayoutManager(recycler.getContext(), 3, GridLayoutManager.VERTICAL, false));

        recycler.setRecycledViewPool(mEnsurePool);

        BaseQuickAdapter<Category, ViewHolder> adapter = new BaseQuickAdapter<Category, ViewHolder>(R.layout.item_detail_ensure_item) {

            @Override
            protected void convert(ViewHolder holder, Category item) {
                holder.setText(R.id.item_text, item.getName());
                ImageUtils.setImage((ImageView) holder.getView(R.id.item_img), item.getImg());
            }
        };

        recycler.setAdapter(adapter);

        // The six guarantee entries are hardcoded labels with bundled drawables and are the same
        // for every item.
        List<Category> list = new ArrayList<>();
        list.add(new Category("信息保真", R.drawable.detail_ensure1));
        list.add(new Category("非水淹", R.drawable.detail_ensure2));
        list.add(new Category("保险", R.drawable.detail_ensure3));
        list.add(new Category("年份保真", R.drawable.detail_ensure4));
        list.add(new Category("非事故", R.drawable.detail_ensure5));
        list.add(new Category("型号保真", R.drawable.detail_ensure6));

        adapter.setNewData(list);
    }

    private void convertBasic(ViewHolder holder, MultiItem item) {
        TextView textl = holder.getView(R.id.item_text_l);
        TextView textr = holder.getView(R.id.item_text_r);

        final BaseGoods goods = item.getData();
        // The left column lists location, machine type and build year. Sale goods also get a
        // payment-method line, indexed by pay code 0 to 2.
        textl.setText("");
        textl.append(Text.format("所在地：%s", goods.getAddress() + ""));
        textl.append("\n");
        textl.append(Text.format("机械类型：%s", goods.getType()));
        textl.append("\n");
        // The newline is part of the year argument so the payment line starts a new row. Lease
        // goods are left with a trailing empty line.
        textl.append(Text.format("出厂时间：%s", goods.getBuyTime() + "年\n"));

        boolean isDevice = goods instanceof DeviceGoods;

        if (isDevice) {
            String[] PAYS = new String[]{"现款", "分期付款", "协商付款"};
            textl.append(Text.format("支付方式：%s", PAYS[((DeviceGoods) goods).getPay()]));
        }

        // For leases, a non-empty ment value means the machine is reserved. Otherwise sold 1 means
        // leased, 2 means returned, and -1 or any other value keeps the awaiting-lease text.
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
            // For sales the default is awaiting sale. It changes to sold only when a seller
            // exists, its sold value is not null, and that value equals 1.
            status = "待出售";
            DeviceGoods deviceGoods = (DeviceGoods) goods;
            Seller seller = deviceGoods.getSeller();
            // Sold is compared only after the null checks, because it is a nullable value.
            if (deviceGoods.getSeller() != null
                    && deviceGoods.getSeller().getSold() != null) {
                if (seller.getSold() == 1) {
                    status = "已出售";
                } else if (seller.getSold() == -1) {
                    status = "待出售";
                }
            }
        }

        textr.setText("");
        textr.append(Text.format("工作时间：%s", goods.getUseTime() + "小时"));
        textr.append("\n");
        textr.append(Text.format("机械品牌：%s", goods.getBrand()));
        textr.append("\n");
        textr.append(Text.format("机械状态：%s", status));

        if (isDevice) {
            textr.append("\n");
            // Sale goods also show the down-payment ratio followed by a percent sign.
            textr.append(Text.format("首付比例：%s", ((DeviceGoods) goods).getRatio() + "%"));
        }

        // The "more" button opens the machine info screen and passes the goods under the
        // "actionEntity" key.
        holder.getView(R.id.item_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Action.with(v)
                        .putExtra("actionEntity", goods)
                        .start(MachineInfoActivity.class);
            }
        });

    }

    private void convertConsult(ViewHolder holder, MultiItem item) {
        final BaseGoods goods = item.getData();
        boolean isDevice = goods instanceof DeviceGoods;

        String name, tel;

        Charge charge;

        // Name and phone come from the seller's Charge for sales and the lease's Charge for
        // leases. A missing link at any level sets both to the placeholder text.
        if (isDevice) {
            Seller seller = ((DeviceGoods) goods).getSeller();
            charge = seller == null ? null : seller.getCharge();
            name = charge == null ? "未绑定" : charge.getName();
            tel = charge == null ? "未绑定" : charge.getTel();

        } else {
            Lease lease = ((LeaseInfo) goods).getLease();
            charge = lease == null ? null : lease.getCharge();
            name = charge == null ? "未绑定" : charge.getName();
            tel = charge == null ? "未绑定" : charge.getTel();
        }

        // The deal and viewing counts in the second line are fixed numbers (10 and 16), not values
        // from the goods.
        holder.setText(R.id.item_title, "您的管家-" + name)
                .setText(R.id.item_text, Text.format("累计成交%d台，30天带看%d次", 10, 16));

        // The phone number is copied to a final local so the click listener can capture it.
        final String TEL = tel;

        holder.getView(R.id.item_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder text also serves as a sentinel. When no manager is bound, a
                // toast is shown; otherwise ACTION_DIAL opens the dialer with the number filled in
                // and does not place the call.
                if ("未绑定".equals(TEL)) {
                    App.toast("暂未绑定管家");
                } else {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + TEL));
                    v.getContext().startActivity(intent);
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void convertAttachment(ViewHolder holder, MultiItem item) {
        // Attachments come straight from the goods.
        List<Attachment> attachments = ((BaseGoods) item.getData()).getAttachments();

        BaseQuickAdapter<Attachment, ViewHolder> adapter = new BaseQuickAdapter<Attachment, ViewHolder>(R.layout.item_attachment) {
            @Override
            protected void convert(ViewHolder holder, Attachment item) {
                // Each cell shows the attachment as "name-type:size".
                holder.setText(R.id.item_text_l, item.getName() + "-" + item.getType() + ":" + item.getSize());

            }
        };
        RecyclerView view = holder.getView(R.id.rv_attachment);
        // Attachments are laid out in a two-column grid. The data is added to the adapter before
        // it is attached to the list.
        view.setLayoutManager(new GridLayoutManager(view.getContext(), 2));
        adapter.addData(attachments);
        view.setAdapter(adapter);
    }

    private void convertImages(ViewHolder holder, MultiItem item) {
        final BaseGoods goods = item.getData();

        ImageView img_1 = holder.getView(R.id.item_img1);
        final ImageView img_2 = holder.getView(R.id.item_img2);

        holder.getView(R.id.item_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Action.with(v)
                        .putExtra("actionEntity", goods)
                        .start(PicturesActivity.class);
            }
        });

        // The second image is hidden first so a recycled holder does not keep one from an earlier
        // bind.
        img_2.setVisibility(View.GONE);

        List<Image> images = goods.getImages();

        // With no images the whole row is hidden. Since the holder can be recycled, the item view,
        // first image and title are shown again further down when images exist.
        if (Util.isEmpty(images)) {
            holder.setGone(R.id.item_img1, false);
            holder.setGone(R.id.item_img2, false);
            holder.setGone(R.id.item_more, false);
            holder.setGone(R.id.item_title, false);
            holder.itemView.setVisibility(View.GONE);
            return;
        }

        // setGone(id, true) makes the view visible. The "more" button appears only when there are
        // more than two images, for example three.
        holder.setGone(R.id.item_more, images.size() > 2);
        holder.setGone(R.id.item_img1, true);
        holder.setGone(R.id.item_title, true);
        holder.itemView.setVisibility(View.VISIBLE);

        // The first image is always bound from index 0. The second is shown and bound only when at
        // least two images exist.
        ImageUtils.setImage(img_1, images, 0);

        if (images.size() > 1) {
            img_2.setVisibility(View.VISIBLE);
            ImageUtils.setImage(img_2, images, 1);
        }

    }

    private void convertDetail(ViewHolder holder, MultiItem item) {
        BaseGoods goods = item.getData();

        final ExpandableLayout layout = holder.getView(R.id.item_expand);
        final ImageView img = holder.getView(R.id.item_img);

        // The description text goes in the expandable section.
        holder.setText(R.id.item_desc, goods.getDesc());

        // Tapping "more" toggles the section, then points the arrow according to the new state:
        // -90 when expanded, 90 when collapsed.
        holder.getView(R.id.item_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout.toggle();

                img.setRotation(layout.isExpanded() ? -90 : 90);

            }
        });

    }

    private void convertLocation(final ViewHolder holder, MultiItem item) {

        final BaseGoods goods = item.getData();

        final MapView mapView = holder.getView(R.id.item_map);

        // The map view is created with no saved state on every bind.
        mapView.onCreate(null);

        // The goods address is geocoded asynchronously. The listener moves the map only when the
        // result arrives.
        GeocodeSearch geocodeSearch = new GeocodeSearch(holder.itemView.getContext());
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                // Only a success status with a non-empty
                // address list moves the map.
                if (i == AMapException.CODE_AMAP_SUCCESS && geocodeResult != null
                        && geocodeResult.getGeocodeAddressList() != null
                        && geocodeResult.getGeocodeAddressList().size() > 0) {
                    GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);

                    // The map zooms to level 14, then centres on the first geocoded point and
                    // places a marker there.
                    mapView.getMap().moveCamera(CameraUpdateFactory.zoomTo(14));

                    mapView.getMap().moveCamera(CameraUpdateFactory
                            .changeLatLng(new LatLng(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude())));

                    mapView.getMap().addMarker(new MarkerOptions()
                            .position(new LatLng(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude())));
                }
            }
        });

        // The goods address is used both as the place name and as the city argument of the query.
        geocodeSearch.getFromLocationNameAsyn(new GeocodeQuery(goods.getAddress(), goods.getAddress()));


        // The client is held in a one-element array so the nested callback can reach it and
        // destroy it once the distance is known.
        final AMapLocationClient[] locationClient = {new AMapLocationClient(holder.itemView.getContext())};
        locationClient[0].setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {

                // The distance runs from the current address to the goods address. The kilometre
                // value is shown with the money formatter.
                FreightUtils.calculateDistance(holder.itemView.getContext(), aMapLocation.getAddress(), goods.getAddress(), new FreightUtils.Callback() {

                    @Override
                    public void onCallback(float kilo, float oil) {
                        holder.setText(R.id.item_distance, Text.format("距我%sKm", Utils.toMoneyStr(kilo)));
                        // The location client is destroyed only after the distance callback fires.
                        locationClient[0].onDestroy();
                    }
                });
            }
        });

        AMapLocationClientOption option = new AMapLocationClientOption();
        // A once-only location option makes the client report a single fix and stop.
        option.setOnceLocation(true);
        locationClient[0].setLocationOption(option);
        // 启动定位
        locationClient[0].startLocation();
    }
}
