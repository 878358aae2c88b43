/*
 * Models an add-card event as a sealed hierarchy. The base holds the fixed event name, and its one
 * profile subclass keeps its own source, optional type and response code, answering the abstract
 * getters from those copies.
 */
package app.payments.events

sealed class AddCardEvent(
    private val name: String = EVENT_NAME,
    private val source: String,
    private val type: String?,
    private val responseCode: Int
) {

    fun getName(): String {
        return this.name
    }

    abstract fun getSource(): String

    abstract fun getType(): String?

    abstract fun getResponseCode(): Int

    data class AddCardFromProfileEvent(
        private val source: String,
        private val type: String?,
        private val responseCode: Int
    ) :
        AddCardEvent(
            source = source,
            type = type,
            responseCode = responseCode
        ) {

        override fun getSource(): String {
            return this.source
        }

        override fun getType(): String? {
            return this.type
        }

        override fun getResponseCode(): Int {
            return this.responseCode
        }

        /**
         * Replaces the data-class default text, and the event name is left out of it.
         */
        override fun toString(): String {
            return "FromProfile(source=$source, type=$type, responseCode=$responseCode)"
        }
    }

    companion object {
        private const val EVENT_NAME = "add_card_payu"
    }

}
