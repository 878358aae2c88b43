package app.ui.text

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.text.TextLayoutResult

// Walks through the characters of a text one at a time, accumulating their laid-out widths.
internal class TextWidthCursor(
    private val text: String,
    private val textLayout: TextLayoutResult,
    private val charPosition: (Int) -> Int,
) {
    private var index = 0
    private var prefix = ""
    private var consumedWidth = 0f

    private var cachedCharWidth: Float? = null

    // Skips characters whose bounding box has no width (right edge at 0).
    private fun measureCharWidth(): Float =
        cachedCharWidth ?: run {
            // Start the search at the current index itself
            index--
            var box: Rect
            // Index stays past each skipped zero-width box, so later positions are offset by every
            // character skipped so far.
            do {
                index++
                box = textLayout.getBoundingBox(charPosition(index + prefix.length))
            } while (box.right == 0f)
            val width = box.right - box.left
            cachedCharWidth = width
            width
        }

    fun advance() {
        prefix += text[charPosition(prefix.length)]
        consumedWidth += measureCharWidth()
        // Clearing the cache makes the next measurement look at the character after the grown
        // prefix.
        cachedCharWidth = null
    }

    fun getPrefix(): String = prefix

    /**
     * Includes the width of the next, not yet consumed, character.
     */
    fun getWidth(): Float = consumedWidth + measureCharWidth()
}
