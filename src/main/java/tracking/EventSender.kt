package tracking

/**
 * The landing's Braze and Firebase event sender is the cart analytics facade.
 */
typealias EventSender = analytics5.CartAnalyticsTracker
