/*
 * Converts JsonObject values to bytes and back. toBytes writes UTF-8 JSON, Base64-encodes it and
 * XORs every byte with its position; fromBytes reverses these steps and undoes the XOR only when
 * asked. XOR with the same mask is its own inverse, so fromBytes(toBytes(json), true) gives the
 * JSON back with an added version field.
 */
package app.json

import android.util.Base64
import app.AuthSdk
import app.log.Logger
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import kotlin.text.Charsets

object XorBase64Codec {

    /** Decode JSON from bytes, optionally applying XOR (obfuscation). */
    @JvmStatic
    fun fromBytes(bytes: ByteArray, obfuscate: Boolean): JsonObject? {
        return decodeJson(bytes, obfuscate)
    }

    /** Encode JSON to bytes and apply obfuscation. */
    @JvmStatic
    fun toBytes(json: JsonObject): ByteArray {
        return encodeJson(json)
    }

    private fun decodeJson(encoded: ByteArray, obfuscate: Boolean): JsonObject? {
        return try {
            val maybeDecoded =
                if (obfuscate) xor(encoded)
                else encoded.copyOf()
            val decoded = Base64.decode(maybeDecoded, Base64.DEFAULT)
            JsonParser.parseString(decoded.toString(Charsets.UTF_8)).asJsonObject
        } catch (e: IllegalArgumentException) {
            Logger.logError(e)
            null
        } catch (e: JsonSyntaxException) {
            Logger.logError(e)
            null
        } catch (e: Exception) {
            Logger.logError(e)
            null
        }
    }

    private fun encodeJson(json: JsonObject): ByteArray {
        // Mutates the caller's object, adding or overwriting version.
        json.addProperty("version", AuthSdk.getSdkVersion())
        val stringValue = json.toString().toByteArray(Charsets.UTF_8)
        val obfuscateData = Base64.encode(stringValue, Base64.DEFAULT)
        return xor(obfuscateData)
    }

    /**
     * Xor each byte with the low byte of its index.
     */
    private fun xor(data: ByteArray): ByteArray {
        // Example: data 0x41 at index 1 becomes 0x40; at index 256 the mask wraps to 0, so that
        // byte passes unchanged.
        return ByteArray(data.size) { index ->
            ((index and 0xFF) xor data[index].toInt()).toByte()
        }
    }
}
