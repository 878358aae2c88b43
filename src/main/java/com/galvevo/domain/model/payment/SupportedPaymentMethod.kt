/*
 * Holds one payment method option and moves it through an Android Parcel by hand. writeToParcel
 * writes the five strings in field order and then a flag-encoded is_default.
 * Creator.createFromParcel reads them back in that same order, so both sides must change together.
 */
package com.galvevo.domain.model.payment

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class SupportedPaymentMethod(
    val type: String,
    val provider: String?,
    val status: String,
    val label: String,
    val message: String?,
    val is_default: Boolean?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(provider)
        parcel.writeString(status)
        parcel.writeString(label)
        parcel.writeString(message)
        // Presence flag, then the value when present
        is_default?.let { 
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<SupportedPaymentMethod> {
        override fun createFromParcel(parcel: Parcel) = SupportedPaymentMethod(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<SupportedPaymentMethod>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SupportedPaymentMethod> = Creator()
    }
}
