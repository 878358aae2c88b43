/*
 * Stand-in for Firebase Authentication, which no registry here serves. The app only signs in with
 * a custom token. There is no server, so the token is checked the way
 * one can be without it: it must be a JWT (three dot-separated parts) whose payload holds a "uid";
 * the result names that uid.
 */
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        if (token == null || token.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("Given String is empty or null"));
        }
        String[] parts = token.split("\\.");
        String uid = null;
        if (parts.length == 3) {
            try {
                byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                uid = new JSONObject(new String(payload, StandardCharsets.UTF_8)).optString("uid", null);
            } catch (Exception e) {
                uid = null;
            }
        }
        if (uid == null || uid.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("The custom token format is incorrect."));
        }
        return Tasks.forResult(new AuthResult(uid));
    }
}
