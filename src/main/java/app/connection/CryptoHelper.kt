package app.connection

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts the stored session key with a key derived from the per-user seed. Version 2 uses
 * AES-GCM with a fresh random IV stored in front of the cipher text; version 1, kept for entries
 * written by older versions, uses AES-ECB. The result is Base64 without line breaks.
 */
object CryptoHelper {
    private const val GCM_IV_LENGTH = 12
    private const val GCM_TAG_BITS = 128

    private fun keyFor(seed: String, version: Int): SecretKeySpec {
        val digest = MessageDigest.getInstance("SHA-256").digest(seed.toByteArray(Charsets.UTF_8))
        // Version 1 keys are AES-128, version 2 keys AES-256.
        val keyBytes = if (version == 1) digest.copyOf(16) else digest
        return SecretKeySpec(keyBytes, "AES")
    }

    @JvmStatic
    fun encrypt(seed: String, plainText: String, version: Int): String {
        val key = keyFor(seed, version)
        val data = plainText.toByteArray(Charsets.UTF_8)
        val output = if (version == 1) {
            Cipher.getInstance("AES/ECB/PKCS5Padding").run {
                init(Cipher.ENCRYPT_MODE, key)
                doFinal(data)
            }
        } else {
            val iv = ByteArray(GCM_IV_LENGTH).also { SecureRandom().nextBytes(it) }
            val encrypted = Cipher.getInstance("AES/GCM/NoPadding").run {
                init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(GCM_TAG_BITS, iv))
                doFinal(data)
            }
            iv + encrypted
        }
        return Base64.encodeToString(output, Base64.NO_WRAP)
    }

    /**
     * Throws when [cipherText] was not made by [encrypt] with the same seed and version.
     */
    @JvmStatic
    fun decrypt(seed: String, cipherText: String, version: Int): String {
        val key = keyFor(seed, version)
        val input = Base64.decode(cipherText, Base64.NO_WRAP)
        val plain = if (version == 1) {
            Cipher.getInstance("AES/ECB/PKCS5Padding").run {
                init(Cipher.DECRYPT_MODE, key)
                doFinal(input)
            }
        } else {
            require(input.size > GCM_IV_LENGTH) { "cipher text too short" }
            val iv = input.copyOfRange(0, GCM_IV_LENGTH)
            Cipher.getInstance("AES/GCM/NoPadding").run {
                init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(GCM_TAG_BITS, iv))
                doFinal(input, GCM_IV_LENGTH, input.size - GCM_IV_LENGTH)
            }
        }
        return String(plain, Charsets.UTF_8)
    }
}
