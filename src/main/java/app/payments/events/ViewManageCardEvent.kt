/*
 * Models the event for opening the manage-card screen. Its only subclass carries a source,
 * defaulting to "profile", and the base adds the fixed event name.
 */
package app.payments.events

sealed class ViewManageCardEvent(
    private val name: String = EVENT_NAME,
    private val source: String
) {

    fun getName(): String {
        return this.name
    }

    abstract fun getSource(): String

    data class ViewManageCardFromProfileEvent(private val source: String = "profile") :
        ViewManageCardEvent(source = source) {

        override fun getSource(): String {
            return this.source
        }

        override fun toString(): String {
            return "FromProfile(source=$source)"
        }
    }

    companion object {
        private const val EVENT_NAME = "view_manage_card_payu"
    }
}
