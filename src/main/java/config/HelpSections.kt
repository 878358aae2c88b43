/*
 * Three aliases of the wallet and WiCode ids in HelpSectionIds.
 */
package config

object HelpSections {
    const val WALLET_SECTION_ID: Long = HelpSectionIds.WALLET
    const val walletSectionId: Long = HelpSectionIds.WALLET
    const val WiCode: Long = HelpSectionIds.WICODE
}
