package address

import app.util.SafeRunner
import entity.CartAddressEntity
import fendelia.FendeLiaEntity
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

/** An automatically detected address row, parsed the same way; null when its JSON does not parse. */
fun FendeLiaEntity.toAddress(): AddressDTO? {
    return SafeRunner.runOrDefault<AddressDTO?>(null) {
        GsonBuilder().create().fromJson(addressJson, AddressDTO::class.java)
    }
}
