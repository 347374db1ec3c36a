/*
 * Stand-in for Play's in-app review, the Play Store's part, which can't run here.
 */
package com.google.android.play.core.review;

public class ReviewInfo {

    final String packageName;

    ReviewInfo(String packageName) {
        this.packageName = packageName;
    }
}
