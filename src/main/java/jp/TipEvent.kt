package jp

/**
 * An event from the grocery order review tip controls. The view model acts only on the
 * TipAction.Load and TipAction.Retry cases.
 */
interface TipEvent
