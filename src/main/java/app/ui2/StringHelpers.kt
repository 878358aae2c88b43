/*
 * String extensions for mask removal, JSON pretty printing, wrapping product HTML in a styled
 * page, URL and blank checks, and price parsing.
 */
package app.ui2

import androidx.compose.ui.graphics.Color
import app.inputmask.PatternMatcher
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser

// ===== String extensions =====
fun String.removePattern(pattern: String): String =
    PatternMatcher.applyMask(this, pattern, false)

/**
 * Any parse failure yields null instead of an exception.
 */
fun String.prettyPrintJson(): String? =
    try {
        JsonParser.parseString(this)
            .let { GsonBuilder().setPrettyPrinting().create().toJson(it) }
    } catch (e: Exception) {
        null
    }

fun String.formatPdpHtml(textColor: Color, backgroundColor: Color): String {
    val textColorString = textColor.toRgbaString()
    val backgroundColorString = backgroundColor.toRgbaString()
    // Every quoted width attribute becomes 100% and height attributes are dropped, so embedded
    // content scales to the screen width.
    val htmlWithMobileSize = replace("""\s*(width)\s*=\s*("[^"]*"|'[^']*')""".toRegex()," width=\"100%\" ")
    val htmlWithMobileResponsiveness = htmlWithMobileSize.replace("""\s*(height)\s*=\s*("[^"]*"|'[^']*')""".toRegex()," ")
    val font = "@font-face {" +
            "font-family: 'Mallory';" +
            "src: url('file:///android_asset/fonts/mallory_compact_book.otf'); " +
            "}"

    // Only the body content has inline styles replaced and '#' encoded; the head's font URL and
    // the rgba colors are left as they are.
    val newlyStyledHtml = "<html>" +
            "<head>" +
            "<style type=\"text/css\">$font" +
            "body {font-family: 'Mallory';}" +
            "</style>" +
            "</head>" +
            "<body style=\"margin:0;width:100vw;color:$textColorString;background:$backgroundColorString;font-size:14px;line-height:20px\">" +
            htmlWithMobileResponsiveness
                .replace("""\s*(style)\s*=\s*("[^"]*"|'[^']*')""".toRegex()," style=\"width:100vw;height:auto;\" ")
                .replace("#", "&#35;") + //Encode '#' char
            "</body>" +
            "</html>"

    return newlyStyledHtml
}

fun String.ifNotBlank(block: (String) -> Unit) {
    if (this.isNotBlank()) block(this)
}

fun String.isShopUrl(): Boolean {
    val regex = """^(https?://)?(www\.)?shop\.example(/.*)?$""".toRegex(RegexOption.IGNORE_CASE)
    return regex.matches(this)
}

fun String.parsePrice(): Double? {
    // Everything but digits and dots is dropped: "$1,234.50" gives 1234.5, while "1.2.3" or a
    // string with no digits gives null.
    val cleaned = this.replace(Regex("[^0-9.]"), "")
    return cleaned.toDoubleOrNull()
}
