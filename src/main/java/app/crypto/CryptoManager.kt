package app.crypto

import java.io.InputStream
import java.io.OutputStream

/**
 * Encrypts bytes into a stream and decrypts a stream written the same way.
 */
interface CryptoManager {
    fun encrypt(bytes: ByteArray, outputStream: OutputStream)

    fun decrypt(inputStream: InputStream): ByteArray
}
