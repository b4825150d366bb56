/*
 * Runs one Facebook share as a short-lived activity and reports the outcome through
 * FbApi.shareSuccess or FbApi.shareFail. The static share method packs a URL and photo paths into
 * an intent. onCreate reads them back, registers one callback on a ShareDialog, and tries a photo
 * share before falling back to a link share. Dialog results come back through onActivityResult
 * into the static CallbackManager, which drives that callback, and each callback branch finishes
 * the activity. onResume adds one more way out: a later resume reports success with an empty post
 * id when no callback has finished the activity yet.
 */
package com.dalvevo.third.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.LogUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

public class FbShareActivity extends Activity {

    private static final String TAG = FbShareActivity.class.getSimpleName();
    /**
     * Intent extra keys and the one action value onCreate accepts. share writes them and onCreate
     * reads them, so both sides must use these same constants.
     */
    private static final String ACTION = "action";
    private static final String ACTION_SHARE = "share";
    private static final String SHARE_URL = "share_url";
    private static final String SHARE_PHOTO = "share_photo";
    /**
     * Static so onActivityResult can forward results to it; each onCreate replaces it with a fresh
     * manager.
     */
    private static CallbackManager mCallbackManager;
    /**
     * This stays false until the first onResume. Any later resume, such as returning from the
     * share UI, counts as success unless a share result already finished the activity.
     */
    private boolean isfinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is built in code: a centered white-on-blue "f" label on a white background,
        // visible while the share UI opens on top.
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundColor(Color.WHITE);

