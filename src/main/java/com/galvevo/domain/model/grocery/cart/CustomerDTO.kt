/*
 * Wraps an optional customer address that stays null unless set.
 */
package com.galvevo.domain.model.grocery.cart

import com.galvevo.domain.model.address.AddressDTO
import kotlinx.serialization.Serializable

@Serializable
data class CustomerDTO(
    var address: AddressDTO? = null,
)
