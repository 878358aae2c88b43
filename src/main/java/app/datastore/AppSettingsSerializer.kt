package app.datastore

import androidx.datastore.core.Serializer
import com.galvevo.domain.model.settings.AppSettingsDTO
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * Reads and writes AppSettingsDTO (the user's app settings) as UTF-8 JSON; any read or decode failure falls back to
 * defaultValue, whose fields all carry their defaults.
 */
object AppSettingsSerializer : Serializer<AppSettingsDTO> {
    private val json: Json = Json {
        ignoreUnknownKeys = true
    }

    override val defaultValue: AppSettingsDTO
        get() = AppSettingsDTO()

    override suspend fun readFrom(input: InputStream): AppSettingsDTO {
        return try {
            json.decodeFromString(AppSettingsDTO.serializer(), input.readBytes().decodeToString())
        } catch (_: Exception) {
            defaultValue
        }
    }

    override suspend fun writeTo(t: AppSettingsDTO, output: OutputStream) {
        withContext(Dispatchers.IO) {
            output.write(json.encodeToString(AppSettingsDTO.serializer(), t).encodeToByteArray())
        }
    }
}
