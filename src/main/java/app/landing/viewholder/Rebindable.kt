package app.landing.viewholder

/**
 * A view holder whose contents are inflated after it is created. Once the contents are in place,
 * rebind applies the data that was bound before they existed. By default it does nothing.
 */
interface Rebindable {
    fun rebind() {
    }
}
