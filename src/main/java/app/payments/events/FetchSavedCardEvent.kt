/*
 * Models a saved-card fetch event split by order category, groceries or food, each with an
 * optional order id, response code, card count and provider. Each subclass fixes the base type to
 * its category string and passes its other fields up, but answers the abstract getters from its
 * own copies. Only getName and getType are read from the base.
 */
package app.payments.events

sealed class FetchSavedCardEvent(
    private val name: String = EVENT_NAME,
    private val orderId: Int?,
    private val responseCode: Int?,
    private val cardCount: Int?,
    private val type: String,
    private val provider: String?
) {

    fun getName(): String {
        return this.name
    }

    abstract fun getOrderId(): Int?

    abstract fun getResponseCode(): Int?

    abstract fun getCardCount(): Int?

    open fun getType(): String {
        // Neither subclass overrides this, so it returns the category string each one passes to
        // the base constructor, such as "food" for FetchSavedCardFoodEvent.
        return this.type
    }

    abstract fun getProvider(): String?

    data class FetchSavedCardGroceriesEvent(
        private val orderId: Int?,
        private val responseCode: Int?,
        private val cardCount: Int?,
        private val provider: String?
    ) : FetchSavedCardEvent(
        orderId = orderId,
        type = "groceries",
        responseCode = responseCode,
        cardCount = cardCount,
        provider = provider
    ) {

        override fun getOrderId(): Int? {
            return this.orderId
        }

        override fun getResponseCode(): Int? {
            return this.responseCode
        }

        override fun getCardCount(): Int? {
            return this.cardCount
        }

        override fun getProvider(): String? {
            return this.provider
        }

        // Type and name are left out of this text, and as base fields they also stay out of the
        // data-class equals and hashCode.
        override fun toString(): String {
            return "Groceries(orderId=$orderId, responseCode=$responseCode, cardCount=$cardCount, provider=$provider)"
        }
    }

    /**
     * Unlike the groceries event, every field defaults to null, so FetchSavedCardFoodEvent()
     * builds an event with only the name and the "food" type set.
     */
    data class FetchSavedCardFoodEvent(
        private val orderId: Int? = null,
        private val responseCode: Int? = null,
        private val cardCount: Int? = null,
        private val provider: String? = null
    ) : FetchSavedCardEvent(
        orderId = orderId,
        type = "food",
        responseCode = responseCode,
        cardCount = cardCount,
        provider = provider
    ) {

        override fun getOrderId(): Int? {
            return this.orderId
        }

        override fun getResponseCode(): Int? {
            return this.responseCode
        }

        override fun getCardCount(): Int? {
            return this.cardCount
        }

        override fun getProvider(): String? {
            return this.provider
        }

        override fun toString(): String {
            return "Food(orderId=$orderId, responseCode=$responseCode, cardCount=$cardCount, provider=$provider)"
        }
    }

    companion object {
        private const val EVENT_NAME = "fetch_saved_card"
    }

}
