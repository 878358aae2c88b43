/*
 * Part of the stand-in for Huawei's task library (see Task): called with the failure.
 */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
