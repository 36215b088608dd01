/*
 * Binds the mixed "guess you like" rows of a recycler list, where each row wraps goods, a recruit
 * posting or a job. The constructor maps four numeric type codes to two row layouts, and convert
 * picks a binder by code and casts the row's data to match. Each binder fills title, location,
 * price, request and time fields, sets an image, and makes the whole row open a detail screen with
 * the entity passed as the "actionEntity" extra. HomeFragment.shuffleList builds rows with these
 * same four codes.
 */
package com.melvolor.machine.ui.home;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.BaseGoods;
import com.melvolor.machine.data.model.MultiItem;
import com.melvolor.machine.data.model.job.Job;
import com.melvolor.machine.data.model.job.Recruit;
import com.melvolor.machine.ui.home.job.JobInfoActivity;
import com.melvolor.machine.ui.home.job.RecruitInfoActivity;
import com.melvolor.machine.util.ImageUtils;
import com.melvolor.machine.util.Utils;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.util.Action;
import com.ixvinia.java.util.Text;

import java.text.DecimalFormat;

public class HomeAdapter2 extends BaseMultiItemQuickAdapter<MultiItem, ViewHolder> {

    /**
     * The adapter starts with no data, so rows are only added after construction; codes 300 and
     * 301 share the goods layout, and 302 and 303 share the other layout.
     */
    public HomeAdapter2() {
        super(null);
        addItemType(300,R.layout.item_home_guess_you_like_item);
        addItemType(301,R.layout.item_home_guess_you_like_item);
        addItemType(302,R.layout.item_home_like_item);
        addItemType(303,R.layout.item_home_like_item);
    }

    @Override
    protected void convert(ViewHolder holder, MultiItem item) {
        // The cast in each branch must match the code, or a ClassCastException is thrown. A code
        // outside 300–303 leaves the recycled row showing whatever it held before.
        switch (item.getItemType()) {
            case 300:
            case 301: {
                covertGoods(holder,(BaseGoods) item.getData());
                break;
            }
            case 302: {
                covertRecruit(holder,(Recruit) item.getData());
                break;
            }
            case 303: {
                covertJob(holder,(Job) item.getData());
                break;
            }
        }
    }

    private void covertGoods(ViewHolder holder,BaseGoods goods) {
        Log.i(TAG, "covertGoods: =========11111111======>"+ holder);
        // The price goes through Utils.toMoneyStr before it enters the format string, and duration
        // comes from getUseTime.
        holder.setText(R.id.item_title,goods.getTitle())
                .setText(R.id.item_location,goods.getAddress())
                .setText(R.id.item_price, Text.format("¥%s万",Utils.toMoneyStr(goods.getPrice())))
                .setText(R.id.item_duration,Text.format("时长：%d小时",goods.getUseTime()))
                .setText(R.id.item_time,"5小时前");
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag travels with the goods so that DetailActivity receives both the entity
                // and its flag.
                Action.with(v)
                        .putExtra("actionEntity",goods)
                        .putExtra("actionFlag", goods.getFlag())
                        .start(DetailActivity.class);
            }
        });
        ImageUtils.setImage(((ImageView) holder.getView(R.id.item_img)),goods.getImages(),0);
    }

    private void covertJob(ViewHolder holder, Job job) {
        // The address stays empty when there is no manipulator, so the location text never takes a
        // value from a missing object.
        String address = "";
        if (job.getManipulator() != null) {
            address = job.getManipulator().getAddress();
        }
        // The duration field is hidden by passing false to setGone, because job rows have no usage
        // time to show.
        holder.setText(R.id.item_title,job.getTitle())
                .setGone(R.id.item_duration, false)
                .setText(R.id.item_request, Text.format("工作经验%s年",job.getYears()))
                .setText(R.id.item_location, address)
                .setText(R.id.item_price, job.getSalary() + "/月")
                .setText(R.id.item_time, job.getEntryTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Action.with(v).putExtra("actionEntity", job).start(JobInfoActivity.class);
            }
        });
        ImageView imageView = (ImageView) holder.getView(R.id.item_img);
        Glide.with(imageView)
                .load(job.getManipulator() != null && job.getManipulator().getAccount() != null && job.getManipulator().getAccount().getImg() != null && !TextUtils.isEmpty(job.getManipulator().getAccount().getImg().getPath()) ? job.getManipulator().getAccount().getImg().getPath() : R.drawable.ic_launcher)
                .into(imageView);
    }

    private void covertRecruit(ViewHolder holder, Recruit recruit) {
        holder.setText(R.id.item_title, recruit.getTitle())
                .setText(R.id.item_request, Text.format("要求工作经验%s年", recruit.getExperience()))
                .setText(R.id.item_location, recruit.getAddress())
                .setGone(R.id.item_duration, false)
                .setText(R.id.item_price, Text.format("%s-%s元/月", new DecimalFormat("###0.##").format(recruit.getMinsalary()), new DecimalFormat("###0.##").format(recruit.getMaxsalary())))
                .setText(R.id.item_time, recruit.getReleaseTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Action.with(v).putExtra("actionEntity", recruit).start(RecruitInfoActivity.class);
            }
        });
        ImageView imageView = (ImageView) holder.getView(R.id.item_img);
        // This uses the same fallback as job rows: any missing account, image or path loads the
        // launcher icon.
        Glide.with(imageView).load(recruit.getAccount() != null && recruit.getAccount().getImg() != null && !TextUtils.isEmpty(recruit.getAccount().getImg().getPath()) ? recruit.getAccount().getImg().getPath() : R.drawable.ic_launcher).into(imageView);
    }
}
