package com.galvevo.food.ui.landing.grocery.fragment

import com.galvevo.domain.model.address.AddressDTO

suspend fun GroceriesFragment.addressUpdate(newAddress: AddressDTO?) {
    // Passes a null address straight through to applyAddress.
    applyAddress(newAddress)
}
