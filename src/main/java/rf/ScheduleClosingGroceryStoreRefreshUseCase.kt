package rf

import com.galvevo.food.core.datamodel.dto.groceries.stores.StoreDTO
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Waits until the selected store closes today and then asks for its layouts again (force
 * reload), so the tab does not keep showing an open store after closing time. Nothing happens for
 * a null store, a store without a closing time, or one whose closing time has already passed. The
 * caller cancels the wait (collectLatest) when another store is selected.
 */
class ScheduleClosingGroceryStoreRefreshUseCase {

    suspend operator fun invoke(store: StoreDTO?, refresh: suspend (forceReload: Boolean) -> Unit) {
        val closingTime = store?.getClosingTime() ?: return
        val waitMillis = millisUntil(closingTime) ?: return
        delay(waitMillis)
        // The refresh writes LiveData values, so it runs on the main thread.
        withContext(Dispatchers.Main) { refresh(true) }
    }

    /**
     * Milliseconds from now until [time] ("H:MM" or "HH:MM") today, or null when it cannot be read
     * or is not in the future.
     */
    private fun millisUntil(time: String): Long? {
        val parts = time.trim().split(":")
        val hour = parts.getOrNull(0)?.toIntOrNull() ?: return null
        val minute = parts.getOrNull(1)?.toIntOrNull() ?: return null
        val now = Calendar.getInstance()
        val closing = (now.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val millis = closing.timeInMillis - now.timeInMillis
        return if (millis > 0) millis else null
    }
}
