/*
 * Collects the navigation requests for the order flow, mixing two kinds of NavDirections. Requests
 * without arguments wrap a resource id in the library's ActionOnlyNavDirections, whose Bundle is
 * empty; requests with arguments use private classes that store the values as fields and build a
 * new Bundle each time arguments is read. Equality and hashing cover every stored argument, so two
 * requests for the same destination and values are interchangeable. Several requests reuse action
 * ids and Bundle keys from NavigationActions, so a change to those keys affects both files.
 */
package app.di4

import com.galvevo.food.R

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * Used only through its companion, for example OrderNavigationActions.orderReview(42); no instance
 * is needed.
 */
abstract class OrderNavigationActions {
    companion object {
        /**
         * The three order actions carry no arguments, so each call returns a request whose only
         * content is the action id.
         */
        fun defaultAction(): NavDirections = ActionOnlyNavDirections(R.id.action_order_bottomfragment)
        fun secondaryAction(): NavDirections = ActionOnlyNavDirections(R.id.action_order_secondaryfragment)
        fun tertiaryAction(): NavDirections = ActionOnlyNavDirections(R.id.action_order_tertiaryfragment)
        /** The saved cards screen (Payments on the profile); its destination id serves as the action. */
        fun paymentsDirections(): NavDirections = ActionOnlyNavDirections(R.id.savedCardsFragment)
        /**
         * Puts orderId under the camelCase key orderId, while trackingTab below uses order_id for
         * its order id, so the two destinations read different keys.
         */
        fun groceryOrderAcceptance(orderId: Int): NavDirections = GroceryOrderAcceptanceAction(orderId)
        /**
         * All eight values are passed positionally into MenuAction in parameter order, so
         * reordering parameters here or in the class constructor must be done together, or
         * same-typed Int or String arguments would be swapped without any compile error.
         */
        fun menuFragment(
            restaurantId: Int,
            keyVertical: Int,
            menuId: Int,
            menuSectionIndex: Int,
            restaurantMenuItem : String,
            source: String,
            bannerUuid: String?,
            menuSectionTitle: String
        ): NavDirections = MenuAction(
            restaurantId, keyVertical, menuId, menuSectionIndex, restaurantMenuItem, source, bannerUuid, menuSectionTitle
        )
        fun orderReview(orderId: Int): NavDirections = OrderReviewAction(orderId)
        /**
         * Same action id and banner_uuid key as productsGrid in NavigationActions.
         */
        fun productsGrid(bannerUuid: String?): NavDirections = BannerProductsGridAction(bannerUuid)
        fun trackingTab(orderVertical: String, orderId: Int): NavDirections = OrderTrackingTabAction(orderVertical, orderId)
        /**
         * Extends the webview request in NavigationActions: the same action id and url and
         * payment_type keys, plus payment_provider, vertical and source, any of which may be null.
         */
        fun webview(
            url: String,
            paymentType: String?,
            paymentProvider: String?,
            vertical: String?,
            source: String?
        ): NavDirections = OrderWebviewAction(url, paymentType, paymentProvider, vertical, source)
        /** The restaurant cart; its destination id serves as the action, as in paymentsDirections. */
        fun actionToCart(): NavDirections = ActionOnlyNavDirections(R.id.restaurantCartFragment)
    }

    private class GroceryOrderAcceptanceAction(private val orderId: Int) : NavDirections {
        override val actionId = R.id.action_order_groceryOrderAcceptanceFragment

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as GroceryOrderAcceptanceAction

            if (orderId != other.orderId) return false

