/*
 * Shows a message as a Snackbar whose own view is made transparent and unpadded, so that an
 * inflated layout with an icon and text is what appears. With no image URL the icon is a fixed
 * drawable. Otherwise Glide loads it with a cross-fade, rounded corners and a timeout, and falls
 * back to the same drawable on failure. ErrorToastModel carries the text, the optional image and a
 * duration enum whose code is what Snackbar.make receives.
 */
package app.widgets

import com.galvevo.food.R

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.snackbar.Snackbar

abstract class ErrorToast {

    companion object {
        fun show(anchor: View, model: ErrorToastModel) {

            // Inflated without a parent because it is attached to the Snackbar layout further
            // down.
            @SuppressLint("InflateParams")
            val customView: View = LayoutInflater.from(anchor.context).inflate(R.layout.error_toast_item, null)
            val imageView = customView.findViewById<ImageView>(R.id.imageView)
            val textView = customView.findViewById<TextView>(R.id.textView)

            if (model.image == null) {
                val drawable = ContextCompat.getDrawable(anchor.context, R.drawable.question_circle_fill_with_e3e3e3_15)
                imageView.setImageDrawable(drawable)
            }
            else {
                Glide.with(anchor.context)
                    .load(model.image)
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC).timeout(5000))
                    .error(R.drawable.question_circle_fill_with_e3e3e3_15)
                    .transform(RoundedCorners(22))
                    .into(imageView)
            }

            textView.text = model.text

            val snackBar = Snackbar.make(anchor.context, anchor, "", model.duration.code)
            snackBar.view.setBackgroundColor(Color.TRANSPARENT)
            val snackBarLayout = snackBar.view as Snackbar.SnackbarLayout
            // A high elevation makes the toast draw above sibling views that share its parent.
            snackBarLayout.z = 1000f
            snackBarLayout.setPadding(0, 0, 0, 0)
            // Index 0 puts the custom view ahead of the Snackbar's own children in its layout.
            snackBarLayout.addView(customView, 0)
            snackBar.show()
        }
    }

    data class ErrorToastModel(
        val text: String,
        val duration: ToastDuration = ToastDuration.SHORT,
        val image: String? = null
    ) {
        enum class ToastDuration(val code: Int, val millis: Long) {
            SHORT(Snackbar.LENGTH_SHORT, 4_000L), LONG(Snackbar.LENGTH_LONG, 10_000L)
        }
    }
}
