/*
 * Holds an accordion entry that Gson fills by its SerializedName keys, with id, name and type
 * coming from RetailComponentPayload.
 */
package com.galvevo.domain.model.retail.components

import com.google.gson.annotations.SerializedName

data class AccordionItemDTO(
    @SerializedName("id") override val id: String?,
    @SerializedName("name") override val name: String?,
    @SerializedName("type") override val type: String?,
    @SerializedName("link") val link: LinkDTO?
) : RetailComponentPayload {
    /**
     * A nested type of its own, so it cannot stand in for the other LinkDTO classes.
     */
    data class LinkDTO(
        @SerializedName("href") val href: String?,
        @SerializedName("targetType") val targetType: String?
    )
}
