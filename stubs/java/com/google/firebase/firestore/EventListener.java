/*
 * Part of the stand-in for Firebase Cloud Firestore (see FirebaseFirestore): the callback of a
 * snapshot listener; exactly one of value and error is set.
 */
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
