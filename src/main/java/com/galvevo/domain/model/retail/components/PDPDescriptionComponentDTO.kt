/*
 * Gson fills this description component from JSON; its prices reuse the Prices shape nested in
 * PDPBasicDetailsRowDTO, so both components decode wasPrice and sellingPrice the same way.
 */
package com.galvevo.domain.model.retail.components

import com.google.gson.annotations.SerializedName

data class PDPDescriptionComponentDTO (
    @SerializedName("id") override val id: String?,
    @SerializedName("type") override val type: String?,
    @SerializedName("name") override val name: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("prices") val prices: PDPBasicDetailsRowDTO.Prices?
) : RetailComponentPayload
