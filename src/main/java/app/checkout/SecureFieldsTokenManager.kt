/*
 * Submits a secure payment form built from a card token and contact values, either with a token
 * the caller already holds or with one it first requests from the token API. launchCreateToken
 * chooses the route. On the request route, a collector waits for a fetched token, reports it to
 * the caller, and then runs the same form submission. The form's results pass through a second
 * collector that drops Loading and delivers every other state on the main thread. The token
 * request's own Error and Loading states are also sent to the main thread.
 */
package app.checkout

import app.fetch.FetchState
import app.payment.OrderTrackingService
import payu.PayUApi
import com.galvevo.domain.model.restaurant_cart.SecureFieldsFormDTO
import com.galvevo.domain.model.restaurant_cart.SecureFieldsFormSavedCardDTO
import com.galvevo.domain.model.restaurant_cart.SecureFieldsFormTokenDataDTO
import com.galvevo.domain.model.restaurant_cart.SecureFieldsFormVerificationDTO
import com.galvevo.domain.model.saved_cards.PayUCreateTokenDTO
import com.galvevo.domain.model.saved_cards.PayUTokenDataDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SecureFieldsTokenManager(
    private val payUApiRepository: PayUApi,
    private val paymentApiRepository: OrderTrackingService,
) {
    suspend fun launchCreateToken(
        scope: CoroutineScope,
        path: String,
        query: String,
        createTokenDTO: PayUCreateTokenDTO,
        phoneNumberValue: String? = null,
        wantsToBeContacted: Boolean? = null,
        altPhoneCountryCode: String? = null,
        altPhoneNumber: String? = null,
        tokenData: PayUTokenDataDTO? = null,
        onTokenCreated: ((PayUTokenDataDTO) -> Unit)? = null,
        onState: (FetchState) -> Unit,
    ): Job = scope.launch(Dispatchers.Default) {
        // A supplied token skips the token request, so onTokenCreated is never called on this
        // route. Null contact values default to false or empty strings.
        if (tokenData != null) {
            collectSecureFields(
                tokenData = tokenData,
                phoneNumberValue = phoneNumberValue,
                wantsToBeContacted = wantsToBeContacted ?: false,
                wantedToBeContactedCountryCode = altPhoneCountryCode ?: "",
                wantedToBeContactedPhoneNumber = altPhoneNumber ?: "",
                onState = onState,
            )
        } else {
            // The collector keeps the contact values nullable and applies the same false and empty
            // defaults only when a token is fetched.
            payUApiRepository.createToken(
                path,
                query,
                null,
                createTokenDTO,
            ).collect(
                TokenResultCollector(
                    onTokenCreated = onTokenCreated,
                    phoneNumberValue = phoneNumberValue,
                    wantsToBeContacted = wantsToBeContacted,
                    wantedToBeContactedCountryCode = altPhoneCountryCode,
                    wantedToBeContactedPhoneNumber = altPhoneNumber,
                    onState = onState,
                )
            )
        }
    }

    private suspend fun collectSecureFields(
        tokenData: PayUTokenDataDTO,
        phoneNumberValue: String?,
        wantsToBeContacted: Boolean,
        wantedToBeContactedCountryCode: String,
        wantedToBeContactedPhoneNumber: String,
        onState: (FetchState) -> Unit,
    ) {
        // The contact values fill these form fields as they stand: the phone number becomes the
        // saved-card label (empty when null), the contact flag becomes isDefault, the country code
        // becomes the verification id, and the alternate number becomes the callback URL.
        paymentApiRepository.submitSecureForm(
            SecureFieldsFormDTO(
                tokenData = SecureFieldsFormTokenDataDTO.fromPayUTokenDataDTO(
                    tokenData
                ),
                savedCard = SecureFieldsFormSavedCardDTO(
                    label = phoneNumberValue ?: "",
                    isDefault = wantsToBeContacted,
                ),
                verification = SecureFieldsFormVerificationDTO(
                    id = wantedToBeContactedCountryCode,
                    clientCallbackUrl = wantedToBeContactedPhoneNumber,
                )
            ),
        ).collect(SecureFieldsResultCollector(onState))
    }

    // Forwards every state except Loading to the main thread.
    private class SecureFieldsResultCollector(
        private val onState: (FetchState) -> Unit,
    ) : FlowCollector<FetchState> {
        /**
         * Every other state is delivered on the main thread, and the form flow stays suspended
         * until onState returns.
         */
        override suspend fun emit(value: FetchState) {
            if (value !is FetchState.Loading) {
                withContext(Dispatchers.Main) { onState(value) }
            }
        }
    }

    /**
     * The class is inner so it can call the manager's collectSecureFields and use its payment
     * repository.
     */
    private inner class TokenResultCollector(
        private val onTokenCreated: ((PayUTokenDataDTO) -> Unit)?,
        private val phoneNumberValue: String?,
        private val wantsToBeContacted: Boolean?,
        private val wantedToBeContactedCountryCode: String?,
        private val wantedToBeContactedPhoneNumber: String?,
        private val onState: (FetchState) -> Unit,
    ) : FlowCollector<FetchState> {
        override suspend fun emit(state: FetchState) {
            when (state) {
                is FetchState.Fetched -> {
                    // onTokenCreated runs on the default dispatcher before the form submission
                    // starts. The submission runs inside this emit, so the token flow is held
                    // until the form flow finishes.
                    onTokenCreated?.invoke(state.result as PayUTokenDataDTO)
                    collectSecureFields(
                        tokenData = state.result as PayUTokenDataDTO,
                        phoneNumberValue = phoneNumberValue,
                        wantsToBeContacted = wantsToBeContacted ?: false,
                        wantedToBeContactedCountryCode = wantedToBeContactedCountryCode ?: "",
                        wantedToBeContactedPhoneNumber = wantedToBeContactedPhoneNumber ?: "",
                        onState = onState,
                    )
                }

                is FetchState.Error, is FetchState.Loading -> {
                    withContext(Dispatchers.Main) { onState(state) }
                }
                // Complete from the token flow is ignored, so the caller sees completion only
                // through the form submission's states.
                FetchState.Complete -> {}
            }
        }
    }
}
