/*
 * Offers helpers that build NavDirections and can be called without an instance. Each helper
 * forwards its arguments unchanged to one OrderNavigationActions factory whose name differs from
 * the helper's.
 */
package app.navigation2

import androidx.navigation.NavDirections
import app.di4.OrderNavigationActions

/** Navigation directions that delegate to [OrderNavigationActions]. */
abstract class NavigationActions {
    companion object {
        fun toCategory(categoryId: Int): NavDirections {
            return OrderNavigationActions.groceryOrderAcceptance(categoryId)

        }

        fun toHome(): NavDirections {
            return OrderNavigationActions.defaultAction()
        }

        fun toDetail(itemId: Int): NavDirections {
            return OrderNavigationActions.orderReview(itemId)
        }

        fun toList(orderVertical: String, itemCount: Int): NavDirections {
            return OrderNavigationActions.trackingTab(orderVertical, itemCount)
        }

        /**
         * title, source, campaign and tag may be null and are passed on as null, while url is
         * required.
         */
        fun toWebView(url: String, title: String?, source: String?, campaign: String?, tag: String?): NavDirections {
            return OrderNavigationActions.webview(url, title, source, campaign, tag)
        }
    }
}
