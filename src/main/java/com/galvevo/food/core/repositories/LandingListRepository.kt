/*
 * Fetches the landing list for the current address, parses each tile's JSON payload into typed
 * objects, and indexes restaurants, promotions, collections, filters and special filters in shared
 * lists held by one companion instance. fetchLandingList posts loading and error state and
 * enqueues the request. On success it launches parseLandingItemsResponse in a coroutine, which
 * clears and rebuilds those lists, writes the restaurants to Room, then posts the updated DTO to
 * landingList. The lookup methods are synchronized on the same instance as the parse, so they wait
 * while a rebuild runs. searchLandingList is separate: it hands search results or errors straight
 * to a callback and leaves the shared state alone.
 */
package com.galvevo.food.core.repositories

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.exposure.ExposureBrandDTO
import com.galvevo.food.core.datamodel.dto.landingItem.AnnouncementDTO
import com.galvevo.food.core.datamodel.dto.landingItem.FilterDTO
import com.galvevo.food.core.datamodel.dto.landingItem.FilterRestaurantDTO
import com.galvevo.food.core.datamodel.dto.landingItem.LandingListDTO
import com.galvevo.food.core.datamodel.dto.landingItem.NotificationItemDTO
import com.galvevo.food.core.datamodel.dto.landingItem.PromotionDTO
import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantGroupDTO
import com.galvevo.food.core.datamodel.dto.landingItem.SearchFilterDTO
import com.galvevo.food.core.datamodel.dto.landingItem.SpecialFilterDTO
import com.galvevo.food.core.datamodel.dto.landingItem.TitleDTO
import com.galvevo.food.core.datamodel.dto.search.SearchRequestDTO
import com.galvevo.food.core.datamodel.dto.search.SearchResponseDTO
import com.galvevo.food.core.mrDFoodApi.ApiClient
import com.galvevo.food.core.room.MrdRoomDatabase
import com.galvevo.food.common.analytics.Analytics
import com.galvevo.food.common.analytics.ErrorLogger
import app.database2.RestaurantDao
import app.cache2.Restaurant
import com.galvevo.food.facades.AddressFacade
import com.galvevo.food.facades.CartFacade
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Date
import java.util.Locale

class LandingListRepository {
    companion object {
        /**
         * Single shared instance, so every caller reads and rebuilds the same lists and LiveData.
         */
        val instance = LandingListRepository()
    }

    /**
     * The DAO is fetched once, when the instance is created, and reused for every parse.
     */
    private val restaurantDao: RestaurantDao = MrdRoomDatabase.getDatabase().restaurantDao()

    var exposureBrand: ExposureBrandDTO? = null
    /**
     * Receives the same DTO that was parsed, with rows removed and each tile's payloadObject
     * already filled in.
     */
    val landingList = MutableLiveData<LandingListDTO>()

    /**
     * Hands onLoaded the next list set after this call, once: the list already held is skipped,
     * and an earlier call's observer for the same owner is replaced.
     */
    fun observeNextLandingList(owner: LifecycleOwner, onLoaded: Observer<LandingListDTO?>) {
        // LiveData replays its current value to a newly active observer, so the held value is
        // captured here and the identity check below ignores that replay.
        val previous = landingList.value
        landingList.removeObservers(owner)
        landingList.observe(owner, object : Observer<LandingListDTO?> {
            override fun onChanged(value: LandingListDTO?) {
                // The check uses identity, not equality, so a new parse that yields an equal list
                // is still delivered; a null value always passes through.
                if (value != null && value === previous) return
                // The observer removes itself, so onLoaded runs at most once per call.
                landingList.removeObserver(this)
                onLoaded.onChanged(value)
            }
        })
    }

    /**
     * Restaurants are keyed by id, so a restaurant that appears in several tiles ends up as one
     * entry, the last one parsed.
     */
    val restaurants = mutableMapOf<Int, RestaurantDTO>()
    /**
     * Holds the ids of filter_2 filters, each id only once, in the order first seen.
     */
    val primaryFoodTags = ArrayList<Int>()
    val promotions = ArrayList<PromotionDTO>()
    val collections = ArrayList<FilterDTO>()
    val filters = ArrayList<FilterDTO>()
    val specialFilters = ArrayList<SpecialFilterDTO>()

