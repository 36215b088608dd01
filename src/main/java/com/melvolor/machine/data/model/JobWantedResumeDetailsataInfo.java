/*
 * Mirrors the nested answer only down to the image path: manipulator, then account, then img, then
 * imgpath. Any level may be null, so readers must check each step.
 */
package com.melvolor.machine.data.model;

/**
 * A resume's details, read only for the head image of its manipulator's account.
 */
public class JobWantedResumeDetailsataInfo {
    private ManipulatorBean manipulator;

    public ManipulatorBean getManipulator() {
        return manipulator;
    }

    public static class ManipulatorBean {
        private AccountBean account;

        public AccountBean getAccount() {
            return account;
        }

        public static class AccountBean {
            private ImgBean img;

            public ImgBean getImg() {
                return img;
            }

            public static class ImgBean {
                /**
                 * Read under its own key here, unlike Image, which maps imgpath into path.
                 */
                private String imgpath;

                public String getImgpath() {
                    return imgpath;
                }
            }
        }
    }
}
