/*
 * Stand-in for the Facebook SDK (sign-in, share and app events), a sign-in service that can't run
 * here.
 */
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {

    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
