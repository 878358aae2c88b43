/*
 * Fetches restaurant reviews and menus with asynchronous Retrofit calls and hands the caller
 * either a result or an ErrorResponseDTO through its callback, recording each error to Crashlytics
 * first. Menu fetches replace one another: starting a new one cancels the pending one, and a
 * cancelled call's failure is dropped without invoking its callback. Successful menus have each
 * item tagged with its section id, and then the result of copy() is stored in menuMap under the
 * menu's id. The one-argument getMenu reads that map synchronously without any network call.
 */
package com.galvevo.food.core.repositories

import androidx.collection.ArrayMap
import app.network2.ApiClientFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.menu.MenuDTO
import com.galvevo.food.core.datamodel.dto.reviews.RestaurantReviewsDTO
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RestaurantRepository {
    /**
     * Single shared instance, so menuMap and the pending menu call are shared by every caller.
     */
    companion object { val instance = RestaurantRepository() }

    /**
     * Keys are nullable because the key comes from the response body's id, which may be null.
     */
    val menuMap = ArrayMap<Int?, MenuDTO?>()
    /**
     * Returns null until a network getMenu for this id has succeeded.
     */
    fun getMenu(menuId: Int): MenuDTO? {
        return menuMap[menuId]
    }
    /**
     * On success the error argument is null, though the body itself may be null. On an HTTP error
     * or a transport failure the reviews argument is null. Unlike getMenu, earlier review calls
     * are not cancelled.
     */
    fun getReviews(restaurantId: Int, onResult: (RestaurantReviewsDTO?, ErrorResponseDTO?) -> Unit) {
        val call = ApiClientFactory.apiInterface.getReviews(restaurantId)
        call.enqueue(object: Callback<RestaurantReviewsDTO> {
            override fun onResponse(call: Call<RestaurantReviewsDTO>, response: Response<RestaurantReviewsDTO>) {
                if(response.isSuccessful) onResult(response.body(), null)
                else {
                    val error = ErrorResponseDTO(response, "Unable to fetch reviews for restaurant id: $restaurantId")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                    onResult(null, error)
                }
            }
            override fun onFailure(call: Call<RestaurantReviewsDTO>, t: Throwable) {
                val error = ErrorResponseDTO(t, "Unable to fetch reviews for restaurant id: $restaurantId")
                FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                onResult(null, error)
            }
        })
    }

    /**
     * Remembers the latest menu request so that the next getMenu can cancel it.
     */
    private var getMenuCall: Call<MenuDTO?>? = null
    fun getMenu(menuId: Int, itemSlug: String? = null, itemVariantName: String? = null, onResult: (MenuDTO?, ErrorResponseDTO?) -> Unit) {
        // A caller whose request is cancelled here gets no callback at all, because onFailure
        // returns early for cancelled calls.
        getMenuCall?.cancel()
        getMenuCall = ApiClientFactory.apiInterface.getMenu(menuId, itemSlug = itemSlug, itemVariantName = itemVariantName)
        getMenuCall?.enqueue(object: Callback<MenuDTO?> {
            override fun onResponse(call: Call<MenuDTO?>, response: Response<MenuDTO?>) {
                if(response.isSuccessful) {
                    val menu = response.body()
                    // Tag all the items with the section that they came from
                    menu?.sections?.forEach { section -> section.items.forEach { item -> item.sectionId = section.id } }
                    // Cached before onResult runs, so the callback can already read the menu
                    // through getMenu(id). The key is the body's id, not the requested menuId.
                    menuMap[menu?.id] = menu?.copy()
                    onResult(menu, null)
                } else {
                    val error = ErrorResponseDTO(response, "Unable to fetch menu id: $menuId")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                    onResult(null, error)
                }
            }
            override fun onFailure(call: Call<MenuDTO?>, t: Throwable) {
                // If it was cancelled don't report it as an error.
                if (call.isCanceled) return
                val error = ErrorResponseDTO(t, "Unable to fetch menu id: $menuId")
                FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                onResult(null, error)
            }
        })
    }

}
