/*
 * Part of the stand-in for Firebase Cloud Firestore (see FirebaseFirestore): one registered
 * snapshot listener.
 */
package com.google.firebase.firestore;

final class SnapshotRegistration implements ListenerRegistration {
    final DocumentReference ref;
    final EventListener<DocumentSnapshot> listener;
    private final FirebaseFirestore firestore;
    private volatile boolean removed;

    SnapshotRegistration(FirebaseFirestore firestore, DocumentReference ref, EventListener<DocumentSnapshot> listener) {
        this.firestore = firestore;
        this.ref = ref;
        this.listener = listener;
    }

    boolean isRemoved() {
        return removed;
    }

    @Override
    public void remove() {
        removed = true;
        firestore.unlisten(this);
    }
}
