/*
 * Stand-in for Huawei's task library (com.huawei.hmf.tasks), which no registry here serves: the
 * result of an asynchronous HMS call. Listeners run on the main thread once the task completes.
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
}
