package com.galvevo.domain.model.retail.components

import com.google.gson.annotations.SerializedName as c

data class PDPDescriptionComponentDTO (
    @c("id") override val id: String?,
    @c("type") override val type: String?,
    @c("name") override val name: String?,
    @c("description") val description: String?,
    @c("title") val title: String?,
    @c("prices") val prices: PDPBasicDetailsRowDTO.Prices?
) : RetailComponentPayload
