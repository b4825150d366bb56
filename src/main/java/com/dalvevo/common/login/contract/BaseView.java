/*
 * Gives presenters a Context for requests and toasts without knowing the screen's own type.
 */
package com.dalvevo.common.login.contract;

import android.content.Context;

/**
 * What every screen gives its presenter: the context its requests and messages run in.
 */
public interface BaseView {

    Context getContext();
}
