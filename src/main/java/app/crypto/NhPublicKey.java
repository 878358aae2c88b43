/*
 * Wraps a NewHope public key as a JCA PublicKey. The constructor parses an X.509
 * SubjectPublicKeyInfo into BouncyCastle key parameters. getEncoded rebuilds the X.509 structure
 * from those parameters. Equality and hashing compare only the public key bytes, so keys decoded
 * from equal encodings match.
 */
package app.crypto;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.pqc.crypto.newhope.NHPublicKeyParameters;
import org.bouncycastle.pqc.crypto.util.PublicKeyFactory;
import org.bouncycastle.pqc.crypto.util.SubjectPublicKeyInfoFactory;
import org.bouncycastle.util.Arrays;

public class NhPublicKey implements Key, PublicKey {

    private transient NHPublicKeyParameters keyParams;

    public NhPublicKey(SubjectPublicKeyInfo publicKeyInfo) throws IOException {
        init(publicKeyInfo);
    }

    private void init(SubjectPublicKeyInfo publicKeyInfo) throws IOException {
        // The cast throws ClassCastException if the info holds a key of another algorithm.
        keyParams = (NHPublicKeyParameters)PublicKeyFactory.createKey(publicKeyInfo);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof NhPublicKey)) {
            return false;
        }

        NhPublicKey other = (NhPublicKey)o;

        return Arrays.areEqual(keyParams.getPubData(), other.keyParams.getPubData());
    }

    @Override
    public final String getAlgorithm() {
        return "NH";
    }

    @Override
    public byte[] getEncoded() {
        try {
            return SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(keyParams).getEncoded();
        } catch (IOException e) {
            // Encoding failure yields null rather than an exception, so callers must check the
            // result.
            return null;
        }
    }

    @Override
    public String getFormat() {
        return "X.509";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(keyParams.getPubData());
    }
}
