/*
 * Stores a UserDTO as JSON for an AndroidX DataStore, decoding the current format first and
 * falling back to LegacyUserDTO. Writes always use the current format, so legacy data takes the
 * new shape on the next write.
 */
package app.userstore

import androidx.datastore.core.Serializer
import com.galvevo.domain.model.user.LegacyUserDTO
import com.galvevo.domain.model.user.UserDTO
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

object UserDTOSerializer : Serializer<UserDTO> {
    val json : Json =
        Json {
            configureJson()
        }
    private fun JsonBuilder.configureJson() {
        ignoreUnknownKeys = true
    }

    override val defaultValue: UserDTO
        get() = UserDTO()

    override suspend fun readFrom(input: InputStream): UserDTO {
        // Unreadable input, or JSON that neither model decodes, yields an empty UserDTO instead of
        // an exception from this method.
        val jsonString = try {
            input.readBytes().decodeToString()
        } catch(_: Exception) {
            return defaultValue
        }
        var obj = try { json.decodeFromString(UserDTO.serializer(), jsonString) } catch (_: Exception) { defaultValue }
        // Data stored in the older format lacks these fields; retry with the legacy model
        if (obj.id == 0 || obj.firstName == null || obj.email == null) {
            // If the legacy decode also fails, the partly filled current-format result is dropped
            // in favour of the default.
            obj = try { json.decodeFromString(LegacyUserDTO.serializer(), jsonString).toUserDTO() } catch (_: Exception) { defaultValue }
        }
        return obj
    }

    override suspend fun writeTo(t: UserDTO, output: OutputStream) {
        output.writeUser(t)
    }

    suspend fun OutputStream.writeUser(dto: UserDTO) {
        withContext(Dispatchers.IO){
            this@writeUser.write(
                json.encodeToString(UserDTO.serializer(), dto).encodeToByteArray()
            )
        }
    }
}
