package dorvarel

/**
 * Layout of the card method in RestaurantAndShopPaymentMethodControl: Classic shows the active
 * card method in the classic card layout, Default in the pill layout.
 */
enum class PaymentControlStyle {
    Default,
    Classic,
}
