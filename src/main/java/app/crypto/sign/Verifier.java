/*
 * fromData returns a Verifier, whose verify checks a signature and may throw CryptoException.
 */
package app.crypto.sign;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

public interface Verifier {
    Verifier fromData(final byte[] data);
    boolean verify(final byte[] signature) throws CryptoException;
}
