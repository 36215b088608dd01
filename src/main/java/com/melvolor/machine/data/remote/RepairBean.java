/*
 * Holds a repair request as read from a response: the requester's name, phone and address, the
 * machine's base type, brand and model, the fault type and description, a made time, accept and
 * state codes, a quoted price, and lists of offers and images. It and its nested beans are
 * Serializable, so the whole request with its offers can go into an Intent. Everything is
 * read-only, and the two lists are null when the response leaves them out.
 */
package com.melvolor.machine.data.remote;

import java.io.Serializable;
import java.util.List;

/**
 * A repair request of the user; busin holds the offers made on it.
 */
public class RepairBean implements Serializable {
    private long id;
    private String name;
    private String tel;
    private String address;
    private String baseType;
    private String brand;
    private String model;
    private String type;
    private String describ;
    private String madeTime;
    /**
     * An index into the screen's state names.
     */
    private int acceptState;
    /**
     * state is kept apart from acceptState, and both read as 0 when the key is missing.
     */
    private int state;
    /**
     * Null until a price is quoted.
     */
    private Double price;
    private List<BusinBean> busin;
    private List<ImgsBean> imgs;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }

    public String getBaseType() {
        return baseType;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getType() {
        return type;
    }

    public String getDescrib() {
        return describ;
    }

    public String getMadeTime() {
        return madeTime;
    }

    public int getAcceptState() {
        return acceptState;
    }

    public int getState() {
        return state;
    }

    public Double getPrice() {
        return price;
    }

    public List<BusinBean> getBusin() {
        return busin;
    }

    public List<ImgsBean> getImgs() {
        return imgs;
    }

    /**
     * An offer from a repairer or carrier: the company (name, tel), its contact (ename, etel) and
     * the quoted price.
     */
    public static class BusinBean implements Serializable {
        /**
         * logistic, pricestate and userok are int codes that read as 0 when missing, so 0 cannot
         * be told apart from an absent key.
         */
        private int logistic;
        private String name;
        private String tel;
        private String ename;
        private String etel;
        private String date;
        /**
         * This is a boxed Double, like the request's price, so an offer without a price stays null
         * instead of reading as 0.0. Unboxing it without a null check throws a
         * NullPointerException.
         */
        private Double price;
        private int pricestate;
        private int userok;

        public int getLogistic() {
            return logistic;
        }

        public String getName() {
            return name;
        }

        public String getTel() {
            return tel;
        }

        public String getEname() {
            return ename;
        }

        public String getEtel() {
            return etel;
        }

        public String getDate() {
            return date;
        }

        public Double getPrice() {
            return price;
        }

        public int getPricestate() {
            return pricestate;
        }

        public int getUserok() {
            return userok;
        }
    }

    /**
     * Each image is an object with an imgpath key, not a bare string.
     */
    public static class ImgsBean implements Serializable {
        private String imgpath;

        public String getImgpath() {
            return imgpath;
        }
    }
}
