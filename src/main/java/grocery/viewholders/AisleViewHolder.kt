/*
 * Binds one aisle row in a RecyclerView list. It shows the aisle's decoded title and a
 * circle-cropped image, and marks the row as selected when its id matches the selectedId passed to
 * bind. Taps are forwarded to the click listener with the row's current adapter position. Colours
 * for both states come from one of two palettes, picked by the analytics feature flag on each
 * bind.
 */
package grocery.viewholders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.bumptech.glide.Glide
import com.galvevo.domain.model.grocery.landing.AisleDTO
import com.galvevo.domain.model.grocery.landing.decodedTitle
import com.galvevo.food.presentation.interfaces.groceries.OnAisleItemClickedListener
import app.session.FeatureFlagsAnalytics

/**
 * Holds the context used to resolve colour resources; the image request uses the row view's own
 * context instead.
 */
class AisleViewHolder(private val context: Context, view: View) :
    RecyclerView.ViewHolder(view) {

    private val rootView: View = view
    private val titleView: TextView = view.findViewById(R.id.aisleTitle)
    private val imageView: ImageView = view.findViewById(R.id.aisleImage)
    private val radioButton: RadioButton = view.findViewById(R.id.aisleSelected)
    private val container: ConstraintLayout = view.findViewById(R.id.aisleContainer)

    fun bind(
        item: AisleDTO,
        onAisleItemClickedListener: OnAisleItemClickedListener,
        selectedId: Int?
    ) {
        titleView.text = item.decodedTitle
		// The request gives up after 5000 ms and crops the image to a circle; loading into the
		// same ImageView on rebind replaces any request still pending from the recycled row's
		// previous aisle.
		Glide.with(rootView.context)
			.load(item.image?.getImage())
			.apply(
				com.bumptech.glide.request.RequestOptions.circleCropTransform()
					.timeout(5000)
			)
			.into(imageView)



        rootView.setOnClickListener {
            onAisleClick(onAisleItemClickedListener, item)
        }

        // With no selectedId, the row is shown as not selected.
        run {
            // Every branch sets visibility, text style and background, so a recycled row never
            // keeps the previous aisle's selected look.
            if (selectedId != null && selectedId.equals(item.id)) {
                radioButton.visibility = View.VISIBLE
                TextViewCompat.setTextAppearance(titleView, R.style.aisle_selected_text_style)

                //FEATURE FLAG
                if (FeatureFlagsAnalytics.isAnalyticsEnabled()) {
                    container.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.element_primary_highlight
                        )
                    )
                } else {
                    container.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                }
            } else {
                radioButton.visibility = View.GONE
                TextViewCompat.setTextAppearance(titleView, R.style.aisle_text_style)
                if (FeatureFlagsAnalytics.isAnalyticsEnabled()) {
                    container.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.element_tertiary_default
                        ))
                } else {
                    container.setBackgroundColor(ContextCompat.getColor(context, R.color.Silver))
                }
            }
        }
    }

    private fun onAisleClick(onAisleItemClickedListener: OnAisleItemClickedListener, item: AisleDTO) {
        // The position is read when the tap happens, not at bind time, so moves after binding are
        // reflected; it is RecyclerView.NO_POSITION (-1) if the row is no longer in the adapter.
        onAisleItemClickedListener.onAisleClicked(item, absoluteAdapterPosition)
    }
}
