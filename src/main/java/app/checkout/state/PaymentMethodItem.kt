/*
 * Payment options form a closed set of variants that share label, type, status, message and
 * provider. Card also carries saved cards, a loading flag and optional add-card texts. The four
 * non-card variants default their label to a fixed name and their type to the matching
 * PaymentMethodType entry's type. Their status defaults to an empty string, so with defaults none
 * of the three status checks is true.
 */
package app.checkout.state

import com.galvevo.domain.model.cards.SavedCardDTO
import com.galvevo.domain.model.payment.PaymentMethodDTO.PaymentMethodType

// Data models for payment methods
sealed class PaymentMethodItem {
  abstract val label: String
  abstract val type: String
  abstract val status: String
  abstract val message: String
  abstract val provider: String

  /**
   * Card is the only variant with no defaults, so every field must be passed when it is built.
   */
  data class Card(
    override val label: String,
    override val type: String,
    override val status: String,
    override val message: String,
    override val provider: String,
    val isLoading: Boolean,
    val savedCards: List<SavedCardDTO>,
    val addCardTitle: String?,
    val addCardSubtitle: String?,
    val addCardButtonText: String?
  ) : PaymentMethodItem()

  data class Ebucks(
    override val label: String = "eBucks",
    override val type: String = PaymentMethodType.EBUCKS.type,
    override val status: String = "",
    override val message: String = "",
    override val provider: String = ""
  ) : PaymentMethodItem()

  data class Cash(
    override val label: String = "Cash",
    override val type: String = PaymentMethodType.CASH.type,
    override val status: String = "",
    override val message: String = "",
    override val provider: String = ""
  ) : PaymentMethodItem()

  data class Eft(
    override val label: String = "EFT",
    override val type: String = PaymentMethodType.EFT.type,
    override val status: String = "",
    override val message: String = "",
    override val provider: String = ""
  ) : PaymentMethodItem()

  data class GooglePay(
    override val label: String = "Google Pay",
    override val type: String = PaymentMethodType.GOOGLE_PAY.type,
    override val status: String = "",
    override val message: String = "",
    override val provider: String = ""
  ) : PaymentMethodItem()
  
  // Computed properties for common checks
  val isActive: Boolean get() = status == "active"
  val isHidden: Boolean get() = status == "hidden"
  /**
   * Both "inactive" and "deactive" count as inactive. Any other status, including a differently
   * cased one such as "Active", makes all three checks false.
   */
  val isInactive: Boolean get() = status == "inactive" || status == "deactive"
}
