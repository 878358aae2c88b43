package app.datastore

import androidx.datastore.core.Serializer
import com.galvevo.domain.model.settings.QASettingsDto
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * Reads and writes QASettingsDto (the QA overrides) as UTF-8 JSON; any read or decode failure falls back to
 * defaultValue, whose fields all carry their defaults.
 */
object QaSettingsSerializer : Serializer<QASettingsDto> {
    private val json: Json = Json {
        ignoreUnknownKeys = true
    }

    override val defaultValue: QASettingsDto
        get() = QASettingsDto()

    override suspend fun readFrom(input: InputStream): QASettingsDto {
        return try {
            json.decodeFromString(QASettingsDto.serializer(), input.readBytes().decodeToString())
        } catch (_: Exception) {
            defaultValue
        }
    }

    override suspend fun writeTo(t: QASettingsDto, output: OutputStream) {
        withContext(Dispatchers.IO) {
            output.write(json.encodeToString(QASettingsDto.serializer(), t).encodeToByteArray())
        }
    }
}
