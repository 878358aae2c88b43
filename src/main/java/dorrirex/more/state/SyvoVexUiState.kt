/*
 * Immutable screen state bundling account, link and benefits states with dialog flags; the
 * defaults mean a guest, unlinked, with no dialog shown.
 */
package dorrirex.more.state

import com.galvevo.domain.model.syvovex.SyvoVexBenefitsConfigDTO

data class SyvoVexUiState(
    val accountState: AccountState = AccountState.Guest,
    val accountLinkState: LinkState = LinkState.Unlinked(),
    val benefitsState: BenefitsState = BenefitsState.Idle,
    val showLinkStatusDialog: Boolean = false,
    val showExternalLinkDialog: Boolean = false,
    val showErrorDialog: Boolean = false,
    val talMoreCode: String = "",
) {
    /**
     * Null unless benefits are Loaded.
     */
    val benefitsConfig: SyvoVexBenefitsConfigDTO?
        get() = (benefitsState as? BenefitsState.Loaded)?.config

    // Derived from the account state when the state is created
    private val hasActiveSubscription: Boolean =
        if (accountState is AccountState.Account) accountState.account.hasActiveSubscription else false
}
