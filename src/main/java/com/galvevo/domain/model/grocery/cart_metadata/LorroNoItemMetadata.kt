/*
 * Holds per-item cart metadata that can be encoded with kotlinx.serialization or passed through an
 * Android Parcel. writeToParcel and CREATOR.createFromParcel must handle the fields in the same
 * order. The nullable index and sponsored fields are each preceded by a 0/1 presence flag, while
 * nullable strings rely on writeString's own null handling.
 */
package com.galvevo.domain.model.grocery.cart_metadata

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class LorroNoItemMetadata(
    val quantity: Int = 0,
    val itemName: String? = null,
    val price: Float = 0.0f,
    val index: Int? = null,
    val catalogueKey: String? = null,
    val source: String? = null,
    val itemListId: String? = null,
    val itemListName: String? = null,
    val itemCategory: String? = null,
    val itemCategory2: String? = null,
    val campaignUUID: String? = null,
    val bannerUUID: String? = null,
    val bannerName: String? = null,
    val campaignName: String? = null,
    val sponsored: Boolean? = null
) : Parcelable {
	
	override fun describeContents(): Int {
		return 0
	}
	
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeInt(quantity)
		dest.writeString(this.itemName)
		dest.writeFloat(this.price)
		// A flag int comes before the value so that null survives the round trip; for example,
		// index 5 writes 1 then 5, and null writes only 0.
		if (index == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			index.let { dest.writeInt(it) }
		}
		dest.writeString(this.catalogueKey)
		dest.writeString(this.source)
		dest.writeString(this.itemListId)
		dest.writeString(this.itemListName)
		dest.writeString(this.itemCategory)
		dest.writeString(this.itemCategory2)
		dest.writeString(this.campaignUUID)
		dest.writeString(this.bannerUUID)
		dest.writeString(this.bannerName)
		dest.writeString(this.campaignName)
		if (sponsored == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			// The Boolean is stored as int 1 or 0 after its presence flag.
			sponsored.let { dest.writeInt(if (it) 1 else 0) }
		}
	}
	
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<LorroNoItemMetadata> = object : Parcelable.Creator<LorroNoItemMetadata> {
			// Reads must mirror the write order exactly, because a mismatch would shift every
			// later field.
			override fun createFromParcel(source: Parcel) = LorroNoItemMetadata(
				source.readInt(),
				source.readString(),
				source.readFloat(),
				source.readInt().takeIf {it != 0}?.let { source.readInt() },
				source.readString(),
				source.readString(),
				source.readString(),
				source.readString(),
				source.readString(),
				source.readString(),
				source.readString(),
				source.readString(),
				source.readString(),
				source.readString(),
				source.readInt().takeIf {it != 0}?.let { source.readInt() != 0 }
			)
			
			override fun newArray(size: Int) = arrayOfNulls<LorroNoItemMetadata>(size)
		}
	}
}
