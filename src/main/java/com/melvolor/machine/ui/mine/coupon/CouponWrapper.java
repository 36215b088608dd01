/*
 * Holds one page of coupons with paging counters; CouponActivity reads only total and list.
 */
package com.melvolor.machine.ui.mine.coupon;

import java.util.List;

public class CouponWrapper {

    public int pageSize;
    public int total;
    public int pages;
    public int size;
    public int startRow;
    public int endRow;
    public int pageNum;
    public List<Coupon> list;
}
