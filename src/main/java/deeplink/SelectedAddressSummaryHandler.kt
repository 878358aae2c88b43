package deeplink

import address.domain.FetchSessionAddress
import android.os.Bundle
import com.galvevo.food.R
import deeplink2.DestinationResolver
import deeplink2.ResolveResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The landing screen opens on the summary of the selected address, so a link to it waits until
 * the session has an address. With none after the wait the link is deferred, and DeepLinkHandler
 * falls back to the route's fallback.
 */
class SelectedAddressSummaryHandler(
    private val getSelectedAddressUseCase: FetchSessionAddress,
) : DestinationResolver {

    override fun canHandle(destination: Int): Boolean = destination == R.id.landingFragment

    override suspend fun resolve(bundle: Bundle?): ResolveResult = withContext(Dispatchers.IO) {
        val address = withTimeoutOrNull(TIMEOUT_MS) {
            var selected = getSelectedAddressUseCase.fetchSessionAddress()
            // Polls every 100 ms until an address is selected or the timeout ends the wait.
            while (selected == null) {
                delay(POLL_MS)
                selected = getSelectedAddressUseCase.fetchSessionAddress()
            }
            selected
        }
        if (address != null) ResolveResult.Successful() else ResolveResult.Deferred
    }

    private companion object {
        const val TIMEOUT_MS = 10_000L
        const val POLL_MS = 100L
    }
}
