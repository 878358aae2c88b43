/*
 * Carries tip options, a default tip and a total label, read from JSON by Gson field names and
 * passed between Android components as a Parcel; the Parcel constructor reads fields in the exact
 * order writeToParcel writes them.
 */
package com.galvevo.domain.model.grocery.order

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class TipsDTO(
    @SerializedName("tips") val tips: List<Int> = emptyList(),
    @SerializedName("default") val default: Int = 0,
    @SerializedName("extra_tips") val extraTips: List<Int> = emptyList(),
    @SerializedName("total_label") val totalLabel: String = ""
) : Parcelable {
    /**
     * Null arrays or strings from the parcel fall back to the same empty defaults as the
     * properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.createIntArray()?.toList() ?: emptyList(),
        parcel.readInt(),
        parcel.createIntArray()?.toList() ?: emptyList(),
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeIntArray(tips.toIntArray())
        parcel.writeInt(default)
        parcel.writeIntArray(extraTips.toIntArray())
        parcel.writeString(totalLabel)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so Android can find it when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<TipsDTO> {
        override fun createFromParcel(parcel: Parcel): TipsDTO = TipsDTO(parcel)

        override fun newArray(size: Int): Array<TipsDTO?> = arrayOfNulls(size)
    }
}
