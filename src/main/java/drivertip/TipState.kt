package drivertip

/**
 * How the driver tip on the restaurant order review last changed. Reset follows a coupon result,
 * Updated an order refresh.
 */
enum class TipState {
    Unchanged,
    Increased,
    Decreased,
    Reset,
    Updated
}
