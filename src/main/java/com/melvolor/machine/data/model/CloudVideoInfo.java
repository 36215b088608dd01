/*
 * Models an answer that has its own success flag and message outside NetData's code. The videos
 * sit two levels down, in result.videoList.
 */
package com.melvolor.machine.data.model;

import java.util.List;

/**
 * The cloud video list response: success flag, message and the videos found.
 */
public class CloudVideoInfo {
    private boolean success;
    /**
     * Typed as Object so any JSON value fits; Gson reads numbers as Double and objects as maps.
     */
    private Object message;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public Object getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * The nested classes are static, so they can be created without an outer instance.
     */
    public static class ResultBean {
        private List<VideoListBean> videoList;

        public List<VideoListBean> getVideoList() {
            return videoList;
        }

        public static class VideoListBean {
            private int id;
            private String name;
            private String time;
            private String liveUrl;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getTime() {
                return time;
            }

            public String getLiveUrl() {
                return liveUrl;
            }
        }
    }
}
