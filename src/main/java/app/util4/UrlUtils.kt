/*
 * Small helpers for building request strings: conditional appends, gzip decoding into text,
 * query-string joining, socket URL fallback and UTF-8 URL encoding. Decoding and encoding return
 * null on failure instead of throwing.
 */
package app.util4

import java.io.ByteArrayInputStream
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.zip.GZIPInputStream

fun StringBuilder.appendIfNotNull(value: Any?, fullText: (Any) -> String) {
    if (value == null) {
        return
    }
    this.append(fullText(value))
}

fun ByteArray.decompressGzip(): String? {
    return try {
        GZIPInputStream(ByteArrayInputStream(this)).bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        // Any exception, such as input that is not gzip data, yields null.
        null
    }
}

fun Map<String, String>.toQueryString(): String {
    return entries
        .map { "${it.key}=${it.value}" }
        .joinToString(separator = "&")
}

fun String?.orDefaultSocketUrl(appId: String): String {
    // Falls back to the configured socket host, then to a host built from appId.
    return this ?: config.ChatUrlSetting.socketHost() ?: "wss://ws-$appId.sendbird.com"
}

fun String?.urlEncode(): String? {
    this ?: return null
    return try {
        URLEncoder.encode(this, Charsets.UTF_8.name())
    } catch (e: UnsupportedEncodingException) {
        null
    }
}

fun Collection<String>?.encodeAndJoin(): String? {
    this ?: return null
    // Items whose encoding fails are dropped, and an empty collection gives "".
    return mapNotNull { it.urlEncode() }.joinToString(",")
}
