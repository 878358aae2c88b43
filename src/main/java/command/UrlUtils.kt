/*
 * Appends a JsonRequest's encoded single and multi-value params to its url as a query string,
 * skipping any pair whose key or value encodes to null.
 */
package command

import app.util4.encodeAndJoin
import app.util4.encodeUrl
import app.util4.toQueryString

fun JsonRequest.buildUrl(): String {
    val parameters = hashMapOf<String, String>().apply {
        params?.forEach { (key, value) ->
            val encodedKey = encodeUrl(key) ?: return@forEach
            val encodedValue = encodeUrl(value?.toString()) ?: return@forEach

            put(encodedKey, encodedValue)
        }

        multiValueParams().forEach {
            val encodedKey = encodeUrl(it.key) ?: return@forEach
            val encodedValue = it.value.encodeAndJoin() ?: return@forEach

            // Both loops fill one map, so a multi-value key replaces an equal single-param key.
            put(encodedKey, encodedValue)
        }
    }

    return if (parameters.isNotEmpty()) "$url?${parameters.toQueryString()}" else url
}
