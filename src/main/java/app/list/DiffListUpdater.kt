/*
 * Holds the list shown by a RecyclerView adapter and applies each new list by computing a DiffUtil
 * diff on a background dispatcher, then swapping the list and notifying the adapter on Main. Every
 * submit takes a new generation number, and a result whose number is no longer current is dropped,
 * so only the latest submission is applied. An empty old list, or a failure while diffing, falls
 * back to a full adapter refresh. Failures are recorded to Crashlytics.
 */
package app.list

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Utility class to handle diff updates for RecyclerView.Adapter.
 */
class DiffListUpdater<T : Any>(
    private val adapter: RecyclerView.Adapter<*>,
    private val diffCallback: DiffUtil.ItemCallback<T>,
) {
    /**
     * Replaced only on Main, and only after the generation check passes.
     */
    private var list: List<T> = emptyList()
    /**
     * If A and then B are submitted, they capture 1 and 2. When A's diff finishes, generation is
     * already 2, so A is skipped.
     */
    private var generation = 0

    val currentList: List<T>
        get() = list

    /**
     * The plain submit, with no scope from the caller: diffs on a Default scope of its own.
     */
    fun submitList(list: List<T>) {
        // The default scope is a new one on each call and is tied to no lifecycle, so nothing
        // cancels it.
        submitList(newItems = list)
    }

    fun submitList(
        coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default),
        newItems: List<T>,
        completion: (() -> Unit)? = null
    ) {
        // Copied so that later changes to the caller's list cannot change what is diffed or shown.
        val newList = newItems.toList()
        val oldList = list
        val submitGeneration = ++generation

        coroutineScope.launch(Dispatchers.Default) {
            if (oldList.isEmpty()) {
                // If the old list is empty, just set the new list without calculating diff.
                withContext(Dispatchers.Main) {
                    // A newer submit has taken over. Only the completion runs, so callers still
                    // get their callback.
                    if (submitGeneration != generation) {
                        completion?.invoke()
                        return@withContext
                    }
                    list = newList
                    @Suppress("NotifyDataSetChanged")
                    adapter.notifyDataSetChanged()
                    completion?.invoke()
                }
                return@launch
            }

            try {
                // Runs off the main thread against the two snapshots, never against the live list
                // field.
                val result = DiffUtil.calculateDiff(
                    object : DiffUtil.Callback() {
                        override fun getOldListSize(): Int = oldList.size
                        override fun getNewListSize(): Int = newList.size
                        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                            return diffCallback.areItemsTheSame(oldList[oldItemPosition], newList[newItemPosition])
                        }
                        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                            return diffCallback.areContentsTheSame(oldList[oldItemPosition], newList[newItemPosition])
                        }
                    }
                )
                withContext(Dispatchers.Main) {
                    if (submitGeneration != generation) {
                        completion?.invoke()
                        return@withContext
                    }
                    list = newList
                    // If dispatching throws, the adapter is fully refreshed instead, so it stays
                    // in step with the list just set.
                    try {
                        result.dispatchUpdatesTo(adapter)
                    } catch (exception: Exception) {
                        @Suppress("NotifyDataSetChanged")
                        adapter.notifyDataSetChanged()
                        FirebaseCrashlytics.getInstance().recordException(exception)
                    }
                    completion?.invoke()
                }
            } catch (exception: Exception) {
                // Diffing failed, so this falls back to the same full refresh as the empty-list
                // path.
                withContext(Dispatchers.Main) {
                    if (submitGeneration != generation) {
                        completion?.invoke()
                        return@withContext
                    }
                    list = newList
                    @Suppress("NotifyDataSetChanged")
                    adapter.notifyDataSetChanged()
                    completion?.invoke()
                }
                // Recorded after the Main block, even when the result was stale.
                FirebaseCrashlytics.getInstance().recordException(exception)
            }
        }
    }
}
