/*
 * Small extension helpers: clipboard copy with a toast, lenient Bundle readers that accept a value
 * stored as Int or String, dp-to-pixel conversion, and a check for 32 hex digits or a hyphenated
 * version-4 UUID.
 */
package app.model2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.widget.Toast

fun Context.copyToClipboard(lbl: String, str: String) {
    (this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).apply {
        ClipData.newPlainText(lbl, str).also { setPrimaryClip(it) }
        Toast.makeText(this@copyToClipboard, "Copied to clipboard", Toast.LENGTH_SHORT).show()
    }
}

fun Bundle.getIntOrNull(key: String): Int? = if (containsKey(key)) {
    // -1 marks "not an Int": a String "7" gives 7, "abc" gives null, and a stored Int -1 also ends
    // as null.
    when (val int = getInt(key, -1)) {
        -1 -> try { getString(key, null)?.toInt() } catch (e: Exception) { null }
        else -> int
    }
} else null

fun Bundle.getStringOrNull(key: String): String? = if (containsKey(key)) {
    when (val int = getInt(key, -1)) {
        -1 -> getString(key)
        else -> int.toString()
    }
} else null

/**
 * Uses system metrics and truncates: 1.5 dp at density 2 gives 3 px.
 */
fun Number.dpToPx(): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics
).toInt()

fun String.isUuid(): Boolean = this.isHex32() || this.isUuidV4()

private fun String.isHex32(): Boolean = matches(Regex("^[0-9a-fA-F]{32}$"))
private fun String.isUuidV4(): Boolean = matches(Regex("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-4[0-9a-fA-F]{3}-[89abAB][0-9a-fA-F]{3}-[0-9a-fA-F]{12}$"))
