/*
 * Holds one aisle entry that Gson fills from the serialized field names. It is Java Serializable,
 * and it can return its title after a charset conversion.
 */
package com.galvevo.food.core.datamodel.dto.groceries.landing

import android.util.Base64
import com.galvevo.food.core.datamodel.dto.groceries.ImageDTO
import java.io.Serializable
import java.nio.charset.Charset
import com.google.gson.annotations.SerializedName

/**
 * This is DTO for an aisle entry
 */

@Deprecated("")
data class AisleDTO(
    @field:SerializedName("id") val id: Int,
    @field:SerializedName("title") val title: String,
    @field:SerializedName("endpoint") val endpoint: String?,
    @field:SerializedName("icon") val image: ImageDTO?,
    @field:SerializedName("hero_image") val heroImage: ImageDTO?
) : Serializable {
    /**
     * This is getter for decoded title
     * @return returns decoded string
     */
    fun getDecodedTitle(): String {
        // The Base64 encode and decode round trip gives back the same bytes. The result is
        // therefore the title's CP1252 bytes read again as UTF-8. For example, "Ã©" becomes the
        // bytes C3 A9, which read as "é".
        return String(
            Base64.decode(
                String(
                    Base64.encode(
                        title.toByteArray(charset("CP1252")), Base64.DEFAULT
                    ), Charset.forName("UTF-8")
                ), Base64.DEFAULT
            ), Charset.forName("UTF-8")
        )
    }
}
