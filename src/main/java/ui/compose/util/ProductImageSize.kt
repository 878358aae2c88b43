package ui.compose.util

/**
 * Widths, in pixels, that product and promo images are requested at. The image server takes the
 * width as a path segment between base URL and filename, e.g. base "b", file "f.jpg" and 360 give
 * "b/360x0/f.jpg" (the height 0 keeps the aspect ratio).
 */
enum class ProductImageSize(val size: Int) {
    SWIMLANE_ICON(160),
    SWIMLANE_IMAGE(280),
    SWIMLANE_ITEM(360),
    ACCORDION_IMAGE(280),
    CAMPAIGN_BANNER(720),
    PDP_UNZOOMED(480),
    PDP_ZOOMED(720);

    /**
     * The image at this width, or null when the base URL or the filename is missing.
     */
    fun thumbnailUrl(baseUrl: String?, filename: String?): String? {
        if (baseUrl.isNullOrEmpty() || filename.isNullOrEmpty()) return null
        return "$baseUrl/${size}x0/$filename"
    }

    /**
     * The image as uploaded, without the width segment, or null when a part is missing.
     */
    fun fullUrl(baseUrl: String?, filename: String?): String? {
        if (baseUrl.isNullOrEmpty() || filename.isNullOrEmpty()) return null
        return "$baseUrl/$filename"
    }

    /**
     * Same as [thumbnailUrl]: the image at this width in its own format.
     */
    fun imageUrl(baseUrl: String?, filename: String?): String? = thumbnailUrl(baseUrl, filename)

    /**
     * The image at this width in WebP: the filename's extension is replaced by ".webp".
     */
    fun webPImageUrl(baseUrl: String?, filename: String?): String? {
        if (baseUrl.isNullOrEmpty() || filename.isNullOrEmpty()) return null
        return "$baseUrl/${size}x0/${filename.substringBeforeLast('.')}.webp"
    }
}