    /**
     * Set to null at the start of each fetch, then to an error if that fetch fails.
     */
    val errorResponse = MutableLiveData<ErrorResponseDTO?>()
    val loading = MutableLiveData<Boolean>()
    /**
     * Reset after every HTTP response, successful or not, but not after a network failure.
     */
    var lastUpdate = Date()

    /**
     * The parse coroutine launched for the most recent successful response.
     */
    private var job: Job? = null

    /**
     * calculateRatingBucket
     * Rounds (rating - 1) down into display buckets:
     * up to 50 = 0
     * 51 -> 500 = steps of 50
     * 501 -> 1,000 = steps of 100
     * 1,001 -> 10,000 = steps of 1,000
     * above 10,000 = 10,000
     */
    private fun calculateRatingBucket(rating: Int): Int {
        // Worked values: 1234 gives 1233/1000*1000 = 1000; 750 gives 700; 51 gives 50; 50 gives 0.
        // Because 1 is subtracted first, the exact values 1000 and 10000 fall to 900 and 9000.
        // Anything above 10000 gives 10000.
        return when {
            rating <= 10_000 -> when {
                rating > 1_000 -> (rating - 1) / 1_000 * 1_000
                rating > 500 -> (rating - 1) / 100 * 100
                rating > 50 -> (rating - 1) / 50 * 50
                else -> 0
            }
            else -> 10_000
        }
    }

