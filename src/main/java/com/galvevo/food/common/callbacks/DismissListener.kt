package com.galvevo.food.common.callbacks

/**
 * Told where to go next when a gifting message is dismissed through one of its buttons.
 */
interface DismissListener {

    fun onNavigationAction(action: NavigationAction)

    enum class NavigationAction {
        ADD_FRIENDS,
        SEND_GIFTS,
        ORDER_FOOD
    }
}
