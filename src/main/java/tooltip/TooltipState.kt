/*
 * Immutable tooltip settings: visibility flags, optional title and subtitle, display delay and x/y
 * offsets.
 */
package tooltip

data class TooltipState(
    val show: Boolean = false,
    val deliveryTimeAvailable: Boolean = false,
    val showChangeAddressTooltip: Boolean = false,
    val isError: Boolean = false,
    val title: String? = null,
    val subtitle: String? = null,
    val delay: Long = 3000L,
    val yOffset: Int = 190,
    val xOffset: Int = 30,

)
