/*
 * Stand-in for Google Play services' InstanceID, which no registry here serves and whose
 * tokens come from Google. It makes a random token per sender and scope, keeps it in the
 * app's private preferences and gives the same one until deleteToken removes it.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public class InstanceID {

    private final SharedPreferences tokens;

    private InstanceID(Context context) {
        tokens = context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    /**
     * The stub makes a local random UUID and never throws, unlike Play services, whose getToken
     * does blocking network work and declares IOException.
     */
    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) {
        String key = authorizedEntity + "|" + scope;
        String token = tokens.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            tokens.edit().putString(key, token).apply();
        }
        return token;
    }

    public void deleteToken(String authorizedEntity, String scope) {
        tokens.edit().remove(authorizedEntity + "|" + scope).apply();
    }
}
