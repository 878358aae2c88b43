/*
 * Keeps item search UI state in a private flow exposed read-only, and builds an analytics facade
 * from the app's Firebase and Braze instances.
 */
package search3

import androidx.lifecycle.ViewModel
import app.analytics.tracking.AnalyticsFacade
import app.search.state.MenuSearchUIState
import app.search.usecase.SearchItemLauncher
import com.braze.Braze
import com.galvevo.food.MrDApp
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class ItemSearchViewModel(
    private val itemSearchUseCase: SearchItemLauncher
) : ViewModel() {
    /**
     * Created along with the view model, so the app singleton must already be available.
     */
    private val repository = AnalyticsFacade(
        MrDApp.instance.firebaseAnalytics,
        Braze.getInstance(MrDApp.instance)
    )
    // Retaining UI state
    private val mutableState = MutableStateFlow(MenuSearchUIState())
    val state = mutableState.asStateFlow()

}
