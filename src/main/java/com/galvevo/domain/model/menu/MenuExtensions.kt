package com.galvevo.domain.model.menu

fun MenuDTO?.getItem(id: Int): MenuItemDTO? {
    // The first match in section order wins; null if the menu, its sections or the id is missing.
    return this?.sections?.firstNotNullOfOrNull { section ->
        section.items.firstOrNull { item ->
            item.id == id
        }
    }
}

fun MenuDTO?.getValidFeaturedItems(): List<MenuItemDTO> {
    val list = mutableListOf<MenuItemDTO>()
    // Only the first featured group is used; its ids select items from the sections
    this?.featuredItems?.firstOrNull()?.items?.let { featuredItemIds ->
        for (section in this.sections ?: emptyList()) {
            // Output follows section order, not featured order; an item listed in two sections is
            // added twice.
            for(item in section.items) {
                if (featuredItemIds.any { it == item.id }) {
                    list.add(item)
                }
            }
        }
    }
    return list
}
