/*
 * Writes and reads an encrypted byte layout: a one-byte IV length, the IV, a four-byte big-endian
 * ciphertext length, then the ciphertext. Ciphers for both directions come from CipherProvider.
 * decrypt reads the whole stream into memory and first tries the length-checked layout. If that
 * throws, the error goes to the ErrorCallback and a second layout is tried on a copy; a failure
 * there propagates to the caller.
 */
package app.crypto.impl

import cipher.CipherProvider
import app.crypto.CryptoManager
import callbacks.ErrorCallback
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteBuffer

class AesPayloadDecryptor(private val cipherProvider: CipherProvider, private val logger: ErrorCallback) : CryptoManager {

    override fun encrypt(bytes: ByteArray, outputStream: OutputStream) {
        val cipher = cipherProvider.createEncryptCipher()
        val encryptedBytes = cipher.doFinal(bytes)
        val iv = cipher.iv
        // OutputStream.write(Int) keeps only the low eight bits, so the IV length must fit in one
        // byte.
        outputStream.write(iv.size)
        outputStream.write(iv)

        // ByteBuffer is big-endian by default, which decryptWithHeader relies on when reading the
        // length back.
        val lengthBytes = ByteBuffer.allocate(4).putInt(encryptedBytes.size).array()
        outputStream.write(lengthBytes)
        outputStream.write(encryptedBytes)
    }

    private fun decryptWithHeader(bytes: ByteArray): ByteArray {
        val gcmParamLen = bytes[0].toInt()
        // With a 12-byte IV, byte 0 is 12, the IV occupies 1..12, the length occupies 13..16 and
        // the ciphertext starts at 17.
        val gmcParam = bytes.sliceArray(1..gcmParamLen)
        val lengthBytes = bytes.sliceArray(gcmParamLen + 1..gcmParamLen + 4)

        val payloadLen = ByteBuffer.wrap(lengthBytes).int
        val payload = bytes.sliceArray(gcmParamLen + 5 until bytes.size)
        // Rejects truncated or trailing bytes before any decryption is attempted.
        if (payload.size != payloadLen) throw IllegalStateException("Data size mismatch")

        val decrypter = cipherProvider.createDecryptCipher(gmcParam)
        return decrypter.doFinal(payload)
    }

    private fun decryptStream(stream: InputStream): ByteArray {
        stream.use {
            val gcmSpecLen = it.read()
            val gcmSpec = ByteArray(gcmSpecLen)
            it.read(gcmSpec)
            it.read() // skip one byte
            // Everything left is treated as ciphertext, with no length check.
            val payload = it.readBytes()
            val decrypter = cipherProvider.createDecryptCipher(gcmSpec)
            return decrypter.doFinal(payload)
        }
    }

    override fun decrypt(inputStream: InputStream): ByteArray {
        val encryptedData = inputStream.use { it.readBytes() }
        // Kept so the fallback path has its own byte array to read.
        val others = encryptedData.copyOf()
        return try {
            decryptWithHeader(encryptedData)
        } catch (e: Exception) {
            logger.onError(e)
            decryptStream(others.inputStream())
        }
    }
}
