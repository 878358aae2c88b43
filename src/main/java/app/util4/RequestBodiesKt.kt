/*
 * Turns request data into OkHttp bodies and URL-encoded strings; a JSON object is sent as its
 * UTF-8 application/json text.
 */
package app.util4

import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * This object as a JSON request body.
 */
fun JsonObject.toRequestBody(): RequestBody =
    toString().toRequestBody("application/json; charset=utf-8".toMediaType())

fun urlEncode(value: String?): String? = value.urlEncode()
