/*
 * Closed set of tip-flow events; every case is a data-free singleton compared by identity.
 */
package app.payment.tipping

sealed class TipFlowEvent {
    data object IncreaseDriverTip: TipFlowEvent()
    data object ApplyWiCode: TipFlowEvent()
    data object DecreaseDriverTip: TipFlowEvent()
    data object RestaurantAndShopOrderUpdate: TipFlowEvent()
    data object Idle : TipFlowEvent()
}
