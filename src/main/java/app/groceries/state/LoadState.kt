package app.groceries.state

import com.galvevo.food.core.datamodel.dto.groceries.stores.StoreDTO

/**
 * Where the grocery landing's store stands: Loading while the store is fetched, Idle when nothing
 * is being loaded (no address, or a failed load), Loaded once the selected store is known.
 */
sealed class LoadState {
    object LoadingState : LoadState()
    object IdleState : LoadState()
    data class LoadedState(val data: StoreDTO) : LoadState()
}
