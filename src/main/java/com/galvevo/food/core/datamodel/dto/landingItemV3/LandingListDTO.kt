/*
 * Models a landing-page response read by Gson: a ttl, an ordered list of layout sections,
 * restaurant endpoint urls and a deals url. Each LayoutDTO carries LiveData holders for its own
 * loaded payload and errors outside its constructor. The computed properties scan those holders on
 * every access to pull out the filter selectors and the large and deluxe banners. Filter choices,
 * a url and a millisecond timestamp are plain vars outside the constructor, so they can change
 * after the object is built.
 */
package com.galvevo.food.core.datamodel.dto.landingItemV3

import androidx.lifecycle.MutableLiveData
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.google.gson.annotations.SerializedName

data class LandingListDTO(
    @field:SerializedName("ttl") val ttl: Long,
    @field:SerializedName("layout") val layouts: ArrayList<LayoutDTO>?,
    @field:SerializedName("restaurants") val restaurantUrls: RestaurantUrlsDTO?,
    @field:SerializedName("deals") val dealsUrl: String?,
) {
    var primaryFoodFilter: String? = null
    var secondaryFoodFilters: List<String>? = null
    var timestamp = System.currentTimeMillis()

    var url: String? = null

    /**
     * Recomputed on each read from the current response values. Returns the first
     * FilterSelectorsDTO in layout order, or null when layouts is null or no response holds one
     * yet.
     */
    val filterSelectors: FilterSelectorsDTO?
        get() = layouts
            .orEmpty()
            .asSequence()
            .mapNotNull { it.response?.value as? FilterSelectorsDTO }
            .firstOrNull()

    val largeAndDeluxeBanners: List<BannerDTO>
        get() {
            // Matches each BannerDTO's own type, not the layout type. For example, a layout whose
            // banners are typed small, large_banner and deluxe_banner contributes the last two in
            // that order, after any matching banners of earlier layouts.
            val largeAndDeluxeBannerTypes = setOf("large_banner", "deluxe_banner")
            return layouts
                .orEmpty()
                .asSequence()
                .mapNotNull { it.response?.value as? BannersDTO }
                .flatMap { it.banners.asSequence() }
                .filter { largeAndDeluxeBannerTypes.contains(it.type) }
                .toList()
        }

    val urlLatitude: String?
        get() {
            // This guards the url!! below, so a null or blank url returns null instead of
            // throwing.
            if (url.isNullOrBlank()) return null
            return (url!!.split(*charArrayOf()).drop(1).firstOrNull { it.startsWith("lat=") } ?: return null)
                .split(*charArrayOf())
                .drop(1)
                .joinToString()
        }

    val urlLongitude: String?
        get() {
            if (url.isNullOrBlank()) return null
            return url!!.split(*charArrayOf())
                .drop(1)
                .firstOrNull { it.startsWith("lon=") }
                ?.split(*charArrayOf())
                ?.drop(1)
                ?.joinToString()
        }

    // region DTO
    data class RestaurantUrlsDTO(
        @field:SerializedName("dynamic") val dynamic: String,
        @field:SerializedName("semi_static") val semiStatic: String,
        @field:SerializedName("filtered") val filtered: String,
    )

    data class LayoutDTO(
        @field:SerializedName("type") val type: String,
        @field:SerializedName("title") var title: String?,
        @field:SerializedName("endpoint") val endpoint: String?,
        @field:SerializedName("sort_key") var sortKey: Int,
    ) {
        /**
         * Not set by the constructor and null until assigned. Readers such as filterSelectors skip
         * layouts whose holder or value is null.
         */
        var response: MutableLiveData<Any>? = null
        var errors: MutableLiveData<HashMap<String, ErrorResponseDTO>>? = null
        var timestamp = System.currentTimeMillis()
    }
    // endregion

    enum class LayoutType(val type: String) {
        FILTER_SELECTORS("filter_selectors"),
        FILTER_RESET("filter_reset"),
        SECTION_HEADER("section_header"),
        SWIM_LANE_SECTION_HEADER("swimlane_section_header"),
        BRAND_LOGOS("brand_logos"),
        SWIMLANE("swimlane"),
        SMALL_BANNERS("small_banners"),
        LARGE_BANNERS("large_banners"),
        /**
         * Carries the same wire string as the deluxe banner type filtered in
         * largeAndDeluxeBanners.
         */
        DELUXE_BANNERS("deluxe_banner"),
        DEPARTMENTS("department_selectors"),
        RESTAURANT("restaurant"),
        RESTAURANT_STACK("stack"),
        ALL_RESTAURANTS("all_restaurants"),
        SEMI_STATIC("semi_static"),
        DYNAMIC("dynamic"),
    }
}
