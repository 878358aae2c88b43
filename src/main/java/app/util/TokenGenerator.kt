package app.util

import android.content.res.Resources

/**
 * Builds the screen-dimensions value sent with a Stitch (Google Pay) payment token, as
 * "widthxheight" in pixels of the current display.
 */
object TokenGenerator {

    val screenDimensions: String
        get() = generate()

    fun generate(): String {
        val metrics = Resources.getSystem().displayMetrics
        return "${metrics.widthPixels}x${metrics.heightPixels}"
    }
}
