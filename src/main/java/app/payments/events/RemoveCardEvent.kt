/*
 * Models a card-removal event with three subclasses: removal from the profile screen, and removal
 * at order review for groceries or for food. The base keeps the fixed name, source, category and
 * provider. The order-review subclasses set source and category directly in the base constructor,
 * while the profile one leaves category unset.
 */
package app.payments.events

sealed class RemoveCardEvent(
    private val name: String = EVENT_NAME,
    private val source: String? = null,
    private val category: String? = null,
    private val provider: String? = null
) {

    fun getName(): String {
        return this.name
    }

    open fun getSource(): String? {
        return this.source
    }

    /**
     * Only the order-review subclasses set a category, so for RemoveCardFromProfileEvent this
     * returns null.
     */
    open fun getCategory(): String? {
        return this.category
    }

    abstract fun getProvider(): String?

    data class RemoveCardFromProfileEvent(
        private val source: String = "profile",
        private val provider: String? = ""
    ) : RemoveCardEvent(
        source = source,
        provider = provider
    ) {

        // Narrows the base's nullable source to String, and it defaults to "profile".
        override fun getSource(): String {
            return this.source
        }

        // Provider defaults to an empty string, not null, so RemoveCardFromProfileEvent() returns
        // "" here.
        override fun getProvider(): String? {
            return this.provider
        }

        override fun toString(): String {
            return "FromProfile(source=$source, provider=$provider)"
        }
    }

    data class RemoveCardFromGroceriesOrderReviewEvent(
        private val provider: String?
    ) : RemoveCardEvent(
        source = "order_review",
        category = "groceries",
        provider = provider
    ) {

        override fun getProvider(): String? {
            return this.provider
        }

        override fun toString(): String {
            return "FromGroceriesOrderReview(provider=$provider)"
        }
    }

    data class RemoveCardFromFoodOrderReviewEvent(
        private val provider: String?
    ) : RemoveCardEvent(
        source = "order_review",
        category = "food",
        provider = provider
    ) {

        override fun getProvider(): String? {
            return this.provider
        }

        override fun toString(): String {
            return "FromFoodOrderReview(provider=$provider)"
        }
    }

    companion object {
        private const val EVENT_NAME = "remove_card"
    }

}