    /**
     * Holds the instance lock for the whole rebuild, so the synchronized lookups below never see a
     * half-cleared map. A null DTO returns early and leaves the previous data in place.
     */
    @Synchronized
    internal fun parseLandingItemsResponse(landingListDto: LandingListDTO?) {
        if (landingListDto == null) {
            return
        }

        // All six collections are emptied first, so after the parse they reflect only the latest
        // list.
        restaurants.clear()
        filters.clear()
        specialFilters.clear()
        primaryFoodTags.clear()
        promotions.clear()
        collections.clear()

        var collectionTags = HashMap<String, ArrayList<Int>>()

        val onSpecialRestaurants = SearchFilterDTO("On Special", ArrayList(), true)
        // One counter for restaurant tiles and filter_3 groups together, starting at 1 and
        // advancing in tile order across all rows.
        var premiumRank = 1


        val restaurantListItems = ArrayList<Restaurant>()

        // Row index in the list as received. It is incremented for removed rows too, so
        // positionRow counts the raw rows.
        var index = 0;
        // An explicit iterator is used so rows can be removed from landingListDto.items in place,
        // which changes the list that is later posted.
        val items = landingListDto.items.iterator();

        while (items.hasNext()) {
            val item = items.next()


            // Rows with no tiles are removed in the else branch below.
            if (item.tiles.size > 0) {
                var tileIndex = 0
                // Ensures the iterator's remove is called at most once per row, since a second
                // call for the same element throws IllegalStateException.
                var rowRemoved = false
                for (tile in item.tiles) {
                    // Each known type parses payloadJson into its DTO and stores it in
                    // payloadObject; tiles of other types stay unparsed but still advance
                    // tileIndex.
                    when (tile.type) {
                        "title" -> {
                            tile.payloadObject = Gson().fromJson(
                                tile.payloadJson, TitleDTO::class.java
                            )
                        }
                        "restaurant" -> {
                            val restaurantDto =
                                Gson().fromJson(tile.payloadJson, RestaurantDTO::class.java)
                            // Restaurant tiles keep only the id; the full DTO is looked up through
                            // the restaurants map.
                            tile.payloadObject = restaurantDto.id

                            restaurantDto.tags.forEach {
                                if (!collectionTags.containsKey(it.name)) {
                                    collectionTags[it.name] = ArrayList()
                                }

                                collectionTags[it.name]!!.add(restaurantDto.id)
                            }

                            // numRatings is overwritten with the bucket of foodQualityRating, for
                            // example 1234 becomes 1000.
                            if (restaurantDto.statistics != null) {
                                restaurantDto.statistics!!.numRatings =
                                    calculateRatingBucket(restaurantDto.statistics!!.foodQualityRating)
                            }

                            // A restaurant linked to filter_3 causes its whole row to be dropped
                            // from the posted list, and it takes no premium position. It is still
                            // stored in the map and in Room, and the row's remaining tiles are
                            // still parsed.
                            if (restaurantDto.isLinkedToFilter("filter_3")) {
                                if (!rowRemoved) {
                                    items.remove()
                                    rowRemoved = true
                                }
                            } else {
                                restaurantDto.premiumRank.position = premiumRank
                                Analytics.trackPremiumRank(
                                    "viewed_premium_rank_${restaurantDto.premiumRank.rank}",
                                    restaurantDto.premiumRank.uuid,
                                    restaurantDto.premiumRank.name,
                                    "restaurant",
                                    restaurantDto.restaurantGroupId,
                                    restaurantDto.restaurantGroupName,
                                    restaurantDto.id,
                                    restaurantDto.displayName,
                                    restaurantDto.premiumRank.position
                                )
                                premiumRank++
                            }

                            // Every parsed restaurant, kept or not, is stored in memory and queued
                            // for Room as its serialized JSON.
                            restaurants[restaurantDto.id] = restaurantDto
                            restaurantListItems.add(Restaurant(restaurantDto.id, Gson().toJson(restaurantDto)))
                        }
                        "promotion",
                        "promotion_1",
                        "promotion_2",
                        "promotion_3" -> {
                            val promotion =
                                Gson().fromJson(tile.payloadJson, PromotionDTO::class.java)
                            // The four promotion variants share one DTO, so the tile type is
                            // copied in to tell them apart.
                            promotion.type = tile.type
                            tile.payloadObject = promotion
                            promotions.add(promotion)
                            // The row index and column are passed so the view event records where
                            // the promotion sat.
                            Analytics.trackPromotion(
                                "viewed_${tile.type}",
                                promotion.titleText,
                                promotion.type,
                                promotion.id,
                                index,
                                tileIndex
                            )
                        }
                        "announcement_1", "announcement_2", "announcement_3" -> {
                            tile.payloadObject =
                                Gson().fromJson(tile.payloadJson, AnnouncementDTO::class.java)
                        }
                        "filter_1" -> {
                            val filter =
                                Gson().fromJson(tile.payloadJson, FilterDTO::class.java)
                            // The position is recorded so the filter keeps its place in the grid.
                            filter.positionRow = index
                            filter.positionColumn = tileIndex
                            collections.add(filter)
                            tile.payloadObject = filter

                            Analytics.trackFilter("viewed_${tile.type}", filter)

                            if (filter.titleText.lowercase(Locale.getDefault()) == "on special") {
                                if (filter.restaurantIds != null) {
                                    onSpecialRestaurants.restaurantIds = filter.restaurantIds
                                }
                                onSpecialRestaurants.emptyState = filter.emptyState?.let { com.galvevo.food.core.datamodel.dto.landingItem.EmptyStateDTO().apply { imageUrl = it.imageUrl; message = it.message } }
                            }
                        }
                        "filter_2" -> {
                            val filter =
                                Gson().fromJson(tile.payloadJson, FilterDTO::class.java)
                            filter.positionRow = index
                            filter.positionColumn = tileIndex
                            filters.add(filter)
                            tile.payloadObject = filter

                            Analytics.trackFilter("viewed_${tile.type}", filter)

                            // A filter id seen in several tiles is added to primaryFoodTags only
                            // once.
                            if (!primaryFoodTags.contains(filter.id)) {
                                primaryFoodTags.add(filter.id)
                            }
                        }
                        "filter_3" -> {
                            val restaurantGroup =
                                Gson().fromJson(tile.payloadJson, RestaurantGroupDTO::class.java)

                            tile.payloadObject = restaurantGroup

                            Analytics.trackFilterGroup("viewed_filter_3", restaurantGroup.groupId, restaurantGroup.titleText, index)

                            // Groups without a premium rank are skipped and do not advance the
                            // shared counter.
                            if (restaurantGroup.premiumRank != null) {
                                restaurantGroup.premiumRank.position = premiumRank

                                Analytics.trackPremiumRank(
                                    "viewed_premium_rank_${restaurantGroup.premiumRank.rank}",
                                    restaurantGroup.premiumRank.uuid,
                                    restaurantGroup.premiumRank.name,
                                    "filter_3",
                                    restaurantGroup.groupId,
                                    restaurantGroup.titleText,
                                    0,
                                    null,
                                    restaurantGroup.premiumRank.position
                                )
                                premiumRank++
                            }
                        }
                        "filter_4" -> {
                            val specialFilter =
                                Gson().fromJson(tile.payloadJson, SpecialFilterDTO::class.java)
                            // filter_4 and filter_5 differ only in their analytics event;
                            // displayType keeps the tile type to tell them apart.
                            specialFilter.displayType = tile.type
                            tile.payloadObject = specialFilter

                            specialFilters.add(specialFilter)

                            Analytics.trackSpecialFilter("viewed_happy_hour", specialFilter)
                        }
                        "filter_5" -> {
                            val specialFilter =
                                Gson().fromJson(tile.payloadJson, SpecialFilterDTO::class.java)
                            specialFilter.displayType = tile.type
                            tile.payloadObject = specialFilter

                            specialFilters.add(specialFilter)

                            Analytics.trackSpecialFilter("viewed_gourmet", specialFilter)
                        }
                        "filter_6" -> {
                            // This is added to the FilterDTO collections list, which the compiler
                            // allows only because FilterRestaurantDTO is a FilterDTO subtype.
                            val filter = Gson().fromJson(tile.payloadJson, FilterRestaurantDTO::class.java)
                            filter.positionRow = index
                            filter.positionColumn = tileIndex
                            collections.add(filter)
                            tile.payloadObject = filter

                            Analytics.trackBrandLogoFilter("viewed_brandlogo_filter", filter)
                        }
                    }

                    // Counts every tile in the row, including tiles of unknown types.
                    tileIndex++
                }
            } else {
                items.remove()
            }

            index++
        }

        // One batch insert of all restaurants parsed in this pass, run on the parsing coroutine.
        restaurantDao.insertRestaurants(restaurantListItems)

        // Only breakfast and capacity_delay notifications get a parsed payloadObject; other types
        // are posted unchanged.
        landingListDto.notifications.forEach {
            when (it.type) {
                "breakfast" -> {
                    it.payloadObject = Gson().fromJson(
                        it.payloadJson.toString(),
                        NotificationItemDTO.BreakfastNotificationDTO::class.java
                    )
                }
                "capacity_delay" -> {
                    it.payloadObject = Gson().fromJson(
                        it.payloadJson.toString(),
                        NotificationItemDTO.CapacityDelayNotificationDTO::class.java
                    )
                }
            }
        }

        // Posted only after every tile is parsed. postValue hands the value to the main thread
        // later, so observers never see the list half built.
        landingList.postValue(landingListDto)
        val cartFacade = CartFacade.getInstance()
        // A restaurant held in the cart is swapped for the freshly parsed copy, or the cart is
        // cleared if that restaurant is missing from the new list.
        if (cartFacade.restaurant != null) {
            val currentRestaurant = getRestaurant(cartFacade.restaurant!!.id)
            if (currentRestaurant != null) {
                cartFacade.restaurant = currentRestaurant
            } else {
                cartFacade.clear()
            }
        }
    }

