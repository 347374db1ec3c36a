/*
 * Stand-in for Firebase instance ids: FCM needs Google's servers and a Firebase project, which
 * can't be had here.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
