/*
 * Part of the stand-in for Huawei's task library (see Task): called with a successful result.
 */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
