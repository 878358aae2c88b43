package payment

import com.galvevo.domain.model.payment.PaymentDTO
import com.galvevo.domain.model.payment.PaymentMethodsRequestDTO

/**
 * The payment methods the app tells the order API it can take besides the standard ones: Google
 * Pay (through Stitch) only when the device can pay with it, marked card_present when Google Pay
 * holds a usable card.
 */
object PaymentMethodsMapper {
    fun map(
        googlePayAvailable: Boolean,
        googlePayCardPresent: Boolean,
    ): List<PaymentMethodsRequestDTO.PaymentMethod> =
        if (googlePayAvailable) {
            listOf(
                PaymentMethodsRequestDTO.PaymentMethod(
                    type = PaymentDTO.PaymentType.GOOGLE_PAY,
                    provider = PaymentMethodsRequestDTO.PaymentProvider.GOOGLE_PAY.provider,
                    card_present = googlePayCardPresent,
                )
            )
        } else {
            emptyList()
        }
}
