/*
 * Serializable container for three lists of nested beans (buy, enclosure and release entries),
 * each a flat record with getters and setters and no logic apart from ReleaseBean.toString. The
 * outer class and every nested bean implement Serializable, so the whole graph can go through Java
 * serialization. A new type placed in these lists must also be Serializable, or writing throws
 * NotSerializableException. No serialVersionUID is declared, so adding or removing fields changes
 * the computed one, and bytes written earlier then fail to read back. No constructor is declared,
 * so every field starts at null or zero.
 */
package com.melvolor.machine.data.model;

import java.io.Serializable;
import java.util.List;

public class BuyOrRent implements Serializable {

        /**
         * The nested beans are Serializable, so a filled instance can be Java-serialized.
         */
        private List<BuyBean> buy;
        /**
         * Entries that each hold an enclname, an encltype and a double size.
         */
        private List<EnclosureBean> enclosure;
        /**
         * Entries whose toString prints every field they hold.
         */
        private List<ReleaseBean> release;

    /**
     * Returns the field itself, not a copy; the other getters here behave the same way.
     */
    public List<BuyBean> getBuy() {
            return buy;
        }

        /**
         * Stores the caller's list reference, so later changes to that list show through this
         * object.
         */
        public void setBuy(List<BuyBean> buy) {
            this.buy = buy;
        }

        public List<EnclosureBean> getEnclosure() {
            return enclosure;
        }

        public void setEnclosure(List<EnclosureBean> enclosure) {
            this.enclosure = enclosure;
        }

        public List<ReleaseBean> getRelease() {
            return release;
        }

        public void setRelease(List<ReleaseBean> release) {
            this.release = release;
        }

    /**
     * Flat record with no logic: numeric fields default to 0 and strings to null until they are
     * set.
     */
    public static class BuyBean implements Serializable {
        private int account;
        private String baseType;
        private String brand;
        /**
         * Time values such as buytime and publishTime are plain strings; nothing here parses them
         * or checks their format.
         */
        private String buytime;
        private String description;
        /**
         * high and mini are strings too, so any numeric meaning is left to the reader.
         */
        private String high;
        /**
         * id, member, pay and account are ints and read 0 when never set.
         */
        private int id;
        private int member;
        private String mini;
        private String model;
        private int pay;
        private String publishTime;
        private int seisBuy;
        /**
         * The accessors getSell_id and setSell_id keep the underscore from the field name.
         */
        private int sell_id;
        private String sellname;
        /**
         * Declared long, so values above 2147483647 fit, unlike the int fields around it.
         */
        private long senum;
        private int sestate;
        private String setel;
        /**
         * An int, unlike the string time fields above.
         */
        private int usetime;

        public String getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public int getSell_id() {
            return sell_id;
        }

        public void setSell_id(int sell_id) {
            this.sell_id = sell_id;
        }

        public String getMini() {
            return mini;
        }

        public void setMini(String mini) {
            this.mini = mini;
        }

        public int getPay() {
            return pay;
        }

