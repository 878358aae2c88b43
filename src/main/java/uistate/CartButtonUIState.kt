/*
 * Mutable state for the cart button: refresh timestamps, a loading flag and validation flags.
 */
package uistate

data class CartButtonUIState(
    var cartUpdateTimestamp : Long = 0L,
    var landingListUpdateTimestamp : Long = 0L,
    var isLoading : Boolean = false,
    var addressValidated: Boolean = false,
    var cartValidated: Boolean = false,
    var restaurantsLandingValidated: Boolean = false,
    var shopsLandingValidated: Boolean = false
) {

    /**
     * Example: address and cart are validated and only shops is validated, so this returns true.
     */
    fun isFullyValidated(): Boolean {
        return (
                addressValidated
                        && cartValidated
                        && (restaurantsLandingValidated || shopsLandingValidated)
                )
    }

}
