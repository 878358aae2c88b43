/*
 * Open base for landing layout components, nesting three string-keyed component types.
 */
package com.galvevo.domain.model.grocery_landing.components.layouts

open class LandingListLayoutComponentDTO {
    enum class ComponentType(val type: String) {
        LARGE_BANNERS("large_banners"),
        OCCASIONS("occasions"),
        AISLES("aisles")
    }
}
