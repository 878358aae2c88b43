/*
 * Stand-in for Huawei's task library (com.huawei.hmf.tasks), which no registry here serves: the
 * result of an asynchronous HMS call. Listeners run on the main thread once the task completes.
 * The app calls addOnFailureListener and addOnSuccessListener also by their R8 names b() and c().
 */
package com.huawei.hmf.tasks;

public abstract class Task<T> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract T getResult();

    public abstract Exception getException();

    public abstract Task<T> addOnSuccessListener(OnSuccessListener<T> listener);

    public abstract Task<T> addOnFailureListener(OnFailureListener listener);

    public abstract Task<T> addOnCompleteListener(OnCompleteListener<T> listener);

    /** R8 name of addOnFailureListener. */
    public Task<T> b(OnFailureListener listener) {
        return addOnFailureListener(listener);
    }

    /** R8 name of addOnSuccessListener. */
    public Task<T> c(OnSuccessListener<T> listener) {
        return addOnSuccessListener(listener);
    }
}
