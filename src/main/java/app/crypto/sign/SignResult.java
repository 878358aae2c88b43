/*
 * Holds a signature, its public key and the algorithm format, which starts as UNKNOWN. Every
 * byte-array getter and setter passes its array through ByteArrayUtils.copy.
 */
package app.crypto.sign;

import app.util.ByteArrayUtils;

public class SignResult {
    private SignAlgorithm format;
    private byte[] signature;
    private byte[] publicKey;

    public SignResult() {
        format = SignAlgorithm.UNKNOWN;
    }

    public SignAlgorithm getFormat() {
        return format;
    }

    /**
     * Passes the stored field to ByteArrayUtils.copy; that field is null until setSignature is
     * first called.
     */
    public byte[] getSignature() {
        return ByteArrayUtils.copy(signature);
    }

    public byte[] getPublicKey() {
        return ByteArrayUtils.copy(publicKey);
    }

    public void setFormat(SignAlgorithm format) {
        this.format = format;
    }

    public void setSignature(byte[] signature) {
        this.signature = ByteArrayUtils.copy(signature);
    }

    public void setPublicKey(byte[] publicKey) {
        this.publicKey = ByteArrayUtils.copy(publicKey);
    }
}
