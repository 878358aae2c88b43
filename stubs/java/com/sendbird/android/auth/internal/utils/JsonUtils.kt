/*
 * Stand-in for the Sendbird Chat SDK's JSON helpers getIntOrDefault and getLongOrDefault
 * (com.sendbird.android.auth.internal.utils), which no registry here serves; written from their
 * caller, the repo's StatConfig, which calls them as getIntOrDefault(json, key, default). A missing
 * key, a null, or a value that is not a number gives the default.
 */
package com.sendbird.android.auth.internal.utils

import com.google.gson.JsonObject

fun getIntOrDefault(json: JsonObject, key: String, default: Int): Int =
    numberOrNull(json, key)?.toInt() ?: default

fun getLongOrDefault(json: JsonObject, key: String, default: Long): Long =
    numberOrNull(json, key)?.toLong() ?: default

private fun numberOrNull(json: JsonObject, key: String): Number? {
    val element = json.get(key) ?: return null
    if (!element.isJsonPrimitive) return null
    val primitive = element.asJsonPrimitive
    return when {
        primitive.isNumber -> primitive.asNumber
        primitive.isString -> primitive.asString.toLongOrNull()
        else -> null
    }
}
