/*
 * Implemented by HomeFragment; each CharacterButton calls it with the clicked view and its type
 * string.
 */
package com.dalvevo.tw.login.helper;

import android.view.View;

/**
 * A click on one of the login screen's buttons, with the button's login type.
 */
public interface HomeOnClickListener {
    void onClick(View view, String type);
}
