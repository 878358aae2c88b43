/*
 * Part of the stand-in for Firebase Cloud Firestore (see FirebaseFirestore): a reference to a
 * collection path, from which document references are made.
 */
package com.google.firebase.firestore;

public class CollectionReference {
    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, PathUtil.checkDocumentPath(PathUtil.join(path, documentPath)));
    }
}
