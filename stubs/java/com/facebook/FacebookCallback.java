/*
 * Stand-in for the Facebook SDK (sign-in, share and app events), a sign-in service that can't run
 * here.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
