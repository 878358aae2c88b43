/*
 * Builds a new ReviewCustomerDTO from a cart CustomerDTO by copying the address fields, replacing
 * current_location, current_location_no_gps and recent labels with _DELETE_ME_ and lowercasing the
 * building type.
 */
package com.galvevo.domain.model.order_review.review

import com.galvevo.domain.model.restaurant_cart.CustomerDTO

fun ReviewCustomerDTO.fromCustomerDTO(customerDTO: CustomerDTO): ReviewCustomerDTO {
    val address = customerDTO.address
    // Both sides are lowercased, so Current_Location matches too.
    val addressType = if (address?.addressType?.lowercase() == "current_location".lowercase() ||
        address?.addressType?.lowercase() == "current_location_no_gps".lowercase() ||
        address?.addressType?.lowercase() == "recent".lowercase()) {
        "_DELETE_ME_"
    } else {
        customerDTO.address?.addressType
    }

    // A null cart address still yields an address object whose fields are all null.
    return ReviewCustomerDTO(
        address = ReviewAddressDTO(
            addressType = addressType,
            buildingType = customerDTO.address?.buildingType?.lowercase(),
            complex = customerDTO.address?.complex,
            streetNumber = customerDTO.address?.streetNumber
        )
    )
}
