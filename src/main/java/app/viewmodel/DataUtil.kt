package app.viewmodel

import android.content.Context
import com.galvevo.domain.model.address.AddressDTO

object DataUtil {

    /**
     * The address as one line: street number and name, complex, suburb, town and postal code,
     * skipping the parts that are blank. A null address gives "".
     */
    fun getCompleteAddress(context: Context, address: AddressDTO?): String {
        if (address == null) return ""
        val street = listOfNotNull(address.streetNumber, address.streetName)
            .filter { it.isNotBlank() }
            .joinToString(" ")
        return listOf(street, address.complex, address.suburb, address.town, address.postalCode)
            .filterNot { it.isNullOrBlank() }
            .joinToString(", ")
    }
}
