/*
 * Wraps a list of payment methods for parceling. writeToParcel writes the list size first, then
 * each element through its own writeToParcel. createFromParcel reads the count and rebuilds that
 * many elements through SupportedPaymentMethod.CREATOR.
 */
package com.galvevo.domain.model.payment

import android.os.Parcel
import android.os.Parcelable

data class SupportedPaymentMethodsDTO(
    val payment_methods: List<SupportedPaymentMethod>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(payment_methods.size)
        payment_methods.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<SupportedPaymentMethodsDTO> {
        override fun createFromParcel(parcel: Parcel): SupportedPaymentMethodsDTO {
            return SupportedPaymentMethodsDTO(
                mutableListOf<SupportedPaymentMethod>().also { list ->
                    parcel.readInt().let { size ->
                        repeat(size) {
                            // Each call consumes exactly the values one element wrote, so elements
                            // come back in their written order; a size of 0 gives an empty list.
                            list.add(SupportedPaymentMethod.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<SupportedPaymentMethodsDTO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SupportedPaymentMethodsDTO> = Creator()
    }
}
