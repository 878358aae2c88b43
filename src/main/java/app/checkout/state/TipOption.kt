/*
 * Closed set of two tip option kinds with no data attached.
 */
package app.checkout.state

sealed class TipOption {
    data object TipOptionPercentage: TipOption()
    data object TipOptionRand: TipOption()
}
