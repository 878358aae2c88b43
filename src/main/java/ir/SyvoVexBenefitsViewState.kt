package ir

/**
 * The whole SyvoVex benefits screen. Both sections start loading and no dialog is shown.
 */
data class SyvoVexBenefitsViewState(
    val accountSection: BenefitsViewStateSection = BenefitsViewStateSection.Loading,
    val configState: BenefitsConfigState = BenefitsConfigState.Loading,
    val linkingState: LinkingState = LinkingState.Idle,
    val showLinkedDialog: Boolean = false,
    val showUnlinkedDialog: Boolean = false,
    val showLoading: Boolean = false,
    val otpCode: String = ""
)