        public void setPay(int pay) {
            this.pay = pay;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getSeisBuy() {
            return seisBuy;
        }

        public void setSeisBuy(int seisBuy) {
            this.seisBuy = seisBuy;
        }

        public String getSetel() {
            return setel;
        }

        public void setSetel(String setel) {
            this.setel = setel;
        }

        public String getBaseType() {
            return baseType;
        }

        public void setBaseType(String baseType) {
            this.baseType = baseType;
        }

        public int getUsetime() {
            return usetime;
        }

        public void setUsetime(int usetime) {
            this.usetime = usetime;
        }

        public int getSestate() {
            return sestate;
        }

        public void setSestate(int sestate) {
            this.sestate = sestate;
        }

        public String getSellname() {
            return sellname;
        }

        public void setSellname(String sellname) {
            this.sellname = sellname;
        }

        public long getSenum() {
            return senum;
        }

        public void setSenum(long senum) {
            this.senum = senum;
        }

        public String getHigh() {
            return high;
        }

        public void setHigh(String high) {
            this.high = high;
        }

        public int getMember() {
            return member;
        }

        public void setMember(int member) {
            this.member = member;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getBuytime() {
            return buytime;
        }

        public void setBuytime(String buytime) {
            this.buytime = buytime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public int getAccount() {
            return account;
        }

        public void setAccount(int account) {
            this.account = account;
        }
    }

    /**
     * Three fields only; size is a double, and no unit for it is stated here.
     */
    public static class EnclosureBean implements Serializable {
        private String enclname;
        private String encltype;
        private double size;

        public String getEncltype() {
            return encltype;
        }

        public void setEncltype(String encltype) {
            this.encltype = encltype;
        }

        public String getEnclname() {
            return enclname;
        }

        public void setEnclname(String enclname) {
            this.enclname = enclname;
        }


        public double getSize() {
            return size;
        }

        public void setSize(double size) {
            this.size = size;
        }
    }

    /**
     * Flat record like BuyBean, with num as a long and every time field as a string.
     */
    public static class ReleaseBean implements Serializable {
        private String descri;
        private int leaseInfor;
        private long num;
        private String cname;
        private String buyTime;
        private String baseType;
        private int lstate;
        private String ctel;
        private int lisbuy;
        private String changeDate;
        private int useTime;
        private String llessor;
        private String model;
        private int id;
        private String beginTime;
        private String brand;
        private String ltel;


        /**
         * Strings are wrapped in single quotes and numbers are not. A null string therefore prints
         * as 'null', the same as the text null; for example, a null brand gives brand='null'.
         */
        @Override
        public String toString() {
            return "ReleaseBean{" +
                    "descri='" + descri + '\'' +
                    ", leaseInfor=" + leaseInfor +
                    ", num=" + num +
                    ", cname='" + cname + '\'' +
                    ", buyTime='" + buyTime + '\'' +
                    ", baseType='" + baseType + '\'' +
                    ", lstate=" + lstate +
                    ", ctel='" + ctel + '\'' +
                    ", lisbuy=" + lisbuy +
                    ", changeDate='" + changeDate + '\'' +
                    ", useTime=" + useTime +
                    ", llessor='" + llessor + '\'' +
                    ", model='" + model + '\'' +
                    ", id=" + id +
                    ", beginTime='" + beginTime + '\'' +
                    ", brand='" + brand + '\'' +
                    ", ltel='" + ltel + '\'' +
                    '}';
        }

        /**
         * The getters and setters below only read or write one field each.
         */
        public String getDescri() {
            return descri;
        }

        public void setDescri(String descri) {
            this.descri = descri;
        }

        public int getLeaseInfor() {
            return leaseInfor;
        }

        public void setLeaseInfor(int leaseInfor) {
            this.leaseInfor = leaseInfor;
        }

        public long getNum() {
            return num;
        }

        public void setNum(long num) {
            this.num = num;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getBuyTime() {
            return buyTime;
        }

        public void setBuyTime(String buyTime) {
            this.buyTime = buyTime;
        }

        public String getBaseType() {
            return baseType;
        }

        public void setBaseType(String baseType) {
            this.baseType = baseType;
        }

        public int getLstate() {
            return lstate;
        }

        public void setLstate(int lstate) {
            this.lstate = lstate;
        }

        public String getCtel() {
            return ctel;
        }

        public void setCtel(String ctel) {
            this.ctel = ctel;
        }

        public int getLisbuy() {
            return lisbuy;
        }

        public void setLisbuy(int lisbuy) {
            this.lisbuy = lisbuy;
        }

        public String getChangeDate() {
            return changeDate;
        }

        public void setChangeDate(String changeDate) {
            this.changeDate = changeDate;
        }

        public int getUseTime() {
            return useTime;
        }

        public void setUseTime(int useTime) {
            this.useTime = useTime;
        }

        public String getLlessor() {
            return llessor;
        }

        public void setLlessor(String llessor) {
            this.llessor = llessor;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getLtel() {
            return ltel;
        }

        public void setLtel(String ltel) {
            this.ltel = ltel;
        }
    }
}
