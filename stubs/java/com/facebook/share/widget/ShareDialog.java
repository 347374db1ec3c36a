/*
 * Stand-in for the Facebook SDK (sign-in, share and app events), a sign-in service that can't run
 * here. A share starts the Facebook app's share screen for a result; its answer
 * (RESULT_OK with a "post_id" extra, RESULT_CANCELED, or an "error" extra) comes back through the
 * activity's onActivityResult and the CallbackManager.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    private static final String FACEBOOK_APP = "com.facebook.katana";
    private static final int REQUEST_CODE = 0xfb02;
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Links are the only content shared here.
     */
    public static boolean canShow(Class<?> contentType) {
        return ShareLinkContent.class.equals(contentType);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (data != null && data.hasExtra("error")) {
                callback.onError(new FacebookException(data.getStringExtra("error")));
            } else if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra("post_id")));
            } else {
                callback.onCancel();
            }
        });
    }

    public void show(ShareLinkContent content) {
        Intent intent = new Intent(FACEBOOK_APP + ".SHARE").setPackage(FACEBOOK_APP)
                .putExtra("link", String.valueOf(content.getContentUrl()));
        if (content.getShareHashtag() != null) {
            intent.putExtra("hashtag", content.getShareHashtag().getHashtag());
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
