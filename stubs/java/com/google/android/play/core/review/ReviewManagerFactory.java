/*
 * Stand-in for Play's in-app review, the Play Store's part, which can't run here. A request is
 * granted at once; a launch opens the Play Store's review screen for the app.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManagerFactory {

    public static ReviewManager create(Context context) {
        String packageName = context.getPackageName();
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Tasks.forResult(new ReviewInfo(packageName));
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                activity.startActivity(new Intent("com.android.vending.REVIEW").setPackage("com.android.vending")
                        .putExtra("package", reviewInfo.packageName));
                return Tasks.forResult(null);
            }
        };
    }
}
