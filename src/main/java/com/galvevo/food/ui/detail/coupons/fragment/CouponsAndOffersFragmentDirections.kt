/*
 * Builds the NavDirections for the action from the coupons screen to the web view, carrying the
 * URL in the arguments Bundle under the key "url". The action class is private, so callers get it
 * only through the companion factory as a plain NavDirections.
 */
package com.galvevo.food.ui.detail.coupons.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.galvevo.food.R

class CouponsAndOffersFragmentDirections private constructor() {
    private class ActionCouponsAndOffersFragmentToWebViewFragment(private val url: String) :
        NavDirections {
        override val actionId: Int get() {
            return R.id.action_couponsAndOffersFragment_to_webViewFragment
        }

        /**
         * A new Bundle is built on each access.
         */
        override val arguments: Bundle get() {
            val result: Bundle = Bundle()
            result.putString("url", this.url)
            return result
        }

        /**
         * Equality and hashCode depend only on url because actionId is fixed, so two directions
         * with the same URL compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is ActionCouponsAndOffersFragmentToWebViewFragment) {
                return false
            }

            val that: ActionCouponsAndOffersFragmentToWebViewFragment = other
            if (url != that.url) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            return url.hashCode()
        }

        override fun toString(): String {
            return "ActionCouponsAndOffersFragmentToWebViewFragment(url=" + this.url + ")"
        }
    }

    companion object {
        fun actionToWebViewFragment(url: String): NavDirections {
            return ActionCouponsAndOffersFragmentToWebViewFragment(url)
        }
    }
}
