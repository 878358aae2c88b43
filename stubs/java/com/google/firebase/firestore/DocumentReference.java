/*
 * Part of the stand-in for Firebase Cloud Firestore (see FirebaseFirestore): a reference to one
 * document. get() reads it, update() changes fields of an existing document, set() writes the
 * whole document, and addSnapshotListener() watches it.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, PathUtil.checkCollectionPath(PathUtil.join(path, collectionPath)));
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(this, firestore.read(path)));
    }

    public Task<Void> set(Object data) {
        if (!(data instanceof Map)) {
            return Tasks.forException(new IllegalArgumentException("Only maps can be written to a document"));
        }
        firestore.write(path, DataCopy.copyMap((Map<?, ?>) data));
        return Tasks.forResult(null);
    }

    /**
     * Replaces one field; a dotted name ("a.b") reaches into nested maps. As in the real store,
     * the document must exist.
     */
    public Task<Void> update(String field, Object value) {
        Map<String, Object> data = firestore.read(path);
        if (data == null) {
            return Tasks.forException(new FirebaseFirestoreException(
                    "No document to update: " + path, FirebaseFirestoreException.Code.NOT_FOUND));
        }
        String[] parts = field.split("\\.");
        Map<String, Object> target = data;
        for (int i = 0; i < parts.length - 1; i++) {
            Object child = target.get(parts[i]);
            if (!(child instanceof Map)) {
                child = new HashMap<String, Object>();
                target.put(parts[i], child);
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> next = (Map<String, Object>) child;
            target = next;
        }
        target.put(parts[parts.length - 1], DataCopy.copyValue(value));
        firestore.write(path, data);
        return Tasks.forResult(null);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.listen(this, listener);
    }
}
