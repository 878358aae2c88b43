package com.galvevo.food.presentation.listeners

/**
 * Receives the taps on restaurant rows of the legacy landing and restaurant lists, by restaurant
 * id and the row's position in its list.
 */
interface RestaurantClickListener {

    fun onRestaurantClick(id: Int, position: Int)

    fun onRestaurantSelected(id: Int, position: Int) = onRestaurantClick(id, position)

    fun onRestaurantClicked(id: Int, position: Int) = onRestaurantClick(id, position)
}
