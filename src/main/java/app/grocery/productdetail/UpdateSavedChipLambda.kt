/*
 * Coroutine body that subscribes to the view model's signed-in state and, on each value it
 * delivers, refreshes the sheet's save chip for the captured product.
 */
package app.grocery.productdetail

import android.view.View
import app.ui2.isFragmentReady
import com.galvevo.domain.model.grocery.product.ProductDTO
import kotlinx.coroutines.CoroutineScope
import com.galvevo.food.R

internal class UpdateSavedChipLambda(
    private val fragment: ProductDetailSheet,
    private val product: ProductDTO
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The callback fires per signed-in value, so the chip follows sign-in changes while this
        // observation lasts.
        fragment.viewModel.observeSignedIn { signedIn ->
            updateSavedChip(signedIn)
        }
    }

    // Shows the save chip only for signed-in users and reflects the product's saved state
    private fun updateSavedChip(signedIn: Boolean) {
        // Every chip change sits behind isFragmentReady, so a fragment that is not ready keeps the
        // chip exactly as it was.
        if (fragment.isFragmentReady()) {
            if (signedIn) {
                fragment.binding.chip.visibility = View.VISIBLE
                // A null userSpecific or a null savedList both count as not saved.
                val isSaved = product.userSpecific?.savedList == true
                val activity = fragment.activity
                // With no attached activity, the chip is still made visible but its checked state
                // and text keep their previous values.
                if (activity != null) {
                    val text = if (isSaved) {
                        activity.getString(R.string.string_11d)
                    } else {
                        activity.getString(R.string.string_dd)
                    }
                    val chip = fragment.binding.chip
                    chip.isChecked = isSaved
                    chip.text = text
                }
            } else {
                // GONE rather than INVISIBLE, so a signed-out user's chip also takes no layout
                // space.
                fragment.binding.chip.visibility = View.GONE
            }
        }
    }
}
