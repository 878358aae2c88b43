/*
 * Part of the stand-in for Firebase Authentication (see FirebaseAuth): the outcome of a sign-in,
 * naming the user it signed in.
 */
package com.google.firebase.auth;

public class AuthResult {
    private final String uid;

    AuthResult(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
