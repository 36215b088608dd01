/*
 * Integer item-type codes held as constants and grouped by name prefix: HOME is 0–5 and 300–303,
 * DETAIL is 100–110, and PUBLISH is 200–212. No two constants share a value, so codes from
 * different groups can sit in one list without being confused.
 */
package com.melvolor.machine.data.local;

public class MultiType {
    public static final int HOME_BANNER      = 0;
    public static final int HOME_CATEGORY    = 1;
    public static final int HOME_RECOMMEND   = 2;
    public static final int HOME_GRID        = 3;
    public static final int HOME_LIKE        = 4;
    public static final int HOME_OTHER       = 5;

    /**
     * The extra HOME codes start at 300, clear of every other range here.
     */
    public static final int HOME_LIKE1       = 300;
    public static final int HOME_LIKE2       = 301;
    public static final int HOME_LIKE3       = 302;
    public static final int HOME_LIKE4       = 303;



    /**
     * DETAIL codes run consecutively from 100; a new one would take 111, well below the PUBLISH
     * range at 200.
     */
    public static final int DETAIL_PAGER     = 100;
    public static final int DETAIL_INFO      = 101;
    public static final int DETAIL_BRIEF     = 102;
    public static final int DETAIL_ENSURE    = 103;
    public static final int DETAIL_BASIC     = 104;
    public static final int DETAIL_CONSULT   = 105;
    public static final int DETAIL_ATTACHMENT= 106;
    public static final int DETAIL_PROCESS   = 107;
    public static final int DETAIL_IMAGES    = 108;
    public static final int DETAIL_DETAIL    = 109;
    public static final int DETAIL_LOCATION  = 110;

    /**
     * PUBLISH codes run from 200 to 212, so 213 is the next free value below the HOME codes at
     * 300.
     */
    public static final int PUBLISH_PAGER    = 200;
    public static final int PUBLISH_EDIT     = 201;
    public static final int PUBLISH_TEXT     = 202;
    public static final int PUBLISH_LOCATION = 203;
    public static final int PUBLISH_ATTACHMENT = 204;
    public static final int PUBLISH_DETAIL   = 205;
    public static final int PUBLISH_SUBMIT   = 206;
    public static final int PUBLISH_LABEL    = 207;
    public static final int PUBLISH_MARGIN   = 208;
    public static final int PUBLISH_HEAD     = 209;
    public static final int PUBLISH_PAY      = 210;
    public static final int PUBLISH_ADD      = 211;
    public static final int PUBLISH_OFFER    = 212;

}
