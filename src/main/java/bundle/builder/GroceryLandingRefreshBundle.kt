package bundle.builder

import android.os.Bundle
import androidx.core.os.bundleOf

/** Bundle payload carrying the store id for a grocery landing refresh. */
data class GroceryLandingRefreshBundle(
    private val storeId: String,
) {
    /**
     * Readers of this bundle must look up the same "store_id" key.
     */
    fun toBundle(): Bundle = bundleOf("store_id" to storeId)

    companion object 
}
