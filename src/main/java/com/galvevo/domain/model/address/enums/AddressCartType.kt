/*
 * Pairs each of two cart kinds with its lowercase string value.
 */
package com.galvevo.domain.model.address.enums

enum class AddressCartType(val type: String) {
    RESTAURANT("restaurant"),
    GROCERY("grocery")
}
