/*
 * Stand-in for Firebase Cloud Firestore, which no registry here serves: an in-memory document
 * store. Documents live in this process only; snapshot listeners are called on the main thread
 * when a document they watch changes. Members are those the app calls, plus
 * set(), which a run uses to put documents in place. A document not
 * held here is read from the project's server when a run has one (RemoteDocuments).
 */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private final Map<String, Map<String, Object>> documents = new HashMap<>();
    private final Map<String, List<SnapshotRegistration>> listeners = new HashMap<>();
    private Handler mainHandler;

    FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, PathUtil.checkCollectionPath(collectionPath));
    }

    Map<String, Object> read(String path) {
        synchronized (this) {
            Map<String, Object> data = documents.get(path);
            if (data != null) {
                return DataCopy.copyMap(data);
            }
        }
        return RemoteDocuments.read(path);
    }

    private synchronized boolean holds(String path) {
        return documents.containsKey(path);
    }

    void write(String path, Map<String, Object> data) {
        synchronized (this) {
            documents.put(path, DataCopy.copyMap(data));
        }
        notifyListeners(path);
    }

    ListenerRegistration listen(DocumentReference ref, EventListener<DocumentSnapshot> listener) {
        SnapshotRegistration registration = new SnapshotRegistration(this, ref, listener);
        synchronized (this) {
            List<SnapshotRegistration> list = listeners.get(ref.getPath());
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(ref.getPath(), list);
            }
            list.add(registration);
        }
        // Like the real store, a new listener first hears the current state of the document.
        deliver(registration);
        if (!holds(ref.getPath()) && RemoteDocuments.enabled()) {
            pollServer(registration, read(ref.getPath()));
        }
        return registration;
    }

    /** Hears the server's copy of a document again, until the listener is removed, each time it changes. */
    private void pollServer(final SnapshotRegistration registration, final Map<String, Object> last) {
        RemoteDocuments.POLLER.schedule(new Runnable() {
            @Override
            public void run() {
                if (registration.isRemoved()) {
                    return;
                }
                Map<String, Object> now = read(registration.ref.getPath());
                if (now != null ? !now.equals(last) : last != null) {
                    deliver(registration);
                }
                pollServer(registration, now);
            }
        }, RemoteDocuments.POLL_MILLIS, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    synchronized void unlisten(SnapshotRegistration registration) {
        List<SnapshotRegistration> list = listeners.get(registration.ref.getPath());
        if (list != null) {
            list.remove(registration);
        }
    }

    private void notifyListeners(String path) {
        List<SnapshotRegistration> copy;
        synchronized (this) {
            List<SnapshotRegistration> list = listeners.get(path);
            copy = list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
        for (SnapshotRegistration registration : copy) {
            deliver(registration);
        }
    }

    private void deliver(final SnapshotRegistration registration) {
        final DocumentSnapshot snapshot = new DocumentSnapshot(registration.ref, read(registration.ref.getPath()));
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!registration.isRemoved()) {
                    registration.listener.onEvent(snapshot, null);
                }
            }
        });
    }

    private synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
