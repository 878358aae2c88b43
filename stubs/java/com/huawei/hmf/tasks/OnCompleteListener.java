/*
 * Part of the stand-in for Huawei's task library (see Task): called once the task completes.
 */
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
