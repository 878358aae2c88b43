/*
 * Shows a fixed list of aisles, each in a LandingAisleViewHolder that wraps a new ComposeView, and
 * binds every row with its aisle and the shared click listener. When a row is attached to the
 * window, the aisle at its adapter position and that position are reported to the optional attach
 * listener.
 */
package grocery.adapters

import app.grocery.landing.AisleItemClickListener
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.grocery.landing.AisleDTO
import com.galvevo.food.presentation.interfaces.groceries.OnAisleItemClickedListener
import grocery.viewholders.LandingAisleViewHolder

class AisleAdapter(
    private val items: List<AisleDTO>,
    private val onAisleItemClickedListener: OnAisleItemClickedListener,
    private val viewAttachedListener: AisleItemClickListener?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as LandingAisleViewHolder).bind(items[position], onAisleItemClickedListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        LandingAisleViewHolder(ComposeView(parent.context))

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Any exception raised while looking up the aisle or notifying the listener is recorded to
        // Crashlytics instead of escaping this RecyclerView callback.
        try {
            val position = holder.bindingAdapterPosition

             if (holder is LandingAisleViewHolder) {
                viewAttachedListener?.onAisleAttached(items[position], position)
            }

        } catch (e: Exception) {
            FirebaseCrashlytics
                .getInstance()
                .recordException(e)
        }

    }
}
