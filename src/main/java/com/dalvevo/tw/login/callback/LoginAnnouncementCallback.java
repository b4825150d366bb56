/*
 * The two outcomes of LoginAnnouncementDialog's single button.
 */
package com.dalvevo.tw.login.callback;

public interface LoginAnnouncementCallback {
    /** The announcement did not allow login and the user closed it. */
    void onFinish();

    void onAllowLogin();
}
