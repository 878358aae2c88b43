/*
 * Holds a featured group's type, title and the menu items listed under it.
 */
package com.galvevo.food.core.datamodel.dto.menu

data class FeaturedMenuItemDTO(
    val type: String = "",
    val title: String = "",
    val items: List<MenuItemDTO> = listOf()
)
