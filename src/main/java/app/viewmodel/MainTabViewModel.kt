/*
 * Keeps main-tab state for the screen: the unviewed content card count, a remote flag, the last
 * viewed tab and the grocery tooltip gate. The count is collected from creation for the view
 * model's lifetime and exposed as LiveData. The flag is collected only after
 * collectContentCardCount and stops on cancelCollection or when the view model is cleared. Tab and
 * tooltip values live in the app's default SharedPreferences.
 */
package app.viewmodel

import android.content.SharedPreferences
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.preference.PreferenceManager
import app.braze.ContentCardsBadgeUpdater
import app.remoteconfig.RemoteFlagFlow
import app.util.SafeRunner
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * This view model handles the when the main screen should display the content card notification or not
 */
class MainTabViewModel constructor(
    private val brazeContentCardCountUseCase: ContentCardsBadgeUpdater,
    private val getNewShopsEnabledBadgeUseCase: RemoteFlagFlow,
) : ViewModel() {
    private val contentCardCounts: MutableLiveData<Int> = MutableLiveData()
    private var collectJob: Job? = null

    private val prefs: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(MrDApp.getInstance())

    val homeTabId: Int = R.id.bottom_nav_order
    val groceriesTabId: Int = R.id.bottom_nav_groceries
    /**
     * Seeded from the stored last tab at construction; later saveLastViewedTab calls do not change
     * it.
     */
    var currentTabId: Int = prefs.getInt("last_viewed_tab", groceriesTabId)
    /**
     * The tab saveLastViewedTab stored last, read on each access; the groceries tab when none is
     * stored.
     */
    val lastViewedTab: Int
        get() = prefs.getInt("last_viewed_tab", groceriesTabId)
    var tooltipSuppressed: Boolean = false
    var savedState: Bundle? = null

    fun cancelCollection() {
        collectJob?.cancel()
    }

    init {
        viewModelScope.launch {
            // collectLatest drops unfinished handling when a newer count arrives; postValue works
            // from any thread and delivers only the newest pending value.
            brazeContentCardCountUseCase.unviewedCountFlow(viewModelScope).collectLatest { count ->
                contentCardCounts.postValue(count)
            }
        }
    }

    fun getContentCardCountsLiveData(): LiveData<Int> {
        return contentCardCounts
    }

    fun collectContentCardCount(
        callback: (Boolean) -> Unit,
    ) {
        // Each emitted flag value reaches callback on viewModelScope; collectJob holds the latest
        // job for cancelCollection.
        collectJob = getNewShopsEnabledBadgeUseCase.flagFlow()
            .onEach { callback(it) }
            .launchIn(viewModelScope)

    }

    fun incrementGroceryTooltipCount() {
        // Reads the count and stores it plus one; apply writes asynchronously. For example, a
        // stored 1 becomes 2.
        val tooltipViewedCount = prefs.getInt("grocery_tooltip_viewed_count", 0)

        val editor = prefs.edit()
        //what to save into the grocery_tooltip_viewed_count
        editor.putInt("grocery_tooltip_viewed_count", tooltipViewedCount + 1)
        editor.apply()
    }

    fun shouldShowGroceryTooltip(): Boolean {
        // True only if groceries were never viewed, the count is below the stored max (default 2)
        // and nothing suppressed it; for example, count 2 with the default max gives false.
        return (
            !prefs.getBoolean("viewed_groceries", false) &&
            prefs.getInt("grocery_tooltip_viewed_count", 0) < prefs.getLong(
                "grocery_tooltip_max_count",
                2L
            )
            && !tooltipSuppressed
        )
    }

    fun saveLastViewedTab(fragmentID: Int) {
        val editor = prefs.edit()
        editor.putInt("last_viewed_tab", fragmentID)
        editor.apply()
    }

    fun checkNotOnTab(navController: NavController?): Boolean {
        return SafeRunner.runOrDefault(true) {
            isNotOnTab(navController, this)
        }
    }

    private fun isNotOnTab(controller: NavController?, viewModel: MainTabViewModel): Boolean {
        controller?.graph?.startDestinationId ?: return true

        // True when currentTabId differs from the current destination, including when there is no
        // current destination.
        return viewModel.currentTabId != controller?.currentDestination?.id
    }
}
