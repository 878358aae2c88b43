package config

object DebugFlags2 {
    // Debug-build switches: a store build (BuildConfig.DEBUG false) has them all off.
    const val DEBUG: Boolean = BuildConfig.DEBUG
    const val isDebug: Boolean = BuildConfig.DEBUG
    const val isQaBuild: Boolean = BuildConfig.DEBUG
    // When set, landing lists are served from cache only if cache control is enabled.
    const val enforceCacheControl: Boolean = false
    // Whether restaurant cards draw placeholders while their images load.
    val enablePlaceholders: Boolean? = false

    // Zendesk help sections the gifts, voucher and wallet screens open.
    const val giftsHelpSectionId: Long = HelpSectionIds.GIFTS
    const val talVoucherHelpSectionId: Long = HelpSectionIds.PAYMENTS
    const val walletHelpSectionId: Long = HelpSectionIds.WALLET
}
