package app.payment.tipping

/**
 * Tip events that only open or close the tip options.
 */
interface TipInput
