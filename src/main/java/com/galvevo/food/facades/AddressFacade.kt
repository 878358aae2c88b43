package com.galvevo.food.facades

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.repositories.AddressRepository

/**
 * What the older screens use for the delivery address. Current, selected and plain address are
 * one value: the current address of AddressRepository. Setting it goes through
 * setCurrentAddress, so a matching saved address replaces it and it is added to the recent ones.
 */
class AddressFacade private constructor() {

    private val repository: AddressRepository
        get() = AddressRepository.getInstance()

    var currentAddress: AddressDTO?
        get() = repository.currentAddress.value
        set(value) = repository.setCurrentAddress(value)

    var selectedAddress: AddressDTO?
        get() = currentAddress
        @JvmName("updateSelectedAddress") set(value) {
            currentAddress = value
        }

    var address: AddressDTO?
        get() = currentAddress
        set(value) {
            currentAddress = value
        }

    fun setSelectedAddress(address: AddressDTO?) {
        currentAddress = address
    }

    companion object {
        private val instance = AddressFacade()

        @JvmStatic
        fun getInstance(): AddressFacade = instance
    }

    /** For the older screens that hold the legacy AddressDTO. */
    fun setSelectedAddress(address: com.galvevo.food.core.datamodel.dto.address.AddressDTO?) {
        currentAddress = address?.toDomain()
    }

    fun setAddress(address: com.galvevo.food.core.datamodel.dto.address.AddressDTO?) {
        currentAddress = address?.toDomain()
    }
}
