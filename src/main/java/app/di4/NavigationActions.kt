/*
 * Builds the navigation requests used with the Jetpack Navigation component: each factory in the
 * companion returns a NavDirections that pairs a fixed action id with a Bundle of arguments. The
 * private classes hold their arguments as immutable fields and turn them into a Bundle only when
 * arguments is read, so callers never touch the keys directly. Value-style equals and hashCode
 * make two requests with the same arguments compare equal, and toString prints every argument.
 */
package app.di4

import com.galvevo.food.R

import android.os.Bundle
import androidx.navigation.NavDirections

/**
 * Never instantiated; callers reach the factories through the companion, for example
 * NavigationActions.buyAgain(true), and get back the NavDirections interface rather than the
 * private class.
 */
abstract class NavigationActions {
    companion object {
        /**
         * Both uuid and uuidUpercase are passed through unchanged and land under two Bundle keys
         * that differ only by case, uuid and UUID, so the destination must read each key
         * separately.
         */
        fun bannerDetail(
            uuid: String?,
            uuidUpercase: String?,
            source: String?,
            position: Int
        ): NavDirections = ActionToBannerDetail(uuid, uuidUpercase, source, position)
        fun buyAgain(viewSavedFilter: Boolean): NavDirections = ActionToBuyAgainFragment(viewSavedFilter)
        fun productsGrid(bannerUuid: String?): NavDirections = ActionToProductsGridFragment(bannerUuid)
        fun trackingTab(orderVertical: String, orderId: Int): NavDirections =  ActionToTrackingTabActivity(orderVertical, orderId)
        fun webview(url: String, paymentType: String?): NavDirections = ActionToWebviewFragment(url, paymentType)
    }

    private class ActionToBannerDetail(
        private val uuid: String?,
        private val uuidUpercase: String?,
        private val source: String?,
        private val position: Int
    ) : NavDirections {
        override val actionId = R.id.action_to_bannerDetailFragment

        @Suppress("CyclomaticComplexMethod")
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The javaClass comparison rejects null and every other NavDirections type before the
            // cast below, so the cast cannot fail.
            if (javaClass != other?.javaClass) return false

            other as ActionToBannerDetail

            if (uuid != other.uuid) return false
            if (uuidUpercase != other.uuidUpercase) return false
            if (source != other.source) return false
            if (position != other.position) return false

            return true
        }

        /**
         * A new Bundle is built on every read, so edits a caller makes to one returned Bundle do
         * not reach this object or later reads; putString accepts null, so a null argument is
         * stored as a null entry under its key rather than being left out.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("uuid", this.uuid)
                result.putString("UUID", this.uuidUpercase)
                result.putString("source", this.source)
                result.putInt("position", this.position)
                return result
            }

        /**
         * Combines the same fields that equals compares with the usual multiply-by-31 scheme, null
         * strings counting as 0, so equal requests always hash equally.
         */
        override fun hashCode(): Int {
            var result = uuid?.hashCode() ?: 0
            result = 31 * result + (uuidUpercase?.hashCode() ?: 0)
            result = 31 * result + (source?.hashCode() ?: 0)
            result = 31 * result + position
            return result
        }

        override fun toString(): String {
            return "ActionToBannerDetail(uuid=$uuid, UUID=$uuidUpercase, source=$source, position=$position)"
        }
    }
    private class ActionToBuyAgainFragment(private val viewSavedFilter: Boolean) : NavDirections {
        override val actionId = R.id.action_to_buyAgainFragment

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ActionToBuyAgainFragment

            if (viewSavedFilter != other.viewSavedFilter) return false

            return true
        }

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The destination reads this flag under the snake_case key view_saved_filter, not
                // under the Kotlin parameter name.
                result.putBoolean("view_saved_filter", this.viewSavedFilter)
                return result
            }

        override fun hashCode(): Int {
            return viewSavedFilter.hashCode()
        }

        override fun toString(): String {
            return "ActionToBuyAgainFragment(viewSavedFilter=$viewSavedFilter)"
        }
    }
    private class ActionToProductsGridFragment(private val bannerUuid: String?) : NavDirections {
        override val actionId = R.id.action_to_products_grid_fragment

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ActionToProductsGridFragment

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
            // Kotlin's hashCode extension on a nullable receiver returns 0 for null, so a null
            // bannerUuid hashes to 0 without throwing.
            return bannerUuid.hashCode()
        }

        override fun toString(): String {
            return "ActionToProductsGridFragment(bannerUuid=$bannerUuid)"
        }
    }
    private class ActionToTrackingTabActivity(private val orderVertical: String, private val orderId: Int) : NavDirections {
        override val actionId = R.id.action_to_trackingTabActivity

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ActionToTrackingTabActivity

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
            // Worked example: orderVertical "a" (hashCode 97) and orderId 7 give 31 * 97 + 7 =
            // 3014.
            var result = orderVertical.hashCode()
            result = 31 * result + orderId
            return result
        }

        override fun toString(): String {
            return "ActionToTrackingTabActivity(orderVertical=$orderVertical, orderId=$orderId)"
        }
    }
    /**
     * Carries the same action id and the same url and payment_type keys as the webview request in
     * OrderNavigationActions, which adds three more string keys; when this shorter form is used
     * those extra keys are simply absent from the Bundle.
     */
    private class ActionToWebviewFragment(private val url: String, private val paymentType: String?) : NavDirections {
        override val actionId = R.id.action_to_webviewFragment

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ActionToWebviewFragment

            if (url != other.url) return false
            if (paymentType != other.paymentType) return false

            return true
        }

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("url", this.url)
                result.putString("payment_type", this.paymentType)
                return result
            }

        override fun hashCode(): Int {
            var result = url.hashCode()
            result = 31 * result + (paymentType?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ActionToWebviewFragment(url=$url, paymentType=$paymentType)"
        }
    }
}
