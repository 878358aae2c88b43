/*
 * Serializable payload built from a customer's address and email. It reads each address value
 * once, in the property initialisers, when the object is built.
 */
package com.galvevo.food.core.datamodel.dto.areanotserviced

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AreaNotServicedDTO(address: AddressDTO, email: String) : Serializable {
    @SerializedName("postal_code")
    var postalCode: String? = null
    var type: String = "area-not-serviced"
    var email: String? = email

    @SerializedName("street_number")
    var streetNumber: String? = address.streetNumber

    @SerializedName("street_name")
    var streetName: String? = address.streetName
    var suburb: String? = address.suburb
    var town: String? = address.town
    var province: String? = address.province
    /**
     * These two coordinates come from imported extension properties on AddressDTO, not from fields
     * declared on it.
     */
    var latitude: Double? = address.latitude
    var longitude :Double?= address.longitude
}
