/*
 * Every property has a default value, so Kotlin lets it be built with no arguments; it is
 * Java-serializable.
 */
package com.galvevo.domain.model.exposure

import com.galvevo.domain.model.common.ImageListDTO

import java.io.Serializable

data class ExposureBrandDTO (
    var id: Int = 0,
    var name: String? = null,
    var description: String? = null,
    var slug: String? = null,
    var tags: List<String>? = null,
    var images: ImageListDTO? = null
): Serializable
