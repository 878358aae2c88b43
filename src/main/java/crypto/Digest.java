package crypto;

/**
 * A message digest fed byte by byte or in slices (DigestBase buffers the input into words).
 */
public interface Digest {
    void updateByte(byte b);

    void update(byte[] input, int offset, int length);
}
