/*
 * Defines nine fixed permission groups, each pairing a display name, a list of Android manifest
 * permission strings and a drawable icon resource. The static block builds every group once from
 * the nested Group lists, and the private constructor allows no others. Content text and icon can
 * be changed afterwards through the setters. Because the groups are static, those changes are
 * shared by every caller. getPermission maps a content string back to a group by comparing it with
 * each group's current content.
 */
package com.ixvinia.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.support.annotation.DrawableRes;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * 说明：权限组，[建议]用于提供每个权限的提示内容和图标设定
 */
public final class Permission {

    /**
     * 获取权限组名称
     * @return 权限组名称
     */
    public String getName() {
        return name;
    }

    /**
     * 获取权限组
     * @return 权限组
     */
    List<String> getGroup() {
        // Returns the shared list from Group itself rather than a copy.
        return group;
    }

    public void setRes(@DrawableRes int res) {
        this.res = res;
    }

    public int getRes() {
        return res;
    }

    /**
     * Content stays null until set here, and getPermission skips any group whose content is still
     * null.
     */
    void setContent(String content) {
        this.content = content;
    }

    String getContent() {
        return content;
    }

    /**
     * Name, group list and initial icon are fixed by the static block below. Only content and res
     * can change later.
     */
    final private String name;
    final private List<String> group;
    /**
     * Used by getPermission as the lookup key back to this group.
     */
    private String content;

    @DrawableRes
    private int res;

    /**
     * 日历权限
     */
    public static final Permission CALENDAR;
    /**
     * 相机权限
     */
    public static final Permission CAMERA;
    /**
     * 通讯录权限
     */
    public static final Permission CONTACTS;
    /**
     * 位置权限
     */
    public static final Permission LOCATION;
    /**
     * 麦克风权限
     */
    public static final Permission MICROPHONE;
    /**
     * 电话权限
     */
    public static final Permission PHONE;
    /**
     * 传感器权限
     */
    public static final Permission SENSORS;
    /**
     * 短信权限
     */
    public static final Permission SMS;
    /**
     * sd卡权限
     */
    public static final Permission STORAGE;

    static {
        CALENDAR = new Permission("日历", Group.CALENDAR, R.drawable.permission_calendar);
        CAMERA = new Permission("相机", Group.CAMERA, R.drawable.permission_camera);
        CONTACTS = new Permission("通讯录", Group.CONTACTS, R.drawable.permission_contacts);
        LOCATION = new Permission("您的位置", Group.LOCATION, R.drawable.permission_location);
        MICROPHONE = new Permission("麦克风", Group.MICROPHONE, R.drawable.permission_microphone);
        PHONE = new Permission("电话", Group.PHONE, R.drawable.permission_phone);
        SENSORS = new Permission("传感器", Group.SENSORS, R.drawable.permission_sensors);
        SMS = new Permission("短信", Group.SMS, R.drawable.permission_sms);
        STORAGE = new Permission("存储", Group.STORAGE, R.drawable.permission_storage);
    }

    /**
     * Private, so the nine constants below are the only instances.
     */
    private Permission(String name, List<String> group, @DrawableRes int res) {
        this.name = name;
        this.group = group;
        this.res = res;
    }

    /**
     * Tests the groups in fixed order and returns the first whose content equals the argument, so
     * if two groups share the same content the earlier one wins. For example, with CAMERA.content
     * set to "x", getPermission("x") returns CAMERA even if SMS.content is also "x".
     */
    static Permission getPermission(String content) {
        if (CALENDAR.content != null && CALENDAR.content.equals(content)) {
            return CALENDAR;
        } else if (CAMERA.content != null && CAMERA.content.equals(content)) {
            return CAMERA;
        } else if (CONTACTS.content != null && CONTACTS.content.equals(content)) {
            return CONTACTS;
        } else if (LOCATION.content != null && LOCATION.content.equals(content)) {
            return LOCATION;
        } else if (MICROPHONE.content != null && MICROPHONE.content.equals(content)) {
            return MICROPHONE;
        } else if (PHONE.content != null && PHONE.content.equals(content)) {
            return PHONE;
        } else if (SENSORS.content != null && SENSORS.content.equals(content)) {
            return SENSORS;
        } else if (SMS.content != null && SMS.content.equals(content)) {
            return SMS;
        } else {
            // Reached when no earlier group matches, including for null or unknown content.
            // STORAGE is returned here without its own content being compared. For example,
            // getPermission("y") with no group holding "y" returns STORAGE.
            return STORAGE;
        }
    }

    /**
     * Suppresses Android lint's InlinedApi check for the manifest permission constants referenced
     * below.
     */
    @SuppressLint("InlinedApi")
    private static final class Group {

        /**
         * Single-permission groups use Collections.singletonList, which cannot be modified.
         */
        static final List<String> CAMERA = Collections.singletonList(
                Manifest.permission.CAMERA);

        static final List<String> SENSORS = Collections.singletonList(
                Manifest.permission.BODY_SENSORS);

        static final List<String> MICROPHONE = Collections.singletonList(
                Manifest.permission.RECORD_AUDIO);

        /**
         * Multi-permission groups use Arrays.asList, a fixed-size list that cannot grow or shrink.
         */
        static final List<String> CALENDAR = Arrays.asList(
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR);

        static final List<String> CONTACTS = Arrays.asList(
                Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);

        static final List<String> LOCATION = Arrays.asList(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);

        /**
         * PHONE is the largest group, with seven permission strings.
         */
        static final List<String> PHONE = Arrays.asList(
                Manifest.permission.ADD_VOICEMAIL,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.PROCESS_OUTGOING_CALLS,
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.USE_SIP);

        static final List<String> SMS = Arrays.asList(
                Manifest.permission.READ_SMS,
                Manifest.permission.RECEIVE_WAP_PUSH,
                Manifest.permission.RECEIVE_MMS,
                Manifest.permission.RECEIVE_SMS,
                Manifest.permission.SEND_SMS);

        static final List<String> STORAGE = Arrays.asList(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

}