    fun fetchLandingList() {
        val addressFacade = AddressFacade.getInstance()
        val address = addressFacade.address

        if (address == null) {
            // Uses setValue, which LiveData allows only on the main thread, so this method must be
            // called from there when the address is null.
            errorResponse.value = ErrorResponseDTO(
                "0", "Null Address",
                "Address cannot be null",
                "Address cannot be null"
            )
        } else {
            GlobalScope.launch {
                // Clears the previous error and shows loading before the request is made.
                errorResponse.postValue(null)
                loading.postValue(true)
                // Stop any parse still running from a previous fetch
                job?.cancelAndJoin()

                // The request is built from the address captured above, so changes to the address
                // after this call do not affect it.
                var api = ApiClient.getApi()
                    .getLandingItems(
                        address.latitudeString,
                        address.longitudeString,
                        address.streetNumber,
                        address.streetName,
                        address.suburb,
                        address.postalCode,
                        address.town,
                        address.province
                    );

                api.enqueue(object : Callback<LandingListDTO> {
                    override fun onFailure(call: Call<LandingListDTO>, t: Throwable) {
                        // A network failure is logged, posted, and ends loading; landingList keeps
                        // its previous value.
                        val error = ErrorResponseDTO(t,"Error retrieving landing list")
                        ErrorLogger.logError(Throwable(error.toString()))
                        errorResponse.postValue(error)
                        loading.postValue(false)
                    }

                    override fun onResponse(
                        call: Call<LandingListDTO>,
                        response: Response<LandingListDTO>
                    ) {
                        if (response.isSuccessful) {
                            // Parsing runs in a separate coroutine so the JSON parsing and the
                            // Room insert stay off the callback thread. loading is cleared only
                            // after the parse, even when the body is null.
                            job = GlobalScope.launch {
                                parseLandingItemsResponse(response.body())
                                loading.postValue(false)
                            }
                        } else {
                            // A non-2xx response is logged and posted as an error, and the old
                            // list stays in place.
                            val error = ErrorResponseDTO(response,"Error retrieving landing list")
                            ErrorLogger.logError(Throwable(error.toString()))
                            errorResponse.postValue(error)
                            loading.postValue(false)
                        }

                        lastUpdate = Date()
                    }

                })
            }
        }
    }

