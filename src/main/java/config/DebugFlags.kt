package config

/**
 * Build-time switches and the Zendesk ids (ticket form, ticket fields, help sections) this build
 * sends with help requests.
 */
object DebugFlags {
    // Debug-build switches: a store build (BuildConfig.DEBUG false) has them all off.
    const val isDebug: Boolean = BuildConfig.DEBUG
    const val IS_DEBUG: Boolean = BuildConfig.DEBUG
    const val isEnabled: Boolean = BuildConfig.DEBUG
    // The QA cache-control setting is honoured only while this is set.
    const val cacheControlFlag: Boolean = BuildConfig.DEBUG
    const val enabled: Boolean = false
    const val enableDebugFlags: Boolean = false
    const val CAN_SHOW_TRAILS: Boolean = false
    const val clientId: String = ""

    const val orderTicketFormId: Long = 0L
    const val noOrderTicketFormId: Long = 0L
    const val labelFieldId: Long = 0L
    const val invoiceNumberFieldId: Long = 0L
    const val storeNameFieldId: Long = 0L
    const val brandFieldId: Long = 0L
    const val orderCountFieldId: Long = 0L

    const val ZENDESK_SECTION_EXISTING_DELIVERED_ORDER: Long = HelpSectionIds.ORDER_DELIVERED
    const val ZENDESK_SECTION_EXISTING_NOT_DELIVERED_ORDER: Long = HelpSectionIds.ORDER_NOT_DELIVERED
    const val helpSectionId: Long = HelpSectionIds.GIFTS
    const val HELP_SECTION_GIFTS: Long = HelpSectionIds.GIFTS
}
