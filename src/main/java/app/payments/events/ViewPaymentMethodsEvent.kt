/*
 * Models the event for viewing payment methods, recording the source together with separate card
 * counts for the paygate and payu providers. The profile subclass keeps its own copies of those
 * values and answers the abstract getters from them, while the base supplies the fixed name.
 */
package app.payments.events

sealed class ViewPaymentMethodsEvent(
    private val name: String = EVENT_NAME,
    private val source: String,
    private val paygateCardCount: Int,
    private val payuCardCount: Int,
) {

    fun getName(): String {
        return this.name
    }

    abstract fun getSource(): String

    abstract fun getPaygateCardCount(): Int

    abstract fun getPayuCardCount(): Int

    data class ViewPaymentMethodsFromProfileEvent(
        private val source: String = "profile",
        private val paygateCardCount: Int,
        private val payuCardCount: Int
    ) : ViewPaymentMethodsEvent(
        source = source,
        paygateCardCount = paygateCardCount,
        payuCardCount = payuCardCount
    ) {

        override fun getSource(): String {
            return this.source
        }

        override fun getPaygateCardCount(): Int {
            return this.paygateCardCount
        }

        override fun getPayuCardCount(): Int {
            return this.payuCardCount
        }

        /**
         * The counts are printed as given, and nothing here checks them for zero or negative
         * values.
         */
        override fun toString(): String {
            return "FromProfile(source=$source, paygateCardCount=$paygateCardCount, payuCardCount=$payuCardCount)"
        }
    }

    companion object {
        private const val EVENT_NAME = "view_payment_methods"
    }
}
