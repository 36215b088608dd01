/*
 * Shows the specification sheet of one machine. The goods passed in the intent under
 * "actionEntity" supply the brand, type and model, which are sent as query parameters. The
 * returned record fills ten text views set up as five label/value pairs. onInit sets the layout
 * and hooks the refresh manager to refreshData; on success the record goes to init, and on failure
 * the error is shown as a toast. Within each pair, labels and values are written one per line, so
 * the two columns line up row by row.
 */
package com.melvolor.machine.ui.home;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.BaseGoods;
import com.ixvinia.android.ui.BaseActivity;
import com.ixvinia.android.ui.RefreshManager;
import com.ixvinia.java.util.Text;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

public class MachineInfoActivity extends BaseActivity {

    /**
     * Each L view holds the labels of one block and the R view with the same number holds its
     * values; init always fills the two together.
     */
    @BindView(R.id.machine_text_l1)
    TextView mMachineTextL1;
    @BindView(R.id.machine_text_r1)
    TextView mMachineTextR1;
    @BindView(R.id.machine_text_l2)
    TextView mMachineTextL2;
    @BindView(R.id.machine_text_r2)
    TextView mMachineTextR2;
    @BindView(R.id.machine_text_l3)
    TextView mMachineTextL3;
    @BindView(R.id.machine_text_r3)
    TextView mMachineTextR3;
    @BindView(R.id.machine_text_l4)
    TextView mMachineTextL4;
    @BindView(R.id.machine_text_r4)
    TextView mMachineTextR4;
    @BindView(R.id.machine_text_l5)
    TextView mMachineTextL5;
    @BindView(R.id.machine_text_r5)
    TextView mMachineTextR5;

    /**
     * Read once in onInit; refreshData reads its brand, type and model, so it must be set before
     * the first refresh starts.
     */
    private BaseGoods mGoods;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        setContentView(R.layout.activity_home_machine_info);
        getToolbarManager().setTitle("机械详情");

        // If the extra is absent, mGoods stays null and refreshData throws on its first getter
        // call.
        mGoods = (BaseGoods) getIntent().getSerializableExtra("actionEntity");

