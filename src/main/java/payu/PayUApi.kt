package payu

import app.fetch.FetchState
import com.galvevo.domain.model.saved_cards.PayUCreateTokenDTO
import kotlinx.coroutines.flow.Flow

/**
 * PayU card tokenisation: the card details go to PayU, never to our own API, and the token that
 * comes back is what checkout stores and pays with.
 */
interface PayUApi {

    /**
     * Emits Loading, then Fetched with PayU's token response or Error. [xPaymentsOsEnv] selects
     * PayU's test or live environment and [publicKey] is the app's PayU key.
     */
    fun tokenizeCard(
        xPaymentsOsEnv: String,
        publicKey: String,
        merchantId: String?,
        createToken: PayUCreateTokenDTO
    ): Flow<FetchState>

    fun createToken(
        xPaymentsOsEnv: String,
        publicKey: String,
        merchantId: String?,
        createToken: PayUCreateTokenDTO
    ): Flow<FetchState> = tokenizeCard(xPaymentsOsEnv, publicKey, merchantId, createToken)
}
