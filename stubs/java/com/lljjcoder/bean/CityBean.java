// Stand-in for CityPicker 4.x (not served by any registry): the members this app calls.
package com.lljjcoder.bean;

public class CityBean {

    private String mName;

    public CityBean(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
