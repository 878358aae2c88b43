package address

import app.util.SafeRunner
import entity.CartAddressEntity
import com.google.gson.GsonBuilder
import com.galvevo.domain.model.address.AddressDTO

private fun parseAddress(cartAddressEntity: CartAddressEntity): AddressDTO? {
    return GsonBuilder().create().fromJson(
        cartAddressEntity.addressJson,
        AddressDTO::class.java
    )
}
fun CartAddressEntity.toAddress(): AddressDTO? {
    // Parsing runs through SafeRunner, with null as the default result.
    return SafeRunner.runOrDefault<AddressDTO?>(null) {
        parseAddress(this)
    }
}
