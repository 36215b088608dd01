/*
 * Serializable holder for a single SN list of strings; the getter returns the stored list itself,
 * and it stays null until set.
 */
package com.melvolor.machine.data.model.cloud;

import java.io.Serializable;
import java.util.List;

/**
 * @Class: 当前用户绑定设备
 **/
public class CurrentUserDevice implements Serializable {
    private List<String> SN;//[String]	SN数组



    public List<String> getSN() {
        return SN;
    }

    public void setSN(List<String> SN) {
        this.SN = SN;
    }


}
