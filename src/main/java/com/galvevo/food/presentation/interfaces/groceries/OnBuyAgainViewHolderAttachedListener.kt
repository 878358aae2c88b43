package com.galvevo.food.presentation.interfaces.groceries

/**
 * Both arguments are plain strings; type holds the swimlane id.
 */
interface OnBuyAgainViewHolderAttachedListener {
    /**
     * Fires when the buy again swim lane view holder is attached to the window
     *
     * @param name - The textual value assigned to this swimlane
     * @param type - The id
     */
    fun onBuyAgainSwimLaneViewHolderAttached(name: String, type: String)
}
