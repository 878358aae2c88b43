/*
 * Checks a DeeplinkUrlMatcher built from one DeeplinkConfig: findRoute picks a route pattern for a
 * link, buildBundle turns the link's segments and query into typed arguments, and classifyUrl
 * tells app-scheme links from web links. Each buildBundle call gets the route that findRoute
 * returned for the same link string.
 */
package com.galvevo.food.core.router.deeplink

import app.deeplink.link.LinkType
import deeplink.DeeplinkConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** How a deep link finds its route and arguments (deep-link jobs). */
@RunWith(RobolectricTestRunner::class)
class DeeplinkUrlMatcherTest {

    private val matcher = DeeplinkUrlMatcher(
        DeeplinkConfig("www.food.test", "www2.food.test", "m.food.test", "food.test", "app.food.test", "go.food.test", "foodapp", "fd")
    )

    @Test
    fun linkFindsItsRouteAndTypedArguments() {
        assertEquals("delivery/restaurant/{restaurant-name}/{restaurant-id}", matcher.findRoute("https://www.food.test/delivery/restaurant/joes-pizza/42")?.route)
        val uri = "https://www.food.test/delivery/restaurants/food/hot_deals?promo=7"
        val args = matcher.buildBundle(uri, matcher.findRoute(uri)!!)
        assertEquals(7, args.getInt("promo"))
        // The link has no ignore_groc_popup, so buildBundle is expected to add it as true for this
        // route.
        assertTrue(args.getBoolean("ignore_groc_popup"))
    }

    @Test
    fun digitOnlyProductIdStaysTextWhileBrandIdIsANumber() {
        val product = "https://www.food.test/delivery/groceries/products/000123/full-cream-milk"
        // The id must keep its leading zeros, so it stays a string; read as a number it would
        // become 123.
        assertEquals("000123", matcher.buildBundle(product, matcher.findRoute(product)!!).getString("GROC_PRODUCT_ID"))
        val brand = "https://www.food.test/delivery/restaurants/30/comfort-kitchens"
        // Bundle.getInt gives 0 for a missing key or a value that is not an Int, so a brand-id
        // stored as text would fail this check.
        assertEquals(30, matcher.buildBundle(brand, matcher.findRoute(brand)!!).getInt("brand-id"))
    }

    @Test
    fun literalSegmentsBeatPlaceholdersAndRulesRejectBadSegments() {
        assertEquals("/delivery/restaurants/food/hot_deals", matcher.findRoute("foodapp://www.food.test/delivery/restaurants/food/hot_deals")?.route)
        assertEquals("/delivery/restaurants/food/{filter-name}", matcher.findRoute("https://food.test/delivery/restaurants/food/pizza")?.route)
        // 12a is not all digits, so the {restaurant-id} route must not match; a null result also
        // passes this check.
        assertNotEquals("delivery/restaurant/{restaurant-name}/{restaurant-id}", matcher.findRoute("https://www.food.test/delivery/restaurant/joes/12a")?.route)
        assertNull(matcher.findRoute("https://elsewhere.test/delivery/restaurants"))
    }

    @Test
    fun appSchemeAndWebLinksAreToldApart() {
        assertEquals(LinkType.SCHEMA, matcher.classifyUrl("fd://www.food.test/delivery/restaurants"))
        assertEquals(LinkType.UNIVERSAL, matcher.classifyUrl("https://www.food.test/delivery/restaurants"))
        assertEquals(LinkType.UNKNOWN, matcher.classifyUrl("ftp://nowhere"))
    }
}
