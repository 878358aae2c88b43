package ui.prefs

import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.ViewModel
import androidx.preference.PreferenceManager
import com.galvevo.food.MrDApp

/**
 * Keeps a persisted count of how many times the grocery fork has been viewed.
 */
class GroceryForkTracker : ViewModel() {
    private val prefs: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(MrDApp.getAppContext())

    /**
     * Increments the stored grocery fork view count.
     */
    fun recordGroceryForkViewed() {
        // A missing key counts as 0, so the first call stores 1. The edit block applies the change
        // asynchronously.
        val count =
            prefs.getInt("grocery_fork_viewed_count", 0)
        prefs.edit { putInt("grocery_fork_viewed_count", count + 1) }
    }
}