        // Load-more is switched off because the screen shows a single record. Nothing else in
        // onInit calls refreshData, so autoRefresh is what starts the first load.
        getRefreshManager().setPureScrollMode(false)
                .setEnableLoadMore(false)
                .setOnRefreshCallback(new RefreshManager.OnRefreshCallback() {
                    @Override
                    public void onRefresh(RefreshManager manager, int action) {
                        refreshData();
                    }
                })
                .autoRefresh();
    }

    /**
     * Rewrites all five blocks from one record. setText("") before the appends drops the text left
     * by an earlier refresh; without it, every refresh would append the lines again. The Nth line
     * of an L view labels the Nth line of its R view, so a new field must be appended to both
     * views at the same position.
     */
    private void init(Temp temp) {
        mMachineTextL1.setText("");
        mMachineTextL1.append("不带套管\n");
        mMachineTextL1.append("带套管\n");
        mMachineTextL1.append("最大钻孔深度\n");
        mMachineTextL1.append("工作状态钻机尺寸 长*宽*高\n");
        mMachineTextL1.append("运输状态钻机尺寸 长*宽*高\n");
        mMachineTextL1.append("整机质量(标准配置下不含钻具)");

        mMachineTextR1.setText("");
        // Text.format puts the field into the %s slot with its unit. For example, nocasing "800"
        // becomes Φ800mm followed by a newline.
        mMachineTextR1.append(Text.format("Φ%smm\n", temp.getNocasing()));
        mMachineTextR1.append(Text.format("Φ%smm\n", temp.getCasing()));
        mMachineTextR1.append(Text.format("%sm\n", temp.getDepth()));
        mMachineTextR1.append(Text.format("%smm\n", temp.getWorksize()));
        mMachineTextR1.append(Text.format("%smm\n", temp.getSportsize()));
        // The last line of each block has no trailing newline, so neither view ends with an empty
        // line and both columns keep the same line count.
        mMachineTextR1.append(Text.format("%st", temp.getWeight()));

        mMachineTextL2.setText("");
        mMachineTextL2.append("发动机型号\n");
        mMachineTextL2.append("发动机额定功率/转速");

        mMachineTextR2.setText("");
        // The engine name carries no unit, so it is turned into a string directly rather than
        // through Text.format.
        mMachineTextR2.append(String.valueOf(temp.getEngine()));
        mMachineTextR2.append("\n");
        mMachineTextR2.append(Text.format("%skw", temp.getPower()));

        // Block 3 has only one row, so setText replaces the text directly instead of clearing and
        // appending.
        mMachineTextL3.setText("最大工作压力");
        mMachineTextR3.setText(Text.format("%smpa", temp.getPressure()));

        mMachineTextL4.setText("");
        mMachineTextL4.append("最大扭矩\n");
        mMachineTextL4.append("钻进转速\n");
        mMachineTextL4.append("抛土转速");

        mMachineTextR4.setText("");
        // For example, torque "120" and rev "30" produce the lines "120kn.m." and "30r/min",
        // matching the first two label lines of L4.
        mMachineTextR4.append(Text.format("%skn.m.\n", temp.getTorque()));
        mMachineTextR4.append(Text.format("%sr/min\n", temp.getRev()));
        mMachineTextR4.append(Text.format("%sr/min", temp.getWorkRev()));

        mMachineTextL5.setText("");
        mMachineTextL5.append("最大加压力\n");
        mMachineTextL5.append("加压油缸最大提升力\n");
        mMachineTextL5.append("行程");

        mMachineTextR5.setText("");
        mMachineTextR5.append(Text.format("%skn\n", temp.getSuerPa()));
        mMachineTextR5.append(Text.format("%skn\n", temp.getSureKn()));
        mMachineTextR5.append(Text.format("%smm", temp.getTrip()));
    }

    /**
     * Fetches the record for the current goods. toObj(Temp.class) makes the response parse into
     * Temp. tag(this) ties the request to this activity, and extra hands the refresh layout to the
     * request helper.
     */
    private void refreshData() {
        OkUtils.toObj(Temp.class).get("http://www.machine-app.example/api//deviceInfor/getInfor")
                .tag(this)
                .extra(getRefreshManager().getRefreshLayout())
                .params("brand", mGoods.getBrand())
                .params("baseType", mGoods.getType())
                .params("model", mGoods.getModel())
                .execute(new Callback<NetData<Temp>>() {
                    @Override
                    public void onSucceed(NetData<Temp> data) {
                        // The refresh indicator is finished before the views are filled.
                        getRefreshManager().refreshSucceed();
                        // data.getData() is the parsed Temp. init dereferences it on its first
                        // line, so a response without data throws here.
                        MachineInfoActivity.this.init(data.getData());
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        // On failure the values from the last successful load stay on screen, and
                        // only the message is shown.
                        getRefreshManager().refreshFailed();
                        App.toast(errorMsg);
                    }
                });
    }

    /**
     * Holder the response is parsed into. Every field except id is a string, so init prints the
     * values as they arrive. init displays fifteen fields; id, baseType, brand and model are
     * stored but not shown.
     */
    final static class Temp{

        private int id;
        private String casing;
        private String nocasing;
        private String depth;
        private String worksize;
        private String sportsize;
        private String weight;
        private String engine;
        private String power;
        private String pressure;
        private String torque;
        private String rev;
        private String workRev;
        private String suerPa;
        private String sureKn;
        private String trip;
        private String baseType;
        private String brand;
        private String model;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCasing() {
            return casing;
        }

        public void setCasing(String casing) {
            this.casing = casing;
        }

        public String getNocasing() {
            return nocasing;
        }

        public void setNocasing(String nocasing) {
            this.nocasing = nocasing;
        }

        public String getDepth() {
            return depth;
        }

        public void setDepth(String depth) {
            this.depth = depth;
        }

        public String getWorksize() {
            return worksize;
        }

        public void setWorksize(String worksize) {
            this.worksize = worksize;
        }

        public String getSportsize() {
            return sportsize;
        }

        public void setSportsize(String sportsize) {
            this.sportsize = sportsize;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getEngine() {
            return engine;
        }

        public void setEngine(String engine) {
            this.engine = engine;
        }

        public String getPower() {
            return power;
        }

        public void setPower(String power) {
            this.power = power;
        }

        public String getPressure() {
            return pressure;
        }

        public void setPressure(String pressure) {
            this.pressure = pressure;
        }

        public String getTorque() {
            return torque;
        }

        public void setTorque(String torque) {
            this.torque = torque;
        }

        public String getRev() {
            return rev;
        }

        public void setRev(String rev) {
            this.rev = rev;
        }

        public String getWorkRev() {
            return workRev;
        }

        public void setWorkRev(String workRev) {
            this.workRev = workRev;
        }

        public String getSuerPa() {
            return suerPa;
        }

        public void setSuerPa(String suerPa) {
            this.suerPa = suerPa;
        }

        public String getSureKn() {
            return sureKn;
        }

        public void setSureKn(String sureKn) {
            this.sureKn = sureKn;
        }

        public String getTrip() {
            return trip;
        }

        public void setTrip(String trip) {
            this.trip = trip;
        }

        public String getBaseType() {
            return baseType;
        }

        public void setBaseType(String baseType) {
            this.baseType = baseType;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }
    }

}
