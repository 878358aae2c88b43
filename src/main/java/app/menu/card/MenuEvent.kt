/*
 * Models clicks on menu items and sections as a sealed set, so a `when` over MenuEvent can be
 * exhaustive.
 */
package app.menu.card

import com.galvevo.food.core.datamodel.dto.menu.MenuItemDTO
import com.galvevo.food.core.datamodel.dto.menu.SectionDTO

sealed class MenuEvent {
    data class MenuItemClick(val item: MenuItemDTO, val position: Int, val title: String) :
        MenuEvent()

    data class MenuSectionClick(val section: SectionDTO, val position: Int) : MenuEvent()
}
