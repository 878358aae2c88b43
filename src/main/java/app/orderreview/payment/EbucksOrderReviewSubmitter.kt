/*
 * Builds an order review payload from a restaurant order, the eBucks details, a verification code
 * and the chosen payment method, then submits it and reports each fetch state back to the caller.
 * All work runs in one coroutine launched on the IO dispatcher from the caller's scope. The
 * order's delivery address is stored before the request is sent. After a Fetched state, a
 * non-blank ID number is saved to the user's data, and every state is passed to onResult on the
 * main dispatcher.
 */
package app.orderreview.payment

import app.fetch.FetchState
import com.google.gson.JsonObject
import com.galvevo.domain.model.order.orderId
import com.galvevo.domain.model.order.isCollect
import com.galvevo.domain.model.order_review.review.OrderReviewDTO
import com.galvevo.domain.model.order_review.review.ReviewCustomerDTO
import com.galvevo.domain.model.order_review.review.ReviewEbucksAccountDTO
import com.galvevo.domain.model.order_review.review.ReviewPaymentDTO
import com.galvevo.domain.model.order_review.review.ReviewRestaurantDTO
import com.galvevo.domain.model.order_review.review.ReviewVerificationDTO
import com.galvevo.domain.model.order_review.review.fromCustomerDTO
import com.galvevo.domain.model.payment.OrderReviewAccountDTO
import com.galvevo.domain.model.payment.SupportedPaymentMethod
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import reviews2.OrderReviewApi
import userdata.UserDataRepository
import address.repository.AddressDataRepository
import address.repository.AddressSessionRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class EbucksOrderReviewSubmitter(
    private val orderReviewApiRepository: OrderReviewApi,
    private val userDataRepository: UserDataRepository,
    private val addressDataRepository: AddressDataRepository,
    private val addressSessionRepository: AddressSessionRepository,
) {
    /**
     * The returned Job covers both building the payload and collecting the submission flow, so
     * cancelling it or the caller's scope stops the result callbacks.
     */
    fun submitOrderReview(
        scope: CoroutineScope,
        order: RestaurantOrderDTO,
        verificationCode: String?,
        ebucksAccount: ReviewEbucksAccountDTO?,
        accountReference: String?,
        idNumber: String?,
        selectedPaymentMethod: SupportedPaymentMethod,
        onResult: (FetchState) -> Unit,
    ): Job =
        scope.launch(Dispatchers.IO) {
            val user = userDataRepository.getUser()
            // Without a stored user, the review is submitted under user id 0.
            val userId = user?.id ?: 0

            val ebucksNumber = ebucksAccount?.number
            val ebucksToken = ebucksAccount?.sessionToken
            val ebucksOtp = ebucksAccount?.otp
            val rsaAccount = order.payment?.stitchAccount?.stitch
            // The account holds the eBucks number, session token and OTP, each null when
            // ebucksAccount is null, plus the stitch value already on the order's payment.
            val retrievedEbucksAccount =
                OrderReviewAccountDTO(ebucksNumber, ebucksToken, ebucksOtp, rsaAccount)

            val reviewCustomerDto =
                order.customer?.let { ReviewCustomerDTO().fromCustomerDTO(it) }
            val deliveryDto = order.deliveryInfo?.copyWithoutEstimates()

            val isCollection = order.isCollect
            // Instructions are sent only for collection orders. A delivery order always sends an
            // empty string, and so does a collection order with no restaurant or no instructions.
            val instructions =
                if (!isCollection) {
                    ""
                } else {
                    order.restaurant?.instructions ?: ""
                }

            val restaurantPoDTO =
                ReviewRestaurantDTO(
                    instructions = instructions,
                    orderNotes = order.restaurant?.orderNotes ?: "",
                    donation = order.totals.restaurantDonation,
                )

            val reviewVerificationDTO =
                verificationCode?.let {
                    ReviewVerificationDTO(
                        code = it,
                    )
                }

            // A null or blank accountReference, such as "  ", becomes a null savedCardUuid rather
            // than an empty id.
            val paymentDto =
                ReviewPaymentDTO(
                    type = selectedPaymentMethod.type,
                    provider = selectedPaymentMethod.provider,
                    savedCardUuid = accountReference.takeIf { !it.isNullOrBlank() },
                    account = retrievedEbucksAccount,
                )

            // With idNumber "123", loyaltyPrograms holds a single object
            // {"ebucks":{"rsa_id_number":"123"}}. A null or blank idNumber leaves the field null.
            val depositData =
                if (!idNumber.isNullOrBlank()) {
                    hashSetOf(JsonObject().apply { add("ebucks", JsonObject().apply { addProperty("rsa_id_number", idNumber) }) })
                } else {
                    null
                }

            val reviewDto =
                OrderReviewDTO(
                    status = "user_confirmed_details",
                    customer = reviewCustomerDto,
                    delivery = deliveryDto,
                    restaurant = restaurantPoDTO,
                    payment = paymentDto,
                    loyaltyPrograms = depositData,
                    verification = reviewVerificationDTO,
                )

            // The address is saved and made the session address before submitting, so it stays
            // stored even if the review request fails.
            order.deliveryAddress?.let { address ->
                addressDataRepository.saveAddress(address)
                addressSessionRepository.setAddress(address)
            }

            // launchIn(this) collects inside the outer coroutine, which therefore stays active
            // until the flow completes.
            orderReviewApiRepository.submitReview(userId, order.orderId, reviewDto)
                .onEach { fetchState ->
                    if (fetchState is FetchState.Fetched) {
                        // This runs for every Fetched state the flow emits, but not for other
                        // states.
                        if (!idNumber.isNullOrBlank()) {
                            userDataRepository.saveAccount("ebucks", idNumber)
                        }
                    }
                    // Each state is delivered in a child coroutine on the main dispatcher, so
                    // onResult runs off the IO thread.
                    launch(Dispatchers.Main) {
                        onResult(fetchState as FetchState)
                    }
                }.launchIn(this)
        }
}
