/*
 * Binds the home screen's rows, picking one of six layouts by item type: an image carousel, a grid
 * of eight category shortcuts, a block of up to three featured goods under an ad image, a
 * two-column goods grid, a list of up to five items drawn by HomeAdapter2, and a tabbed pair of
 * recruit and job lists. convert sends each row to its own bind method, which fills fixed views or
 * builds a nested RecyclerView and starts activities through Action when tapped. Nested lists of
 * the same kind share one RecycledViewPool owned by this adapter. The last row's selected tab is
 * stored in a field, so a rebind shows the same list. News categories are requested at
 * construction and cached, so the news shortcut can usually open its list without a second
 * request.
 */
package com.melvolor.machine.ui.home;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.BaseGoods;
import com.melvolor.machine.data.model.Category;
import com.melvolor.machine.data.model.Image;
import com.melvolor.machine.data.model.MultiItem;
import com.melvolor.machine.data.model.device.DeviceGoods;
import com.melvolor.machine.data.model.job.Job;
import com.melvolor.machine.data.model.job.Recruit;
import com.melvolor.machine.data.model.lease.LeaseInfo;
import com.melvolor.machine.data.remote.BannerIndex;
import com.melvolor.machine.data.remote.NewsBean;
import com.melvolor.machine.ui.cloud.CloudGoodsActivity;
import com.melvolor.machine.ui.home.job.JobActivity;
import com.melvolor.machine.ui.home.job.JobInfoActivity;
import com.melvolor.machine.ui.home.job.RecruitInfoActivity;
import com.melvolor.machine.ui.home.news.NewsListActivity;
import com.melvolor.machine.ui.publish.PublishLogisticsActivity;
import com.melvolor.machine.ui.publish.PublishRepairActivity;
import com.melvolor.machine.util.ImageUtils;
import com.melvolor.machine.util.Utils;
import com.ixvinia.android.adpter.ItemDecoration;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.Tab;
import com.ixvinia.android.util.Action;
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.code.banner.Banner;
import com.ixvinia.code.banner.adapter.ImageBannerAdapter;
import com.ixvinia.code.banner.bean.BannerValue;
import com.ixvinia.code.banner.bean.IBannerValue;
import com.ixvinia.code.banner.loader.SimpleImageLoader;
import com.ixvinia.java.util.Text;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkRequest;
import com.ixvinia.okgo.OkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, ViewHolder> {

    /**
     * Shared by every category row's nested RecyclerView, so rebinding a row can reuse child views
     * already inflated for another row of the same kind.
     */
    private RecyclerView.RecycledViewPool mCategoryPool;

    /**
     * Pool for the nested two-column goods grids; it holds only item_common_machine children,
     * which is why grid rows get their own pool.
     */
    private RecyclerView.RecycledViewPool mGridPool;

    /**
     * Pool for the nested list in type 4 rows, whose children are created by HomeAdapter2.
     */
    private RecyclerView.RecycledViewPool mLikePool;

    /**
     * Pool for the recruit/job list in type 5 rows; both adapters inflate item_home_other_item, so
     * their children can share this pool.
     */
    private RecyclerView.RecycledViewPool mOtherPool;

    /**
     * Index of the tab last picked in a type 5 row. It outlives the row's views, and convertOther
     * reads it at every bind to choose the adapter: 1 selects the job list, and any other value
     * selects the recruit list.
     */
    private int mCurrentTab = 0;

    /**
     * Tab entries for the type 5 row, built once here and passed to setTabData at each bind; index
     * 0 maps to recruits and index 1 to jobs.
     */
    private ArrayList<CustomTabEntity> mTabs = new ArrayList<>();

    /**
     * Starts with no data (super(null)) and registers one layout per item type 0 to 5; the type
     * numbers must match the cases in convert. The news preload runs with a null context and go
     * false, so it shows no loading view and opens nothing, and on success it only fills
     * mNewsBean.
     */
    public HomeAdapter() {
        super(null);
        addItemType(0, R.layout.item_home_banner);
        addItemType(1, R.layout.item_home_category);
        addItemType(2, R.layout.item_home_recommend);
        addItemType(3, R.layout.item_home_grid);
        addItemType(4, R.layout.item_home_like);
        addItemType(5, R.layout.item_home_other);

        mCategoryPool = new RecyclerView.RecycledViewPool();
        mGridPool = new RecyclerView.RecycledViewPool();
        mLikePool = new RecyclerView.RecycledViewPool();
        mOtherPool = new RecyclerView.RecycledViewPool();

        mTabs.add(new Tab("招聘"));
        mTabs.add(new Tab("求职"));

        // preload the news categories
        gotoNews(null, false);
    }

    /**
     * Dispatches on item type and casts the item to match: type 0 must be a BannerIndex, types 1
     * to 5 must be MultiItem, or the cast throws ClassCastException. A type with no case is left
     * unbound.
     */
    @Override
    protected void convert(ViewHolder holder, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 0:
                convertBanner(holder, (BannerIndex) item);
                break;
            case 1:
                convertCategory(holder, (MultiItem) item);
                break;
            case 2:
                convertRecommend(holder, (MultiItem) item);
                break;
            case 3:
                convertGrid(holder, (MultiItem) item);
                break;
            case 4:
                convertLike(holder, (MultiItem) item);
                break;
            case 5:
                convertOther(holder, (MultiItem) item);
                break;
        }
    }

    /**
     * Cached news category data set by gotoNews on a successful request; while it is null, a tap
     * on the news shortcut starts a new request.
     */
    private NewsBean mNewsBean;
    /**
     * banner
     *
     * @param holder
     * @param item
     */
    private void convertBanner(ViewHolder holder, final BannerIndex item) {
        // Without a banner list the method returns before touching the view, so the Banner keeps
        // whatever it showed from an earlier bind.
        if (item.getBanner() == null) {
            return;
        }

        // A new ImageBannerAdapter is built on every bind and then replaces the Banner's previous
        // adapter.
        final Banner banner = holder.getView(R.id.item_banner);
        final ImageBannerAdapter adapter = new ImageBannerAdapter(); // 创建适配器
        adapter.setImageLoader(new SimpleImageLoader() {
            @Override
            public void loadImage(Context context, Object obj, ImageView iv) {
                ImageUtils.setImage(iv, obj);
            }
        });
        // The click handler strips spaces from the value's title only to test emptiness; the
        // unstripped title is what is passed as actionFlag. A title of "  " is therefore ignored,
        // while " a b " is sent as " a b ".
        adapter.setOnItemClickListener(new ImageBannerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index, int total, IBannerValue value) {
                String url = value.getTitle().replaceAll(" ", "");
                if (!TextUtils.isEmpty(url)) {
                    Action.with(mContext)
                            .putExtra("actionFlag", value.getTitle())
                            .start(BannerActivity.class);
                }
            }
        });

        List<IBannerValue> list = new ArrayList<>();

        // Each Image becomes one BannerValue: its path is the image to load and its link is stored
        // as the title, which the click handler above reads back.
        for (Image img : item.getBanner()) {
            final BannerValue value = new BannerValue();
            value.setUri(img.getPath());
            value.setTitle(img.getLink());
            list.add(value);
        }

        // Items are set after setAdapter and start is called last, so the carousel begins turning
        // only once it has its pages.
        banner.setAdapter(adapter);
        adapter.setItems(list, true);
        adapter.setScaleType(ImageView.ScaleType.CENTER_CROP); // 设置图片ScaleType
        banner.start();
    }

    /**
     * 分类
     * @param holder
     * @param item
     */
    private void convertCategory(ViewHolder holder, MultiItem item) {
        // Nested scrolling is turned off so this inner grid does not take scroll gestures from the
        // outer home list.
        RecyclerView recycler = (RecyclerView) holder.getView(R.id.item_recycler);
        recycler.setNestedScrollingEnabled(false);
        // Four columns over the eight fixed entries below give two rows of four.
        recycler.setLayoutManager(new GridLayoutManager(recycler.getContext(), 4, LinearLayoutManager.VERTICAL, false));
        recycler.setRecycledViewPool(mCategoryPool);

        BaseQuickAdapter<Category, ViewHolder> adapter = new BaseQuickAdapter<Category, ViewHolder>(R.layout.item_home_category_item) {
            @Override
            protected void convert(ViewHolder holder, Category item) {
                holder.setImage(R.id.item_img, item.getImg()).setText(R.id.item_name, item.getName());
            }
        };
        recycler.setAdapter(adapter);
        // Click positions match the order of the entries added below: 0 to 5 open their screens
        // directly, 6 goes through gotoNews with go set, and 7 only shows a toast. If the list is
        // reordered, this switch must be reordered with it.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (position) {
                    case 0:
                        Action.with(holder.itemView).start(RentActivity.class);
                        break;
                    case 1:
                        Action.with(holder.itemView).start(SecondActivity.class);
                        break;
                    case 2:
                        Action.with(holder.itemView).start(JobActivity.class);
                        break;
                    case 3:
                        Action.with(holder.itemView).start(CloudGoodsActivity.class);
                        break;
                    case 4:
                        Action.with(holder.itemView).start(PublishRepairActivity.class);
                        break;
                    case 5:
                        Action.with(holder.itemView).start(PublishLogisticsActivity.class);
                        break;
                    case 6:
                        // This opens the news list at once if mNewsBean is cached; otherwise it
                        // requests the categories with a loading view and opens the list when the
                        // request succeeds.
                        gotoNews(holder.itemView.getContext(), true);
                        break;
                    case 7:
                        ToastUtils.showLongToast(mContext,"正在开发中,敬请期待");
                        break;
                }
            }
        });

        // The category list is rebuilt with fixed text and icons on every bind; nothing here comes
        // from the row's item.
        List<Category> list = new ArrayList<>();
        list.add(new Category("租赁", R.drawable.home_category_1));
        list.add(new Category("二手", R.drawable.home_category_2));
        list.add(new Category("机手之家", R.drawable.home_category_3));
        list.add(new Category("云机械", R.drawable.home_cloud));
        list.add(new Category("设备维修", R.drawable.home_category_5));
        list.add(new Category("物流信息", R.drawable.home_category_6));
        list.add(new Category("行业资讯", R.drawable.home_category_7));
        list.add(new Category("更多", R.drawable.home_category_8));

        adapter.setNewData(list);
    }

    /**
     * 精品推荐
     * @param holder
     * @param item
     */
    private void convertRecommend(ViewHolder holder, MultiItem item) {
        // The five id arrays are indexed in parallel. Slot 0 is the left tile, and slots 1 and 2
        // are the right-top and right-bottom tiles going by the id suffixes.
        int[] titleIds = {R.id.item_title_lt, R.id.item_title_rt, R.id.item_title_rb};
        int[] text2Ids = {R.id.item_text2_1, R.id.item_text2_2, R.id.item_text2_3};
        int[] text3Ids = {R.id.item_text3_1, R.id.item_text3_2, R.id.item_text3_3};
        int[] textIds = {R.id.item_text_lt, R.id.item_text_rt, R.id.item_text_rb};
        int[] imageIds = {R.id.item_img_lt, R.id.item_img_rt, R.id.item_img_rb};

        TextView[] mTitle = new TextView[3];
        TextView[] mBrand = new TextView[3];
        TextView[] mPrice = new TextView[3];
        TextView[] mAddress = new TextView[3];
        ImageView[] mImage = new ImageView[3];

        // The loop bound comes from textIds, but all five id arrays hold three entries, so each
        // array of views fills slots 0 to 2.
        for (int i = 0, length = textIds.length; i < length; i++) {
            mTitle[i] = (TextView) holder.getView(titleIds[i]);
            mBrand[i] = (TextView) holder.getView(text2Ids[i]);
            mPrice[i] = (TextView) holder.getView(text3Ids[i]);
            mAddress[i] = (TextView) holder.getView(textIds[i]);
            mImage[i] = (ImageView) holder.getView(imageIds[i]);
        }

        // The row's extra holds the ad images, and setImage is given index 0, so the first image
        // is the one shown.
        final List<Image> ads = (List<Image>) item.getExtra();
        ImageView ad = (ImageView) holder.getView(R.id.item_ad);
        ImageUtils.setImage(ad,ads,0);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = ads.get(0).getLink().replaceAll(" ", "");
                // The tap opens CloudGoodsActivity whatever the ad image's link holds.
                Action.with(holder.itemView).start(CloudGoodsActivity.class);
            }
        });

        // The row's data holds the featured goods; only the first three are shown, one per slot,
        // and further entries are ignored.
        final List<BaseGoods> goods = (List<BaseGoods>) item.getData();

        // With no goods the method returns after the ad is bound, so the three slots keep their
        // earlier text and listeners.
        if (goods == null || goods.size() == 0) {
            return;
        }

        mTitle[0].setText(goods.get(0).getTitle());
        mBrand[0].setText(goods.get(0).getBrand());
        // Flag 1 gives a plain price suffix and any other flag gives a per-month suffix; for
        // example, price 12 with flag 1 reads "12万", and with flag 2 it reads "12万/月".
        if (((BaseGoods) goods.get(0)).getFlag() == 1){
            mPrice[0].setText(goods.get(0).getPrice() + "万");
        }else {
            mPrice[0].setText(goods.get(0).getPrice() + "万/月");
        }
        mAddress[0].setText(goods.get(0).getAddress());

        ImageUtils.setImageFitCenter(mImage[0], goods.get(0).getImages(), 0);

        ((ViewGroup) mTitle[0].getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Action.with(holder.itemView)
                        .putExtra("actionEntity", (Serializable) goods.get(0))
                        .putExtra("actionFlag", goods.get(0).getFlag())
                        .start(DetailActivity.class);
            }
        });

        // Slots 1 and 2 are filled only when that many goods exist: a list of two fills slots 0
        // and 1 and leaves slot 2 as it was.
        if (goods.size() > 1) {
            mTitle[1].setText(goods.get(1).getTitle());
            mBrand[1].setText(goods.get(1).getBrand());
            if (((BaseGoods) goods.get(1)).getFlag() == 1){
                mPrice[1].setText(goods.get(1).getPrice() + "万");
            }else {
                mPrice[1].setText(goods.get(1).getPrice() + "万/月");
            }
            mAddress[1].setText(goods.get(1).getAddress());

            ImageUtils.setImageFitCenter(mImage[1], goods.get(1).getImages(), 0);

            ((ViewGroup) mTitle[1].getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Action.with(holder.itemView)
                            .putExtra("actionEntity", (Serializable) goods.get(1))
                            .putExtra("actionFlag", goods.get(1).getFlag())
                            .start(DetailActivity.class);
                }
            });
        }
        if (goods.size() > 2) {
            mTitle[2].setText(goods.get(2).getTitle());
            mBrand[2].setText(goods.get(2).getBrand());
            if (((BaseGoods) goods.get(2)).getFlag() == 1){
                mPrice[2].setText(goods.get(2).getPrice() + "万");
            }else {
                mPrice[2].setText(goods.get(2).getPrice() + "万/月");
            }
            mAddress[2].setText(goods.get(2).getAddress());

            ImageUtils.setImageFitCenter(mImage[2], goods.get(2).getImages(), 0);

            ((ViewGroup) mTitle[2].getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Action.with(holder.itemView)
                            .putExtra("actionEntity", (Serializable) goods.get(2))
                            .putExtra("actionFlag", goods.get(2).getFlag())
                            .start(DetailActivity.class);
                }
            });
        }
    }

    /**
     * 租赁、二手
     *
     * @param holder
     * @param item
     */
    private void convertGrid(ViewHolder holder, MultiItem item) {


        // The header and divider are made visible first so that a view last hidden by an empty row
        // shows again when this row has goods.
        TextView title = (TextView) holder.getView(R.id.item_name);
        TextView more = (TextView) holder.getView(R.id.item_more);
        View divider = holder.getView(R.id.item_divider);
        divider.setVisibility(View.VISIBLE);
        ((ViewGroup) title.getParent()).setVisibility(View.VISIBLE);
        // Null or empty data hides the header row and divider and returns before the nested grid
        // is set up.
        if (item.getData() == null) {
            divider.setVisibility(View.GONE);
            ((ViewGroup) title.getParent()).setVisibility(View.GONE);
            return;
        }
        final List<BaseGoods> list = (List<BaseGoods>) item.getData();
        if(list.size() == 0){
            divider.setVisibility(View.GONE);
            ((ViewGroup) title.getParent()).setVisibility(View.GONE);
            return;
        }
        Class<?> target;
        // Only the first element decides the header and the "more" target: a DeviceGoods there
        // selects the second-hand screen, and anything else selects the rent screen, whatever the
        // other elements are.
        if(list.get(0) instanceof DeviceGoods){ // 二手
            title.setText("二手");
            target = SecondActivity.class;
        }else { // 租赁
            title.setText("租赁");
            target = RentActivity.class;
        }

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Action.with(holder.itemView)
                        .start(target);
            }
        });

        // The copy gives the click handler a list it can index by adapter position; it holds the
        // same elements in the same order as the row's data.
        final List<BaseGoods> goods = new ArrayList<>();

        for (BaseGoods goodsitem : list) {
            goods.add(goodsitem);
        }

        RecyclerView recycler = (RecyclerView) holder.getView(R.id.item_recycler);
        recycler.setNestedScrollingEnabled(false);
        recycler.setRecycledViewPool(mGridPool);
        recycler.setLayoutManager(new GridLayoutManager(recycler.getContext(), 2, LinearLayoutManager.VERTICAL, false));

        ItemDecoration mItemDecoration = new ItemDecoration()
                .setBottomVisible(false)
                .setLeftVisible(false)
                .setRightVisible(false)
                .setColor(ResUtils.getColor(R.color.background))
                .setDecorationSize(8)
                ;
        // The nested RecyclerView is reused across binds, so the divider is added only when none
        // is present; without this check, each rebind would stack one more gap.
        if (recycler.getItemDecorationCount() == 0) {
            recycler.addItemDecoration(mItemDecoration);
        }

        BaseQuickAdapter<BaseGoods, ViewHolder> adapter = new BaseQuickAdapter<BaseGoods, ViewHolder>(R.layout.item_common_machine) {
            @Override
            protected void convert(ViewHolder holder, BaseGoods item) {
                // LeaseInfo items get the per-month price format and all other goods get the plain
                // one; the number itself comes from Utils.toMoneyStr.
                String format = "¥%s万";
                if (item instanceof LeaseInfo){
                    format = "¥%s万/月";
                }
                holder.setText(R.id.item_title, item.getTitle())
                        .setText(R.id.item_price, Text.format(format, Utils.toMoneyStr(item.getPrice())))
                        .setText(R.id.item_location, item.getAddress())
                        .setText(R.id.item_time, item.getUseTime() + "小时");
                ImageUtils.setImage((ImageView) holder.getView(R.id.item_img), item.getImages(), 0);
            }
        };

        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The flag passed on is 2 for LeaseInfo and 1 for any other goods, which matches
                // the flag test in convertRecommend, where 1 means the plain price.
                int flag = adapter.getItem(position) instanceof LeaseInfo? 2 : 1;
                Action.with(view)
                    .putExtra("actionEntity", (Serializable) goods.get(position))
                    .putExtra("actionFlag", flag)
                    .start(DetailActivity.class);
            }
        });


        adapter.setNewData(goods);
    }

    /**
     * 猜你喜欢
     *
     * @param holder
     * @param item
     */
    private void convertLike(ViewHolder holder, MultiItem item) {
        // This nested list lays out vertically in one column and takes its children from
        // mLikePool.
        RecyclerView recycler = (RecyclerView) holder.getView(R.id.item_recycler);
        recycler.setNestedScrollingEnabled(false);
        recycler.setRecycledViewPool(mLikePool);
        recycler.setLayoutManager(new LinearLayoutManager(recycler.getContext(), LinearLayoutManager.VERTICAL, false));

        ItemDecoration mItemDecoration = new ItemDecoration()
                .setBottomVisible(false)
                .setLeftVisible(false)
                .setRightVisible(false)
                .setColor(ResUtils.getColor(R.color.background))
                .setDecorationSize(1);
        // As in convertGrid, the one-pixel divider is added only the first time this RecyclerView
        // is bound.
        if (recycler.getItemDecorationCount() == 0) {
            recycler.addItemDecoration(mItemDecoration);
        }

        // A fresh HomeAdapter2 is made on each bind and replaces the list's adapter.
        HomeAdapter2 adapter = new HomeAdapter2();

        recycler.setAdapter(adapter);

        // show at most five items
        List list = (List) item.getData();
        // Null data is passed through unchanged. A list of eight yields subList(0, 5), a view of
        // its first five elements; a list of three is passed whole.
        adapter.setNewData(item.getData() == null || list.size() <= 5 ? list : list.subList(0, 5));
    }

    /**
     * 招聘、求职
     *
     * @param holder
     * @param item
     */
    private void convertOther(ViewHolder holder, MultiItem item) {
        // The row carries two lists: data holds recruits for tab 0 and extra holds jobs for tab 1.
        final List<Recruit> recruits = (List<Recruit>) item.getData();
        final List<Job> jobs = (List<Job>) item.getExtra();

        final BaseQuickAdapter<Recruit, ViewHolder> recruitAdapter = new BaseQuickAdapter<Recruit, ViewHolder>(R.layout.item_home_other_item, recruits) {
            @Override
            protected void convert(ViewHolder holder, Recruit item) {
                holder.setText(R.id.item_title, item.getTitle())
                        .setText(R.id.item_request, Text.format("要求工作经验%s年", item.getExperience()))
                        .setText(R.id.item_location, item.getAddress())
                        .setText(R.id.item_entry, "入职时间：" + item.getReleaseTime())
                        .setText(R.id.item_price, Text.format("%s-%s元/月",
                                Utils.toMoneyStr(item.getMinsalary()),
                                Utils.toMoneyStr(item.getMaxsalary())))
                        .setText(R.id.item_time, item.getReleaseTime());
                // The click reads getAdapterPosition at tap time, so it indexes recruits by where
                // the item now sits rather than by the position captured when the item was bound.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Action.with(holder.itemView)
                                .putExtra("actionEntity", (Serializable) recruits.get(holder.getAdapterPosition()))
                                .start(RecruitInfoActivity.class);

                    }
                });
            }
        };

        final BaseQuickAdapter<Job, ViewHolder> jobAdapter = new BaseQuickAdapter<Job, ViewHolder>(R.layout.item_home_other_item, jobs) {
            @Override
            protected void convert(ViewHolder holder, Job item) {
                // A job with no manipulator shows an empty location instead of reading an address
                // from null.
                String address = item.getManipulator() == null? "" : item.getManipulator().getAddress();
                holder.setText(R.id.item_title, item.getTitle())
                        .setText(R.id.item_request, Text.format("工作经验%s年", item.getYears()))
                        .setText(R.id.item_location, address)
                        .setGone(R.id.item_entry, false)
                        .setText(R.id.item_price, Utils.toMoneyStr(item.getSalary()) + "元/月")
                        .setText(R.id.item_time, item.getEntryTime());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Action.with(holder.itemView)
                                .putExtra("actionEntity", (Serializable) jobs.get(holder.getAdapterPosition()))
                                .start(JobInfoActivity.class);
                    }
                });
            }
        };

        // Focus is enabled on the inner list here, and nested scrolling is turned off so the outer
        // home list keeps the scroll.
        final RecyclerView recycler = (RecyclerView) holder.getView(R.id.item_recycler);
        recycler.setNestedScrollingEnabled(false);
        recycler.setRecycledViewPool(mOtherPool);
        recycler.setFocusable(true);
        recycler.setFocusableInTouchMode(true);
        recycler.setLayoutManager(new LinearLayoutManager(recycler.getContext(), LinearLayoutManager.VERTICAL, false));
        CommonTabLayout tabs = (CommonTabLayout) holder.getView(R.id.item_tab);
        // The same mTabs list is given to every bind, so tab indices stay the same between rows.
        tabs.setTabData(mTabs);
        // This restores the stored tab, and the adapter set at the end matches it.
        tabs.setCurrentTab(mCurrentTab);
        // Both selecting and reselecting a tab store its index in mCurrentTab and swap the list's
        // adapter, so a later rebind of this row opens on the same tab.
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mCurrentTab = position;
                recycler.setAdapter(position == 1 ? jobAdapter : recruitAdapter);
            }

            @Override
            public void onTabReselect(int position) {
                mCurrentTab = position;
                recycler.setAdapter(position == 1 ? jobAdapter : recruitAdapter);
            }
        });
        holder.getView(R.id.item_more)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Action.with(v).start(JobActivity.class);
                    }
                });

        // The adapter is chosen by the same rule as in the tab listener, so the list matches the
        // tab set above.
        recycler.setAdapter(mCurrentTab == 1 ? jobAdapter : recruitAdapter);
    }


    /**
     * When go is set and a cached result exists, the news list opens at once with no request.
     * Otherwise a request is made, tagged with the context, and a red loading view is shown only
     * when go is set. A success always updates the cache, but the list opens only when go is set.
     * A failure shows its message only when go is set, so a failed preload passes silently.
     */
    private void gotoNews(final Context context, final boolean go) {
        if (go && mNewsBean != null) {
            Action.with(context)
                    .putExtra("actionEntity", mNewsBean)
                    .start(NewsListActivity.class);
            return;
        }
        OkRequest request = OkUtils.toObj(NewsBean.class)
                .get("http://www.app-server.example/api//informationClassify/all")
                .tag(context);
        // The constructor's preload has a null context, so the loading view is attached only on a
        // user-triggered call, which has a real context.
        if (go) {
            request.loading(context)
                    .loadingColor(0xffff0000);
        }
        request.execute(new Callback<NetData<NewsBean>>() {
            @Override
            public void onSucceed(NetData<NewsBean> data) {
                // The cache is overwritten on every success, so a later tap uses the most recent
                // categories.
                mNewsBean = data.getData();
                if (go) {
                    Action.with(context)
                            .putExtra("actionEntity", mNewsBean)
                            .start(NewsListActivity.class);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (go) {
                    App.toast(msg);
                }
            }
        });
    }
}
