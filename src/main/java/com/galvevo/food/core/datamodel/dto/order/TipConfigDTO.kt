/*
 * Tip choice settings, filled from JSON by Gson and passed between Android components as a
 * Parcelable. writeToParcel and the protected Parcel constructor must keep the same field order,
 * because parcels are read back positionally. Unlike the other fields, the default tip is stored
 * as an index into tips rather than an amount.
 */
package com.galvevo.food.core.datamodel.dto.order

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@Deprecated(
    message = "Consider using TipConfig generic class",
    replaceWith = ReplaceWith("TipConfig<Int>")
)
open class TipConfigDTO() : Parcelable {
    @JvmField
    var tips: List<Int> = listOf()

    @SerializedName("extra_tips")
    @JvmField
    var extraTips: List<Int> = listOf()

    @JvmField
    var title: String? = null

    @JvmField
    var message: String? = null

    @SerializedName("total_label")
    @JvmField
    var totalLabel: String? = null

    @SerializedName("total_info_message")
    @JvmField
    var totalInfoMessage: String? = null

    @SerializedName("default")
    @JvmField
    var defaultTip: Int = 0

    @JvmField
    var iconRes: Int = 0

    @JvmField
    var labelColorRes: Int = 0

    /**
     * Looks up the amount at the defaultTip index, e.g. tips [10, 20, 30] with defaultTip 1 gives
     * 20. An index outside the list gives null.
     */
    val defaultTipValue: Int?
        get() = tips.getOrNull(defaultTip)

    /**
     * The write order here is title, message, totalLabel, totalInfoMessage, tips, defaultTip,
     * extraTips, iconRes, labelColorRes. Adding or moving a field here without the same change in
     * the constructor below shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeString(totalLabel)
        parcel.writeString(totalInfoMessage)
        parcel.writeIntArray(tips.toIntArray())
        parcel.writeInt(defaultTip)
        parcel.writeIntArray(extraTips.toIntArray())
        parcel.writeInt(iconRes)
        parcel.writeInt(labelColorRes)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds a Parcelable's factory through a static field named CREATOR, which is why the
     * companion carries that name.
     */
    companion object CREATOR : Parcelable.Creator<TipConfigDTO> {
        override fun createFromParcel(parcel: Parcel): TipConfigDTO {
            return TipConfigDTO(parcel)
        }

        override fun newArray(size: Int): Array<TipConfigDTO?> {
            return arrayOfNulls(size)
        }
    }

    protected constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        message = parcel.readString()
        totalLabel = parcel.readString()
        totalInfoMessage = parcel.readString()
        // A null array read back from the parcel becomes an empty list, so tips is never null
        // after unparcelling.
        tips = parcel.createIntArray()?.let { it.map { it }.toList() } ?: listOf()
        defaultTip = parcel.readInt()
        extraTips = parcel.createIntArray()?.let { it.map { it }.toList() } ?: listOf()
        iconRes = parcel.readInt()
        labelColorRes = parcel.readInt()
    }
}
