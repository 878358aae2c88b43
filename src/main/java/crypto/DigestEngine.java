package crypto;

/**
 * The hash function a Digest runs its words through (DigestBase keeps it for its subclasses).
 */
public interface DigestEngine {
}
