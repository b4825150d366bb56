/*
 * Response bean with only getters, so its fields come from JSON parsing. In data, imgFlag tells
 * whether the image list or the tips list holds the content to show.
 */
package com.dalvevo.tw.login.bean;

import java.util.List;

/**
 * The server's VIP tips for an account: lines of text, or images when imgFlag is set.
 */
public class VipMessageEntity {

    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * A list stays null when the reply omits it.
     */
    public static class DataBean {
        private boolean imgFlag;
        private List<String> image;
        private List<String> tips;

        public boolean isImgFlag() {
            return imgFlag;
        }

        public List<String> getImage() {
            return image;
        }

        public List<String> getTips() {
            return tips;
        }
    }
}
