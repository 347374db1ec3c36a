/*
 * Stand-in for the Facebook SDK (sign-in, share and app events), a sign-in service that can't run
 * here.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
