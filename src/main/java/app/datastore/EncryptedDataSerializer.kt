/*
 * Lets a DataStore store EncryptedData in encrypted form. A write turns the value into JSON text,
 * encodes it as bytes and has the CryptoManager encrypt them into the stream. A read decrypts the
 * stream, decodes the bytes to text and parses the JSON.
 */
package app.datastore

import app.crypto.CryptoManager
import androidx.datastore.core.Serializer
import com.galvevo.domain.model.encryption.EncryptedData
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.json.Json

class EncryptedDataSerializer(private val cryptoManager: CryptoManager): Serializer<EncryptedData> {
    private val json = Json {
        // Unknown keys are skipped, so stored JSON with extra fields still parses.
        ignoreUnknownKeys = true
    }

    override val defaultValue: EncryptedData
        get() = EncryptedData()

    suspend fun encryptTo(data: EncryptedData, stream: OutputStream) {
        cryptoManager.encrypt(
            json.encodeToString(
                EncryptedData.serializer(),
                data
            ).encodeToByteArray(),
            stream
        )
    }

    override suspend fun readFrom(input: InputStream): EncryptedData {
        return try {
            val data = cryptoManager.decrypt(input).decodeToString()
            json.decodeFromString(EncryptedData.serializer(), data)
        } catch (ex: Exception) {
            ex.printStackTrace()
            defaultValue
        }
    }

    override suspend fun writeTo(t: EncryptedData, output: OutputStream) {
        encryptTo(
            data = t,
            stream = output
        )
    }
}
