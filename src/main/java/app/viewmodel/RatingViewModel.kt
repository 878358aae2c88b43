/*
 * Backs an order-rating dialog by working out, from the star values, which tags, button label and
 * enabled state to show, and by building the comment text and submitting the rating through the
 * shared orders repository. A submit first marks the order as rated in the ratings data
 * repository. The repository callback then logs any error to Crashlytics, tracks the result in
 * analytics, saves the returned order (cancelling its rating notification) and passes the result
 * back on the main thread. The order to rate comes either from a lookup by id or from the prompt
 * checker, and dismissals go through the status updater. A boolean in the default shared
 * preferences controls whether the store review prompt may be shown.
 */
package app.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import app.analytics7.AnalyticsTracker
import app.rating.prompt.RatingPromptChecker
import app.rating.prompt.RatingStatusUpdater
import androidx.core.content.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.ratings.RatingDTO
import com.galvevo.domain.model.ratings.RatingSubmitDTO
import com.galvevo.domain.model.ratings.deliveryRating
import com.galvevo.domain.model.ratings.isDelivery
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.notification.RatingNotification
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import app.ratings.RatingsDataRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RatingViewModel(
    private val getRateableOrderUseCase: RatingPromptChecker,
    private val orderRatingDismissedUseCase: RatingStatusUpdater,
    private val ratingsDataRepository: RatingsDataRepository
) : ViewModel() {

    companion object

    /**
     * Runs inside the repository callback and takes the view model as a parameter. The save and
     * the callback run in that view model's scope, so once the view model is cleared, neither the
     * save nor onResult runs. onResult is called only after saveOrder has finished.
     */
    private fun handleSubmitResult(
        orderId: Int,
        rating: RatingSubmitDTO,
        viewModel: RatingViewModel,
        onResult: (order: RestaurantOrderDTO?, error: ErrorResponseDTO?) -> Unit,
        order: RestaurantOrderDTO?,
        error: ErrorResponseDTO?
    ) {
        if (error != null) {
            val exception = Throwable("Error occurred: $error")
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
        // A missing or non-numeric error code is tracked as a success (200)
        val errorCode = error?.error?.errorCode?.toIntOrNull() ?: 200
        AnalyticsTracker.trackRatingSent(errorCode, orderId, rating.ratings)
        viewModel.viewModelScope.launch {
            if (order != null) {
                viewModel.saveOrder(order)
            }
            withContext(Dispatchers.Main) {
                onResult(order, error)
            }
        }
    }

    /**
     * Trims the comment and appends the tags after a fixed marker. For example, "  Cold " with
     * tags [Late, Rude] gives "Cold#######rating_tags#######Late, Rude". With no tags, only the
     * trimmed comment is returned and no marker is added. With a blank comment and some tags, the
     * result starts with the marker.
     */
    fun buildComment(rawComment: String, selectedTags: List<String>): String {
        val comment = rawComment.trim()
        if (selectedTags.isEmpty()) {
            return comment
        }

        val builder = StringBuilder()
        if (comment.isNotEmpty()) {
            builder.append(comment)
        }
        // Marker separating the free-text comment from the selected tags
        builder.append("#######rating_tags#######")
        selectedTags.forEachIndexed { index, tag ->
            builder.append(tag)
            if (index < selectedTags.lastIndex) {
                builder.append(", ")
            }
        }
        return builder.toString()
    }

    fun canPromptForPlayStore(hasAnyStore: Boolean): Boolean {
        if (!hasAnyStore) {
            return false
        }
        // If the key has never been written, the default of true allows the prompt until
        // setDoNotAskAgain(true) stores false.
        val preferences = PreferenceManager.getDefaultSharedPreferences(MrDApp.appContext())
        return preferences.getBoolean("can_prompt_for_play_store", true)
    }

    fun createRating(foodRating: Int, driverRating: Int, comment: String): RatingDTO =
        RatingDTO(foodRating, driverRating, comment)

    fun setDoNotAskAgain(doNotAsk: Boolean) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(MrDApp.appContext())
        // commit = true writes to disk synchronously, so a canPromptForPlayStore call right after
        // this sees the new value.
        preferences.edit(commit = true) {
            val canPrompt = !doNotAsk
            putBoolean(
                "can_prompt_for_play_store",
                canPrompt
            )
        }
    }

    data class RatingUiState(
        val visibleTags: List<String>,
        val submitEnabled: Boolean,
        val needsExtraRatings: Boolean,
        val buttonTextResId: Int
    )

    /**
     * A rating of 0 means no star has been chosen yet. For a delivery, the tags for a side are
     * shown when that side is rated 1–2. For example, driver 2 and items 4 shows only the delivery
     * tags with Submit. If either rating is 0, or both are 3–5, the dialog shows Skip and no tags.
     * Values outside 0–5 also fall through to Skip.
     */
    fun buildUiState(
        isDelivery: Boolean,
        itemsRating: Int,
        driverRating: Int,
        deliveryTags: List<String>,
        itemsTags: List<String>
    ): RatingUiState {
        val visibleTags = ArrayList<String>()
        val needsExtraRatings: Boolean
        val buttonTextResId: Int

        if (isDelivery) {
            when {
                driverRating == 0 || itemsRating == 0 -> {
                    needsExtraRatings = false
                    buttonTextResId = R.string.rating_dialog_skip
                }
                driverRating in 1..2 && itemsRating in 1..2 -> {
                    visibleTags.addAll(deliveryTags)
                    visibleTags.addAll(itemsTags)
                    needsExtraRatings = true
                    buttonTextResId = R.string.rating_dialog_submit
                }
                driverRating in 1..2 && itemsRating in 3..5 -> {
                    visibleTags.addAll(deliveryTags)
                    needsExtraRatings = true
                    buttonTextResId = R.string.rating_dialog_submit
                }
                driverRating in 3..5 && itemsRating in 1..2 -> {
                    visibleTags.addAll(itemsTags)
                    needsExtraRatings = true
                    buttonTextResId = R.string.rating_dialog_submit
                }
                else -> {
                    needsExtraRatings = false
                    buttonTextResId = R.string.rating_dialog_skip
                }
            }
        } else if (itemsRating == 0 || itemsRating !in 1..2) {
            needsExtraRatings = false
            buttonTextResId = R.string.rating_dialog_skip
        } else {
            visibleTags.addAll(itemsTags)
            needsExtraRatings = true
            buttonTextResId = R.string.rating_dialog_submit
        }

        /**
         * For a delivery with items 4 and driver 0, submit stays disabled. Without delivery, items
         * 4 alone enables it.
         */
        val submitEnabled = itemsRating > 0 && (driverRating > 0 || !isDelivery)
        return RatingUiState(
            visibleTags = visibleTags,
            submitEnabled = submitEnabled,
            needsExtraRatings = needsExtraRatings,
            buttonTextResId = buttonTextResId
        )
    }

    /**
     * Reads only the first value the repository flow emits, off the main thread, then delivers it
     * on Main. The returned Job lets the caller cancel the lookup.
     */
    fun fetchOrder(
        orderId: Int,
        onResult: (order: RestaurantOrderDTO?) -> Unit
    ): Job = viewModelScope.launch(Dispatchers.IO) {
        val order = RestaurantOrdersRepository.instance
            .getOrderById(orderId)
            .first()
        withContext(Dispatchers.Main) {
            onResult(order)
        }
    }

    fun observeOrder(onResult: (order: RestaurantOrderDTO?) -> Unit): Job =
        viewModelScope.launch {
            // Passes this coroutine's scope so that the checker's work ends when viewModelScope is
            // cancelled.
            getRateableOrderUseCase.checkRatingPrompt(this) { order ->
                onResult(order)
            }
        }

    /**
     * Positive means strictly above 3. A delivery needs both food and delivery ratings above 3,
     * and a missing delivery rating counts as 0. For example, food 4 with delivery 3 returns
     * false.
     */
    fun isPositiveRating(rating: RatingDTO?): Boolean {
        if (rating == null) {
            return false
        }
        val isPositive = rating.foodRating > 3
        return if (rating.isDelivery) {
            val deliveryRating = rating.deliveryRating ?: 0
            isPositive && deliveryRating > 3
        } else {
            isPositive
        }
    }

    fun markRatingDismissed(orderId: Int, onComplete: () -> Unit) {
        viewModelScope.launch {
            orderRatingDismissedUseCase.updateRatingStatus(orderId, true)
            // Runs only after the status update has returned, on viewModelScope's dispatcher.
            onComplete()
        }
    }

    fun submitRating(
        orderId: Int,
        rating: RatingSubmitDTO,
        onResult: (order: RestaurantOrderDTO?, error: ErrorResponseDTO?) -> Unit
    ) {
        // The order is marked as rated before the request is sent, so it stays marked even if the
        // submit comes back with an error.
        ratingsDataRepository.markRatingSubmitted(orderId)
        RestaurantOrdersRepository.instance.submitRating(orderId, rating) { order, error ->
            handleSubmitResult(orderId, rating, this, onResult, order, error)
        }
    }

    suspend fun saveOrder(order: RestaurantOrderDTO) {
        // Cancels the pending rating notification for this order id before the order is stored.
        RatingNotification.forOrderId(
            MrDApp.appContext(),
            order.id
        ).cancel()

        RestaurantOrdersRepository.instance.saveOrderSynchronously(order)
    }
}
