package app.crypto.sign;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

/**
 * With this class crypto will sign
 */
public interface Signer {
    /**
     * Each from overload returns a Signer, so input setting chains into sign().
     */
    Signer from(final String data);

    Signer from(final byte[] data);

    byte[] sign() throws CryptoException;
}
