/*
 * Part of the stand-in for Firebase Cloud Firestore (see FirebaseFirestore): the handle of a
 * snapshot listener; remove() stops further calls.
 */
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
