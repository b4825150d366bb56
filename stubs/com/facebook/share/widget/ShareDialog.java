/*
 * Stand-in for the Facebook SDK's ShareDialog (com.facebook.share.widget), whose AAR is not usable
 * here. canShow is true for content that holds a link or a photo with an image. There is no one
 * to ask, so show answers the registered callback at once, on the calling thread: onSuccess with
 * a new post id of its own, unless a test's own call (answerNext) asks for cancel or error.
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

import java.util.UUID;

public class ShareDialog {

    public enum Answer { SUCCESS, CANCEL, ERROR }

    private static Answer nextAnswer = Answer.SUCCESS;

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    /** Makes the next show answer as asked; later shows succeed again. */
    public static void answerNext(Answer answer) {
        nextAnswer = answer;
    }

    /**
     * The CallbackManager is ignored here, unlike the SDK, which routes the dialog's result
     * through it from onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public boolean canShow(ShareContent content) {
        return content != null && content.holdsContent();
    }

    public void show(ShareContent content) {
        Answer answer = nextAnswer;
        nextAnswer = Answer.SUCCESS;
        if (callback == null) {
            return;
        }
        if (!canShow(content)) {
            callback.onError(new FacebookException("nothing to share"));
        } else if (answer == Answer.CANCEL) {
            callback.onCancel();
        } else if (answer == Answer.ERROR) {
            callback.onError(new FacebookException("share failed"));
        } else {
            callback.onSuccess(new Sharer.Result(UUID.randomUUID().toString()));
        }
    }
}
