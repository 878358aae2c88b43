/*
 * Cart UUID plus per-item metadata, both defaulting to empty, usable as a Parcelable or with
 * kotlinx serialization.
 */
package com.galvevo.domain.model.grocery.cart_metadata

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class LorroNoMetadata constructor(
    val cartUuid: String = "",
    val items: List<LorroNoItemMetadata> = emptyList(),
) : Parcelable
