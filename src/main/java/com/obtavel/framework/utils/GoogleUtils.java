package com.obtavel.framework.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.selvatia.framework.Utils;

public class GoogleUtils {

    /**
     * This app's page in the Play Store app, or on the store's web site where no app takes it.
     */
    public static void openGooglePlayStore(Activity activity) {
        String packageName = activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        activity.startActivity(intent);
    }

    /**
     * Asks Play for the in-app review flow and launches it with the answer.
     */
    public static void openGoogleReviewFlow(Activity activity) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        manager.requestReviewFlow().addOnCompleteListener(request -> {
            if (request.isSuccessful()) {
                manager.launchReviewFlow(activity, request.getResult())
                        .addOnCompleteListener(flow -> Utils.debugLog("review flow finished"));
            } else {
                Utils.debugError(activity, "review flow request failed : " + request.getException());
            }
        });
    }
}
