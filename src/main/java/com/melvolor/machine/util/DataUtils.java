/*
 * Supplies the fixed option lists the pickers show, and turns StringBean lists into their names.
 */
package com.melvolor.machine.util;

import com.melvolor.machine.data.model.StringBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Option lists for the publish pickers.
 */
public class DataUtils {

    public static List<String> toStrList(List<StringBean> beans) {
        List<String> list = new ArrayList<>();
        // A null list gives an empty list rather than null, so pickers can always be filled.
        if (beans != null) {
            for (StringBean bean : beans) {
                list.add(bean.getName());
            }
        }
        return list;
    }

    /** 购买年份：今年起往前 20 年 */
    public static List<String> getYears() {
        // Counted down from the current year, so the newest comes first: for year Y the list runs
        // Y, Y-1, down to Y-19.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            list.add(String.valueOf(year - i));
        }
        return list;
    }

    public static List<String> getSexSimpleList() {
        // Arrays.asList gives a fixed-size list; adding or removing items throws, so copy it
        // before changing it.
        return Arrays.asList("男", "女");
    }

    public static List<String> getEducationSimpleList() {
        return Arrays.asList("初中", "高中", "中专", "大专", "本科", "硕士", "博士");
    }

    /** PublishJobActivity sends state 1 when the text contains "找到". */
    public static List<String> getJobStatusList() {
        return Arrays.asList("正在找工作", "已经找到工作");
    }
}
