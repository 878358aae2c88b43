/*
 * Part of the stand-in for Cloud Functions for Firebase (see FirebaseFunctions): an error the
 * function (or the transport) reported, with its status name.
 */
package com.google.firebase.functions;

import com.google.firebase.FirebaseException;

public class FirebaseFunctionsException extends FirebaseException {
    private final String status;

    FirebaseFunctionsException(String message, String status) {
        super(message);
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
