/*
 * Serializable customer wrapper whose address is optional and null by default.
 */
package com.galvevo.food.core.datamodel.dto.cart

import com.galvevo.domain.model.address.AddressDTO
import java.io.Serializable

data class CustomerDTO(val address: AddressDTO? = null) : Serializable
