/*
 * Wraps a custom layout in a title-less Dialog: setMessageView swaps the content of a frame, and
 * each button setter fills in one of two buttons and makes it visible.
 */
package com.dalvevo.tw.login.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dalvevo.tw.R;

/**
 * A dialog of one message view above a left and a right button. A button shows once it is set.
 */
public class MessageDialog extends Dialog {

    public MessageDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.e_twui4_widget_message_dialog);
    }

    public void setMessageView(View view) {
        FrameLayout message = findViewById(R.id.message_view);
        // Clearing first means a second call replaces the message view instead of stacking it.
        message.removeAllViews();
        message.addView(view);
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        setButton(R.id.message_left, text, listener);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        setButton(R.id.message_right, text, listener);
    }

    private void setButton(int id, String text, View.OnClickListener listener) {
        Button button = findViewById(id);
        button.setText(text);
        // This is a plain View listener, so a click does not dismiss the dialog; the listener must
        // do that itself.
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }
}
