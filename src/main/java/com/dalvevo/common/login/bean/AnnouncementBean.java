/*
 * Holds an announcement parsed by GsonUtil from the reply's data object. With no setters, the
 * fields are filled only by parsing, and allowLogin is false when the field is absent.
 */
package com.dalvevo.common.login.bean;

/**
 * An announcement shown before login, such as a maintenance notice; allowLogin tells whether
 * the game may be entered while it is up.
 */
public class AnnouncementBean {

    private String title;
    private String content;
    private boolean allowLogin;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isAllowLogin() {
        return allowLogin;
    }
}
