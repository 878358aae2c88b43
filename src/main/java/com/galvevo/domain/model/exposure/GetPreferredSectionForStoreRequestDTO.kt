package com.galvevo.domain.model.exposure

import java.io.Serializable

import com.google.gson.annotations.SerializedName as c

/**
 * cartStoreDTO is a nullable Int, while storeIds is non-null but may be empty.
 */
data class GetPreferredSectionForStoreRequestDTO(
    @field:c("cart_store_id")
    val cartStoreDTO: Int?,
    @field:c("store_ids")
    val storeIds: List<Int>
): Serializable