            return true
        }

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("orderId", this.orderId)
                return result
            }

        override fun hashCode(): Int {
            // The hash is the id itself, so orderId 42 hashes to 42, consistent with equals, which
            // compares only that field.
            return orderId
        }

        override fun toString(): String {
            return "ActionToGroceryOrderAcceptance(orderId=$orderId)"
        }
    }
    private class MenuAction(
        private val restaurantId: Int,
        private val keyVertical: Int,
        private val menuId: Int,
        private val menuSectionIndex: Int,
        private val restaurantMenuItem : String,
        private val source: String,
        private val bannerUuid: String?,
        private val menuSectionTitle: String
    ) : NavDirections {
        override val actionId = R.id.action_order_menuFragment

        /**
         * Silences a code-analysis rule named CyclomaticComplexMethod, tripped by the eight field
         * comparisons; it has no effect at runtime.
         */
        @Suppress("CyclomaticComplexMethod")
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as MenuAction

            if (restaurantId != other.restaurantId) return false
            if (keyVertical != other.keyVertical) return false
            if (menuId != other.menuId) return false
            if (menuSectionIndex != other.menuSectionIndex) return false
            if (restaurantMenuItem != other.restaurantMenuItem) return false
            if (source != other.source) return false
            if (bannerUuid != other.bannerUuid) return false
            if (menuSectionTitle != other.menuSectionTitle) return false

            return true
        }

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Ints go in with putInt and strings with putString; a Bundle read of
                // restaurant_id as a string would return null, so key types must match what the
                // receiving side reads.
                result.putInt("restaurant_id", this.restaurantId)
                result.putInt("key_vertical", this.keyVertical)
                result.putInt("menu_id", this.menuId)
                result.putInt("menu_section_index", this.menuSectionIndex)
                result.putString("restaurant_menu_item", this.restaurantMenuItem)
                result.putString("source", this.source)
                // bannerUuid is the only nullable argument here; a null value is still stored
                // under banner_uuid rather than leaving the key out.
                result.putString("banner_uuid", this.bannerUuid)
                result.putString("menu_section_title", this.menuSectionTitle)
                return result
            }

        override fun hashCode(): Int {
            // Worked example with restaurantId 1 and keyVertical 2: the running value is 31 * 1 +
            // 2 = 33 after the second step, and each later field multiplies the total by 31 before
            // adding; Int overflow simply wraps around.
            var result = restaurantId
            result = 31 * result + keyVertical
            result = 31 * result + menuId
            result = 31 * result + menuSectionIndex
            result = 31 * result + restaurantMenuItem.hashCode()
            result = 31 * result + source.hashCode()
            result = 31 * result + (bannerUuid?.hashCode() ?: 0)
            result = 31 * result + menuSectionTitle.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionToMenuFragment(restaurantId=$restaurantId, keyVertical=$keyVertical, menuId=$menuId, menuSectionIndex=$menuSectionIndex, restaurantMenuItem=$restaurantMenuItem, source=$source, bannerUuid=$bannerUuid, menuSectionTitle=$menuSectionTitle)"
        }
    }
    /**
     * Same shape as GroceryOrderAcceptanceAction but with its own action id; because javaClass is
     * compared first, the two never compare equal even with the same orderId.
     */
    private class OrderReviewAction(private val orderId: Int) : NavDirections {
        override val actionId = R.id.action_order_orderReviewFragment

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as OrderReviewAction

            if (orderId != other.orderId) return false

            return true
        }

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("orderId", this.orderId)
                return result
            }

        override fun hashCode(): Int {
            return orderId
        }

        override fun toString(): String {
            return "ActionToOrderReviewFragment(orderId=$orderId)"
        }
    }
    private class BannerProductsGridAction(private val bannerUuid: String?) : NavDirections {
        override val actionId = R.id.action_to_products_grid_fragment

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as BannerProductsGridAction

            if (bannerUuid != other.bannerUuid) return false

            return true
        }

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("banner_uuid", this.bannerUuid)
                return result
            }

        override fun hashCode(): Int {
            // A null bannerUuid hashes to 0 through Kotlin's nullable hashCode extension.
            return bannerUuid.hashCode()
        }

        override fun toString(): String {
            return "ActionToProductsGridFragment(bannerUuid=$bannerUuid)"
        }
    }
    /**
     * Matches ActionToTrackingTabActivity in NavigationActions field for field, with the same
     * action id and keys, but the two are separate classes, so equals between them is false.
     */
    private class OrderTrackingTabAction(private val orderVertical: String, private val orderId: Int) : NavDirections {
        override val actionId = R.id.action_to_trackingTabActivity

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as OrderTrackingTabAction

            if (orderVertical != other.orderVertical) return false
            if (orderId != other.orderId) return false

            return true
        }

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("order_vertical", this.orderVertical)
                result.putInt("order_id", this.orderId)
                return result
            }

        override fun hashCode(): Int {
            var result = orderVertical.hashCode()
            result = 31 * result + orderId
            return result
        }

        override fun toString(): String {
            return "ActionToTrackingTabActivity(orderVertical=$orderVertical, orderId=$orderId)"
        }
    }
    private class OrderWebviewAction(
        private val url: String,
        private val paymentType: String?,
        private val paymentProvider: String?,
        private val vertical: String?,
        private val source: String?
    ) : NavDirections {
        override val actionId = R.id.action_to_webviewFragment

        @Suppress("CyclomaticComplexMethod")
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as OrderWebviewAction

            if (url != other.url) return false
            if (paymentType != other.paymentType) return false
            if (paymentProvider != other.paymentProvider) return false
            if (vertical != other.vertical) return false
            if (source != other.source) return false

            return true
        }

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("url", this.url)
                result.putString("payment_type", this.paymentType)
                result.putString("payment_provider", this.paymentProvider)
                result.putString("vertical", this.vertical)
                result.putString("source", this.source)
                return result
            }

        /**
         * Null string fields each contribute 0, so url "a" with the other four null gives 97
         * multiplied by 31 four times: 97 * 923521 = 89581537.
         */
        override fun hashCode(): Int {
            var result = url.hashCode()
            result = 31 * result + (paymentType?.hashCode() ?: 0)
            result = 31 * result + (paymentProvider?.hashCode() ?: 0)
            result = 31 * result + (vertical?.hashCode() ?: 0)
            result = 31 * result + (source?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ActionToWebviewFragment(url=$url, paymentType=$paymentType, paymentProvider=$paymentProvider, vertical=$vertical, source=$source)"
        }
    }
}
