/*
 * Clears the cart through the shared CrossSellAnalytics instance whenever wait is called.
 */
package com.galvevo.food.presentation.orders.review

import app.analytics7.CrossSellAnalytics

class BackgroundWaiter {
    suspend fun wait() {
        CrossSellAnalytics.instance.clearCart()
    }
}
