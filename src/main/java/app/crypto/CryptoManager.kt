package app.crypto

import java.io.InputStream
import java.io.OutputStream

/**
 * Encrypts the bytes of the stored data into a stream and decrypts them back.
 */
interface CryptoManager {

    fun encrypt(bytes: ByteArray, outputStream: OutputStream)

    fun decrypt(inputStream: InputStream): ByteArray
}
