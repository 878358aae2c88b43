/*
 * Holds the text, tip amounts and default selection for a tip section, with JSON keys such as
 * total_label and default mapped by @SerializedName. The Parcelable methods write every field in a
 * fixed order, and the protected constructor reads them back in that same order, so both must
 * change together. getDefaultTipValue turns the stored index into an amount from tips.
 */
package com.galvevo.domain.model.order.tip

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * Configuration for tips
 */
@Serializable
open class TipConfigDTO() : Parcelable {
    /** Title of the tip section */
    @JvmField
    var title: String? = null

    /** Message of the tip section */
    @JvmField
    var message: String? = null

    /** Label of the tip section total */
    @JvmField
    @SerializedName("total_label")
    var totalLabel: String? = null

    /** Info about the tip section total */
    @JvmField
    @SerializedName("total_info_message")
    var totalInfoMessage: String? = null

    /** List of tip options */
    @JvmField
    var tips: List<Int> = emptyList()

    /**
     * The index of a default tip value to be selected.
     */
    @JvmField
    @SerializedName("default")
    var defaultTip: Int = 0

    /** List of extra tip options */
    @JvmField
    @SerializedName("extra_tips")
    var extraTips = emptyList<Int>()

    @JvmField
    var iconRes: Int = 0

    @JvmField
    var labelColorRes: Int = 0

    fun getDefaultTipValue(): Int? {
        // An out-of-range index yields null instead of throwing: with tips [0, 5, 10, 20],
        // defaultTip 2 gives 10 and defaultTip 4 gives null.
        return tips.getOrNull(defaultTip)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(title)
        writeString(message)
        writeString(totalLabel)
        writeString(totalInfoMessage)
        writeIntArray(tips.toIntArray())
        writeInt(defaultTip)
        writeIntArray(extraTips.toIntArray())
        writeInt(iconRes)
        writeInt(labelColorRes)
    }

    protected constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        message = parcel.readString()
        totalLabel = parcel.readString()
        totalInfoMessage = parcel.readString()
        // A null array read from the parcel becomes an empty list, so tips stays non-null.
        tips = parcel.createIntArray()?.toList() ?: emptyList()
        defaultTip = parcel.readInt()
        extraTips = parcel.createIntArray()?.toList() ?: emptyList()
        iconRes = parcel.readInt()
        labelColorRes = parcel.readInt()
    }

    companion object CREATOR : Parcelable.Creator<TipConfigDTO> {
        override fun createFromParcel(parcel: Parcel): TipConfigDTO {
            // Always builds a plain TipConfigDTO, so a parceled subclass comes back as the base
            // type holding the parceled values.
            return TipConfigDTO(parcel)
        }

        override fun newArray(size: Int): Array<TipConfigDTO?> {
            return arrayOfNulls(size)
        }
    }
}
