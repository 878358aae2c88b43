/*
 * Defines the base type for deep link routes, each holding a path pattern, a destination id, an
 * optional fallback route, fixed arguments and a display name. The companion builds the route
 * registry by reflecting over the listed module singletons, and the URL matcher scans the
 * resulting list.
 */
package com.galvevo.food.core.router.deeplink

import com.galvevo.food.core.router.deeplink.modules.GiftsDeepLinkingModule
import com.galvevo.food.core.router.deeplink.modules.GroceriesDeepLinkingModule
import com.galvevo.food.core.router.deeplink.modules.MiscellaneousDeepLinkingModule
import com.galvevo.food.core.router.deeplink.modules.ProfileDeepLinkingModule
import com.galvevo.food.core.router.deeplink.modules.PromoDeepLinkingModule
import com.galvevo.food.core.router.deeplink.modules.RestaurantDeepLinkingModule
import com.galvevo.food.core.router.deeplink.modules.ShopsDeepLinkingModule
import com.galvevo.food.core.router.deeplink.modules.SnackMeDeepLinkingModule

/**
 * Properties are open so route objects can override them; args holds fixed values that buildBundle
 * copies into every bundle for this route.
 */
abstract class DeeplinkRoute(
    open val route: String,
    open val destination: Int,
    open val fallbackRoute: DeeplinkRoute? = null,
    open val args: Map<String, Any>? = null,
    open val destinationName: String? = null,
) {

    companion object {
        /**
         * Module order here fixes the order of all. Only direct nested objects that extend
         * DeeplinkRoute are collected; nested classes and other objects are skipped.
         */
        val modules: List<Any> = listOf(
            GiftsDeepLinkingModule,
            GroceriesDeepLinkingModule,
            MiscellaneousDeepLinkingModule,
            ProfileDeepLinkingModule,
            PromoDeepLinkingModule,
            RestaurantDeepLinkingModule,
            ShopsDeepLinkingModule,
            SnackMeDeepLinkingModule,
        )

        // Every route object declared as a nested object inside one of the modules
        val all: List<DeeplinkRoute> = modules.flatMap { module ->
            module::class.nestedClasses.mapNotNull { kClass -> kClass.objectInstance as? DeeplinkRoute }
        }
    }
}
