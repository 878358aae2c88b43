/*
 * Shows the landing page aisles as a four-column grid nested inside the outer list. Each bind
 * installs a fresh layout manager and AisleAdapter built from the given items and both click
 * listeners.
 */
package grocery.viewholders

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.grocery.landing.AisleItemClickListener
import app.ui.recycler.GridSpacingDecoration
import com.galvevo.domain.model.grocery.landing.AisleDTO
import com.galvevo.food.R
import com.galvevo.food.presentation.interfaces.groceries.OnAisleItemClickedListener
import grocery.adapters.AisleAdapter

class LandingAisleGridViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    private val recyclerView: RecyclerView = view.findViewById(R.id.rv_aisle_holder)

    fun bindAisles(
        items: ArrayList<AisleDTO>,
        onAisleItemClickedListener: OnAisleItemClickedListener,
        aisleItemClickListener: AisleItemClickListener?
    ) {
        // A new layout manager and adapter are created on every bind, so a recycled holder shows
        // only the latest items.
        val layoutManager = GridLayoutManager(view.context, 4)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = AisleAdapter(items, onAisleItemClickedListener, aisleItemClickListener)

        // Holders are rebound many times. Adding the decoration only when the list has none keeps
        // the spacing from stacking up on each bind.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(
                GridSpacingDecoration()
            )
        }
    }
}
