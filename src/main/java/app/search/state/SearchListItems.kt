package app.search.state

import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO

/** A shop of the landing list, as the search state keeps it; null where the layout had none. */
typealias SearchShopItem = RestaurantDTO?

/** A restaurant of the landing list, as the search state keeps it; null where the layout had none. */
typealias SearchRestaurantItem = RestaurantDTO?
