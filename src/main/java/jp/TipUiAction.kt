package jp

/**
 * What the tip control should show after a tip change. Increasing is set while a higher tip is
 * pending; Increased and Decreased follow the server's answer.
 */
enum class TipUiAction {
    None,
    Increasing,
    Increased,
    Decreased,
    OrderUpdated
}
