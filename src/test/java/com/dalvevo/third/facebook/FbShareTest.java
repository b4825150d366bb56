/*
 * Exercises FbApi.share under Robolectric, where the FbShareActivity it starts does the actual
 * share. Each share call builds that activity from the recorded intent, runs it to resumed and
 * reads the last outcome. The tests cover link and photo shares with and without the Facebook app,
 * empty content, and ShareDialog's error and cancel answers, each of which must be reported once.
 */
package com.dalvevo.third.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.facebook.share.widget.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FbShareTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The outcomes of every share in a test pile up here as ok:postId or fail:msg.
     */
    private final List<String> outcomes = new ArrayList<>();
    private ActivityController<FbShareActivity> controller;

    /** Shares through FbApi, runs the activity it starts and returns the last outcome. */
    private String share(String url, String... photos) {
        FbApi.share(app, url, photos, new FbApi.ShareCallback() {
            @Override
            public void onSuccess(String postId) {
                outcomes.add("ok:" + postId);
            }

            @Override
            public void onFail(String msg) {
                outcomes.add("fail:" + msg);
            }
        });
        // FbApi only starts the activity; the outcome appears once that activity is built from the
        // started intent and run through setup.
        controller = Robolectric.buildActivity(FbShareActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The last entry is read because earlier shares in the same test stay in the list; null
        // means no answer has come yet.
        return outcomes.isEmpty() ? null : outcomes.get(outcomes.size() - 1);
    }

    @Test
    public void sharesLink() {
        String outcome = share("https://example.com/game");
        assertTrue(outcome, outcome.matches("ok:.+"));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void photosNeedTheFacebookAppElseFallBackToLink() throws Exception {
        File photo = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A photo alone fails while the Facebook app is absent; with a link added, the share falls
        // back to the link and succeeds.
        assertEquals("fail:share error", share(null, photo.getPath()));
        assertTrue(share("https://example.com/game", photo.getPath()).matches("ok:.+"));

        PackageInfo fbApp = new PackageInfo();
        fbApp.packageName = "com.facebook.katana";
        // Installing the app's package makes photo-only shares succeed, even with an empty path
        // among the photos.
        shadowOf(app.getPackageManager()).installPackage(fbApp);
        assertTrue(share(null, photo.getPath(), "").matches("ok:.+"));
        assertTrue(share(null, photo.getPath(), photo.getPath()).matches("ok:.+"));
    }

    @Test
    public void nothingToShareFailsAtOnce() {
        assertEquals("fail:content is null", share("", new String[0]));
        // The empty share still finishes its activity.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void cancelAndErrorFailOnce() {
        ShareDialog.answerNext(ShareDialog.Answer.ERROR);
        assertEquals("fail:share failed", share("https://example.com/game"));
        ShareDialog.answerNext(ShareDialog.Answer.CANCEL);
        assertEquals("fail:Cancel", share("https://example.com/game"));

        // Pausing and resuming the last activity must not report its outcome a second time.
        controller.pause().resume();
        assertEquals(2, outcomes.size());
    }
}
