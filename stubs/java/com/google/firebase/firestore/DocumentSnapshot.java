/*
 * Part of the stand-in for Firebase Cloud Firestore (see FirebaseFirestore): the state of one
 * document when it was read.
 */
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final DocumentReference reference;
    private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public DocumentReference getReference() {
        return reference;
    }

    public String getId() {
        return reference.getId();
    }

    public boolean exists() {
        return data != null;
    }

    /** The fields of the document, or null when it does not exist. */
    public Map<String, Object> getData() {
        return data;
    }

    /** One field; a dotted name ("a.b") reaches into nested maps. */
    public Object get(String field) {
        if (data == null) {
            return null;
        }
        Object current = data;
        for (String part : field.split("\\.")) {
            if (!(current instanceof Map)) {
                return null;
            }
            current = ((Map<?, ?>) current).get(part);
        }
        return current;
    }
}
