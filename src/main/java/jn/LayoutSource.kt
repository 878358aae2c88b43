package jn

import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO

/**
 * A running load of the groceries layouts: it can be cancelled, and gives the layouts it has so
 * far (null before any arrived).
 */
interface LayoutSource {
    fun cancel()

    fun currentLayouts(): List<GroceriesLayoutDTO>?
}
