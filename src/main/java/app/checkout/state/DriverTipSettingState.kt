/*
 * Tracks setting a driver tip: a failed fetch, a failed set that keeps the tips, a ready state
 * with loading flags, or a single no-state object.
 */
package app.checkout.state

import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.order.TipsDTO

sealed class DriverTipSettingState {

    /**
     * Every field has a default, because a failed fetch may leave no tips. isLoading is a var but
     * still counts in equals.
     */
    data class ErrorFetchingTips(
        val error: ErrorResponseDTO? = null,
        val selectedIndex: Int = -1,
        val total: Float? = null,
        val tipValue: Float? = null,
        var isLoading: Boolean = false
    ) : DriverTipSettingState(), TipSettingResult

    /**
     * tips is required here, so the loaded tips survive a failed set.
     */
    data class ErrorSettingTip(
        val error: ErrorResponseDTO?,
        val selectedIndex: Int,
        val total: Float?,
        val tipValue: Float?,
        val tips: TipsDTO,
        var isLoading: Boolean,
        var isExtraTipLoading: Boolean
    ) : DriverTipSettingState(), TipSettingResult

    /**
     * The creation timestamp counts in equals, so ready states made at different times differ.
     * This subtype does not implement TipSettingResult.
     */
    data class TipSettingReady(
        val timestamp: Long = System.currentTimeMillis(),
        val selectedIndex: Int = -1,
        val total: Float? = null,
        val tipValue: Float? = null,
        val tips: TipsDTO,
        var isLoading: Boolean = false,
        var isExtraTipLoading: Boolean = false
    ) : DriverTipSettingState()

    class NoTipSettingState private constructor() : DriverTipSettingState() {
        companion object {
            val NONE = NoTipSettingState()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NoTipSettingState) return false
            return true
        }

        override fun hashCode(): Int {
            return 1610678711
        }

        override fun toString(): String {
            return "None"
        }
    }

}
