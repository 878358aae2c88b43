/*
 * Extension properties that build ImageDTO URLs in the same "baseURL/{width}x0/filename" form as
 * ImageDTO.getImage, at fixed widths from 160 to 720, plus one for any width.
 */
package com.galvevo.domain.model.common

val ImageDTO.resolution160: String
    get() {
        return "${this.baseURL}/160x0/${this.filename}"
    }

val ImageDTO.resolution200: String
    get() {
        return "${this.baseURL}/200x0/${this.filename}"
    }

val ImageDTO.resolution280: String
    get() {
        return "${this.baseURL}/280x0/${this.filename}"
    }

val ImageDTO.resolution300: String
    get() {
        return "${this.baseURL}/300x0/${this.filename}"
    }

val ImageDTO.resolution360: String
    get() {
        return "${this.baseURL}/360x0/${this.filename}"
    }

val ImageDTO.resolution480: String
    get() {
        return "${this.baseURL}/480x0/${this.filename}"
    }

val ImageDTO.resolution720: String
    get() {
        return "${this.baseURL}/720x0/${this.filename}"
    }

val ImageDTO.resolutionFull: String
    get() {
        // No size segment is added; the raw image string is returned as stored.
        return this.rawImage
    }

/**
 * Same result as ImageDTO.getImage(width); for example, width 640 gives baseURL/640x0/filename.
 */
fun ImageDTO.getDynamicUrl(width: Int): String {
    return "${this.baseURL}/${width}x0/${this.filename}"
}
