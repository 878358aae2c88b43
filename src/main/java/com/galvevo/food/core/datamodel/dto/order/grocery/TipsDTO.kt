/*
 * Carries tip options that Gson parses from JSON and passes them between Android components as a
 * Parcelable. The secondary constructor reads the fields back in the same order that writeToParcel
 * writes them, and CREATOR hands that constructor to the framework.
 */
package com.galvevo.food.core.datamodel.dto.order.grocery

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * @param tips List of suggested tips
 * @param default Default tip
 * @param extraTips List of extra tips
 * @param totalLabel Label for the total
 */
data class TipsDTO(
    @SerializedName("tips")
    val tips: List<Int> = listOf(),
    @SerializedName("default")
    val default: Int = 0,
    @SerializedName("extra_tips")
    val extraTips: List<Int> = listOf(),
    @SerializedName("total_label")
    val totalLabel: String = ""
) : Parcelable {

    /**
     * Reads must follow writeToParcel's order exactly, and a null array or string falls back to an
     * empty value.
     */
    constructor(parcel: Parcel) : this(
        parcel.createIntArray()?.toList() ?: listOf(),
        parcel.readInt(),
        parcel.createIntArray()?.toList() ?: listOf(),
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeIntArray(tips.toIntArray())
        parcel.writeInt(default)
        parcel.writeIntArray(extraTips.toIntArray())
        parcel.writeString(totalLabel)
    }

    /**
     * No file descriptors are written, so this returns 0.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TipsDTO> {
        override fun createFromParcel(parcel: Parcel): TipsDTO = TipsDTO(parcel)

        override fun newArray(size: Int): Array<TipsDTO?> = arrayOfNulls(size)
    }
}
