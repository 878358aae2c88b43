package app.datastore

import androidx.datastore.core.Serializer
import com.galvevo.domain.model.address.AddressDataStoreDTO
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * Reads and writes AddressDataStoreDTO (the recent addresses) as UTF-8 JSON; any read or decode failure falls back to
 * defaultValue, whose fields all carry their defaults.
 */
object AddressSerializer : Serializer<AddressDataStoreDTO> {
    private val json: Json = Json {
        ignoreUnknownKeys = true
    }

    override val defaultValue: AddressDataStoreDTO
        get() = AddressDataStoreDTO()

    override suspend fun readFrom(input: InputStream): AddressDataStoreDTO {
        return try {
            json.decodeFromString(AddressDataStoreDTO.serializer(), input.readBytes().decodeToString())
        } catch (_: Exception) {
            defaultValue
        }
    }

    override suspend fun writeTo(t: AddressDataStoreDTO, output: OutputStream) {
        withContext(Dispatchers.IO) {
            output.write(json.encodeToString(AddressDataStoreDTO.serializer(), t).encodeToByteArray())
        }
    }
}
