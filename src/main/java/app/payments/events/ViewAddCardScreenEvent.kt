/*
 * Models the event for opening the add-card screen, with one profile subclass that keeps its own
 * source and type while the base keeps the fixed name and a provider.
 */
package app.payments.events

sealed class ViewAddCardScreenEvent(
    private val name: String = EVENT_NAME,
    private val source: String,
    private val type: String? = null,
    private val provider: String? = null
) {

    fun getName(): String {
        return this.name
    }

    abstract fun getSource(): String

    abstract fun getType(): String?

    open fun getProvider(): String? {
        // No subclass here passes a provider, so for the profile event this returns null.
        return this.provider
    }

    data class ViewAddCardScreenFromProfileEvent(
        private val source: String = "profile",
        private val type: String = ""

    ) : ViewAddCardScreenEvent(
        source = source,
        type = type
    ) {

        override fun getSource(): String {
            return this.source
        }

        override fun getType(): String {
            return this.type
        }

        override fun toString(): String {
            return "FromProfile(source=$source, type=$type)"
        }
    }

    companion object {
        private const val EVENT_NAME = "view_add_card_screen_payu"
    }

}
