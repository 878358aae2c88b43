package cipher

import javax.crypto.Cipher

/**
 * Ciphers of the encrypted data store: one for writing, with a fresh IV, and one for reading what
 * was written with the given IV.
 */
interface CipherProvider {

    fun createEncryptCipher(): Cipher

    fun createDecryptCipher(iv: ByteArray): Cipher
}
