/*
 * One no-argument callback that carries no data about the closed page.
 */
package com.dalvevo.tw.pf.helper;

/**
 * Told when a platform page is closed.
 */
public interface OnPageCloseCallBack {

    void callBack();
}