    /**
     * Scans the whole map; results follow insertion order, since mutableMapOf keeps it. Returns an
     * empty list when no restaurant matches.
     */
    @Synchronized
    fun getAllRestaurantIdsForGroup(groupId: Int): ArrayList<Int> {
        val ids = ArrayList<Int>()
        this.restaurants.values.forEach { restaurant ->
            if (restaurant.restaurantGroupId == groupId) {
                ids.add(restaurant.id)
            }
        }

        return ids
    }


    @Synchronized
    fun getAllRestaurantIdsForTags(tags: List<String>): ArrayList<Int> {
        val ids = ArrayList<Int>()
        this.restaurants.values.forEach { restaurant ->
            for (tag in restaurant.tags) {
                if (tags.contains(tag.name)) {
                    ids.add(restaurant.id)
                    break
                }
            }
        }

        return ids
    }

    /**
     * Returns null for any id that was not in the latest parse.
     */
    @Synchronized
    fun getRestaurant(restaurantId: Int): RestaurantDTO? {
        return restaurants[restaurantId]
    }

    /**
     * Changes only the in-memory map: nothing is written to Room, and the next parse discards the
     * change.
     */
    @Synchronized
    fun setRestaurant(restaurant: RestaurantDTO) {
        restaurants[restaurant.id] = restaurant
    }

    /**
     * Leaves the shared lists and the loading and error LiveData untouched and reports only
     * through onResult. On success the body may be null, so both arguments can be null.
     */
    fun searchLandingList(
        request: SearchRequestDTO,
        onResult: (response: SearchResponseDTO?, error: ErrorResponseDTO?) -> Unit
    ) {
        val api = ApiClient.getApi()
            .searchRestaurants(
                request
            );

        api.enqueue(object : Callback<SearchResponseDTO> {
            override fun onFailure(call: Call<SearchResponseDTO>, t: Throwable) {
                val errorResponse = ErrorResponseDTO(t,"Error retrieving search results")

                ErrorLogger.logError(Throwable(errorResponse.toString()))
                // A network failure is logged and passed to the caller as an error.
                onResult(null, errorResponse)
            }

            override fun onResponse(
                call: Call<SearchResponseDTO>,
                response: Response<SearchResponseDTO>
            ) {
                // A non-2xx response is logged and reported as an error, just as a network failure
                // is.
                if (response.isSuccessful) {
                    onResult(response.body(), null)
                } else {
                    val errorResponse = ErrorResponseDTO(response,"Error retrieving search results")
                    ErrorLogger.logError(Throwable(errorResponse.toString()))
                    onResult(null, errorResponse)
                }
            }
        })
    }
}
