package app.viewmodel

import com.galvevo.domain.model.address.AddressDTO

/**
 * The delivery location the grocery stores are looked up for: the address as the user reads it
 * and the address itself.
 */
data class StoreSelectedLocation(
    val completeAddress: String,
    val address: AddressDTO?
)
