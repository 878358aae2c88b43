/*
 * When a grocery refresh broadcast arrives, reloads the landing screen's stores if that screen is
 * showing, and otherwise clears the grocery cache. Both paths use the shared GroceryRepository:
 * the foreground path goes through the landing activity's GroceryHomeViewModel, and the background
 * path runs in a coroutine on the IO dispatcher.
 */
package com.galvevo.food.core.pushtosync

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.viewmodel.GroceryHomeViewModel
import com.galvevo.food.MrDApp
import com.galvevo.food.core.repositories.GroceryRepository
import com.galvevo.food.presentation.LandingActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OnGroceryLandingRefreshReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val repo = GroceryRepository.instance

        val activity = MrDApp.getInstance().currentActivity
        if (activity is LandingActivity) {
            // Only refresh the landing screen when the push targets the store currently selected
            val storeId = intent.extras?.getString("store_id", "")
            val currentStore = repo.getSelectedStore().value?.storeID
            if (currentStore == storeId) {
                // A ViewModelProvider scoped to the activity returns the instance the screen
                // already holds, so the reload updates what is on screen.
                val mViewModel: GroceryHomeViewModel = ViewModelProvider(activity).get(
                    GroceryHomeViewModel::class.java)
                mViewModel.viewModelScope.launch { mViewModel.loadStores(true) }
            }
        }
        else {
            CoroutineScope(Dispatchers.IO).launch {
                repo.clearCache()
                repo.getGroceriesList().postValue(null)
            }
        }
    }
}
