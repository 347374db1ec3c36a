/*
 * Stand-in for the Facebook SDK (sign-in, share and app events), a sign-in service that can't run
 * here. The signed-in account.
 */
package com.facebook;

public class AccessToken {

    private static AccessToken current;
    private final String userId;
    final String name;

    public AccessToken(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
