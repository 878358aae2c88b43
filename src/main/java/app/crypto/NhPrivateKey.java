/*
 * Wraps a NewHope private key as a JCA PrivateKey. The constructor parses a PKCS#8 PrivateKeyInfo
 * into BouncyCastle key parameters and keeps its attribute set. getEncoded rebuilds PKCS#8 bytes
 * from both parts. Equality and hashing use only the secret key data.
 */
package app.crypto;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;

import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.pqc.crypto.newhope.NHPrivateKeyParameters;
import org.bouncycastle.pqc.crypto.util.PrivateKeyFactory;
import org.bouncycastle.pqc.crypto.util.PrivateKeyInfoFactory;
import org.bouncycastle.util.Arrays;

public class NhPrivateKey implements Key, PrivateKey {

    /**
     * Holds the attributes taken from the PrivateKeyInfo, which getEncoded passes back so that
     * re-encoding keeps them.
     */
    private transient ASN1Set algorithmIdentifier;
    private transient NHPrivateKeyParameters keyParams;

    public NhPrivateKey(PrivateKeyInfo privateKeyInfo) throws IOException {
        init(privateKeyInfo);
    }

    private void init(PrivateKeyInfo privateKeyInfo) throws IOException {
        algorithmIdentifier = privateKeyInfo.getAttributes();
        // The cast throws ClassCastException if the info holds a key of another algorithm.
        keyParams = (NHPrivateKeyParameters)PrivateKeyFactory.createKey(privateKeyInfo);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NhPrivateKey)) {
            return false;
        }

        NhPrivateKey other = (NhPrivateKey)o;

        // Compares secret bytes by content, so two keys parsed from the same encoding are equal.
        return Arrays.areEqual(keyParams.getSecData(), other.keyParams.getSecData());
    }

    @Override
    public final String getAlgorithm() {
        return "NH";
    }

    @Override
    public byte[] getEncoded() {
        try {
            return PrivateKeyInfoFactory.createPrivateKeyInfo(keyParams, algorithmIdentifier).getEncoded();
        } catch (IOException e) {
            // Encoding failure yields null rather than an exception, so callers must check the
            // result.
            return null;
        }
    }

    @Override
    public String getFormat() {
        return "PKCS#8";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(keyParams.getSecData());
    }
}
