// Stand-in for CityPicker 4.x (not served by any registry): the members this app calls.
package com.lljjcoder.bean;

public class DistrictBean {

    private String mName;

    public DistrictBean(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
