/*
 * Stand-in for the Huawei "kfs" security kit's CryptoException, which no registry here serves:
 * the checked error the bundled app/crypto/sign classes declare.
 */
package com.huawei.wisesecurity.kfs.exception;

public class CryptoException extends Exception {
    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }
}
