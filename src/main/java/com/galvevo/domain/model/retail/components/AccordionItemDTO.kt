package com.galvevo.domain.model.retail.components

import com.google.gson.annotations.SerializedName as c

/**
 * Every field is nullable, so callers must null-check before use.
 */
data class AccordionItemDTO(
    @c("id") override val id: String?,
    @c("name") override val name: String?,
    @c("type") override val type: String?,
    @c("link") val link: LinkDTO?
) : RetailComponentPayload {
    data class LinkDTO(
        @c("href") val href: String?,
        @c("targetType") val targetType: String?
    )
}
