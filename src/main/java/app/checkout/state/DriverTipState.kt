/*
 * Tip state is either None or Ready; Ready holds the tip config, a selected index defaulting to
 * -1, optional amounts and a creation timestamp.
 */
package app.checkout.state

import com.galvevo.domain.model.order.tip.DriverTipConfigDTO

sealed class DriverTipState {
  data object None : DriverTipState()
  
  data class Ready(
    val timestamp: Long = System.currentTimeMillis(),
    val selectedIndex: Int = -1,
    val total: Float? = null,
    val tipValue: Float? = null,
    val tips: DriverTipConfigDTO
  ) : DriverTipState()
}
