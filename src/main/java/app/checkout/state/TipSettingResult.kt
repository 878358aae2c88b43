package app.checkout.state

/**
 * Marks the driver tip states that report a failure (fetching the tip options or setting a tip),
 * so the order review can show the tip error row with its retry action for either.
 */
interface TipSettingResult
