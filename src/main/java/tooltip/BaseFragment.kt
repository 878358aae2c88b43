package tooltip

/**
 * The address tooltip of the groceries tab: whether it is shown.
 */
data class BaseFragment(
    val isVisible: Boolean = false
)
