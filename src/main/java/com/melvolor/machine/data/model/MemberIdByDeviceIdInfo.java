/*
 * An answer with its own success flag. memberId sits in the nested result and reads 0 if absent,
 * and result itself is null when its key is missing.
 */
package com.melvolor.machine.data.model;

/**
 * The response that maps a device id to its member id.
 */
public class MemberIdByDeviceIdInfo {
    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int memberId;

        public int getMemberId() {
            return memberId;
        }
    }
}
