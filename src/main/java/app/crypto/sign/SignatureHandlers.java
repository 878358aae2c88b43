/*
 * Supplies a signer and a verifier; either getter may throw CryptoException.
 */
package app.crypto.sign;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

public interface SignatureHandlers {
    Signer getSignHandler() throws CryptoException;
    Verifier getVerifyHandler() throws CryptoException;
}
