package sheet

import com.galvevo.domain.model.address.AddressDTO

/**
 * State of the alternative selection sheet. isLoadingData is true while the sheet waits for its
 * data; address is the delivery address the alternatives are picked for, if any.
 */
data class SheetState(
    val isLoadingData: Boolean = false,
    val address: AddressDTO? = null,
) {
    fun hasAddress(): Boolean = address != null

    /**
     * Returns a copy with only the loading flag changed.
     */
    fun withLoading(isLoading: Boolean): SheetState = copy(isLoadingData = isLoading)
}