        TextView textView = new TextView(this);
        textView.setText("  f  ");
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.parseColor("#0084ff"));
        textView.setTextSize(64);
        textView.getPaint().setFakeBoldText(true);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        frameLayout.addView(textView, params);
        setContentView(frameLayout);

        // Created before any share starts, so registerCallback and onActivityResult have a manager
        // to use.
        mCallbackManager = CallbackManager.Factory.create();

        String action = getIntent().getStringExtra(ACTION);
        LogUtil.i(TAG, "action: " + action);

        // Any other action, including a missing extra (null), only logs and finishes without
        // calling FbApi.
        if (ACTION_SHARE.equals(action)) {
            String shareUrl = getIntent().getStringExtra(SHARE_URL);
            String[] sharePhotos = getIntent().getStringArrayExtra(SHARE_PHOTO);

            // A null or zero-length array counts as no photos. An array holding only empty paths
            // still counts here and is sorted out in the photo branch.
            boolean isPhotoShare = (sharePhotos != null && sharePhotos.length > 0);
            LogUtil.i(TAG, "isPhotoShare1 : " + isPhotoShare);
            // Fails early only when both inputs are empty; for example, a null URL with one photo
            // path goes on.
            if(TextUtils.isEmpty(shareUrl) && !isPhotoShare){
                LogUtil.w(TAG, "share content is null");
                FbApi.shareFail("content is null");
                finish();
                return;
            }

            final ShareDialog shareDialog = new ShareDialog(FbShareActivity.this);
            // One callback serves both the dialog and ShareApi. Each branch reports once and then
            // finishes. A null result gives an empty post id.
            FacebookCallback<Sharer.Result> fbCallback = new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    LogUtil.i(TAG, "share onSuccess: " + result);
                    String postId = result == null ? "" : result.getPostId();
                    LogUtil.i(TAG, "postId: " + postId);
                    FbApi.shareSuccess(postId);
                    finish();
                }

                @Override
                public void onCancel() {
                    LogUtil.i(TAG, "share onCancel");
                    FbApi.shareFail("Cancel");
                    finish();
                }

                @Override
                public void onError(FacebookException e) {
                    LogUtil.e(TAG, "share onError: FacebookException", e);
                    FbApi.shareFail(e.getMessage());
                    finish();
                }
            };
            shareDialog.registerCallback(mCallbackManager, fbCallback);

            // Photos are shared only when DeviceUtil reports the package com.facebook.katana as
            // installed. Otherwise the flag turns false and the link path below runs.
            isPhotoShare = isPhotoShare && isFbApp();
            LogUtil.i(TAG, "isPhotoShare2 : " + isPhotoShare);
            if (isPhotoShare) {
                List<SharePhoto> content = new ArrayList<>();
                // Empty paths are skipped, and each non-empty path adds one SharePhoto built from
                // the decoded bitmap.
                for (String photoPath : sharePhotos) {
                    if (TextUtils.isEmpty(photoPath)) continue;
                    Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                    SharePhoto photo = new SharePhoto.Builder()
                            .setBitmap(bitmap)
                            .build();
                    content.add(photo);
                }

                SharePhotoContent photoContent = null;
                // One photo uses addPhoto and several use addPhotos; zero photos leaves
                // photoContent null. For example, paths {"", "/a.jpg"} give exactly one photo.
                if (content.size() == 1) {
                    photoContent = new SharePhotoContent
                            .Builder()
                            .addPhoto(content.get(0))
                            .build();
                } else if (content.size() > 1) {
                    photoContent = new SharePhotoContent
                            .Builder()
                            .addPhotos(content)
                            .build();
                }

                if(photoContent != null) {
                    // Order of preference: the dialog first, then a direct ShareApi post when the
                    // token grants publish_actions. Failing both, the flag is cleared so the link
                    // share is tried.
                    if (shareDialog.canShow(photoContent)) {
                        shareDialog.show(photoContent);
                    } else if (hasPublishPermission()) {
                        ShareApi.share(photoContent, fbCallback);
                    } else {
                        isPhotoShare = false;
                    }
                } else {
                    // no usable photo, fall back to the link share
                    isPhotoShare = false;
                }
            }

            LogUtil.i(TAG, "isPhotoShare3 : " + isPhotoShare);
            // Reached when photos were absent, unusable or could not be sent. A link share then
            // needs a non-empty URL; otherwise shareFail("share error") is reported and the
            // activity finishes.
            if(!isPhotoShare){
                if(!TextUtils.isEmpty(shareUrl)) {
                    ShareLinkContent linkContent = new ShareLinkContent
                            .Builder()
                            .setContentUrl(Uri.parse(shareUrl))
                            .build();
                    // If canShow refuses the link content, failure is reported right away because
                    // no other route remains.
                    if (shareDialog.canShow(linkContent)) {
                        shareDialog.show(linkContent);
                    } else {
                        LogUtil.e(TAG, "can not show share dialog");
                        FbApi.shareFail("can not show share dialog");
                        finish();
                    }
                }else {
                    LogUtil.e(TAG, "share error");
                    FbApi.shareFail("share error");
                    finish();
                }
            }
        } else {
            LogUtil.e(TAG, "unknown action");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards dialog results to the callback manager, which invokes fbCallback. Without this
        // forwarding, dialog outcomes never reach the registered callback.
        if(mCallbackManager != null)
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause: fb");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume: fb");
        // The first resume only arms the flag. A second resume reports success with an empty post
        // id and finishes, unless fbCallback already reported and finished.
        if(isfinish && !isFinishing()){
            FbApi.shareSuccess("");
            finish();
        }
        isfinish = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy: fb");
    }

    /**
     * NEW_TASK lets a non-activity Context start this activity. Either argument may be null;
     * onCreate decides what is shareable.
     */
    static void share(Context context, String shareUrl, String[] sharePhotos) {
        LogUtil.i(TAG, "share");
        Intent intent = new Intent(context, FbShareActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ACTION, ACTION_SHARE);
        intent.putExtra(SHARE_URL, shareUrl);
        intent.putExtra(SHARE_PHOTO, sharePhotos);
        context.startActivity(intent);
    }

    private boolean isFbApp(){
        return DeviceUtil.isAppInstall(this, "com.facebook.katana");
    }

    /**
     * True only for an active current token whose granted permissions include publish_actions. The
     * active check comes first, so the permission set is read only from an active token.
     */
    private boolean hasPublishPermission() {
        return AccessToken.isCurrentAccessTokenActive() &&
                AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions");
    }

}
