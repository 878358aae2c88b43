/*
 * newInstance packs the image type, style, message resource and title into the arguments Bundle
 * under the companion's keys, and onCreateView reads them back to build the view in code, with no
 * layout file. Enums travel as ordinals, so reordering ImageType or Style constants changes what
 * stored arguments decode to. The view is a centered vertical LinearLayout: the image, then the
 * title if one was given, then the message.
 */
package errors

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.galvevo.food.R

/**
 * A small error state: an image chosen by [ImageType], drawn in the given [Style], above an
 * optional title and a message.
 */
class ErrorStateFragment : Fragment() {

    enum class ImageType(val drawableRes: Int) {
        WARNING(R.drawable.ic_alert),
    }

    enum class Style {
        ICON,
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val args = requireArguments()
        val context = requireContext()
        val density = resources.displayMetrics.density
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            // 16dp in pixels: at density 2.0 this is 32 px on each side.
            val padding = (16 * density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        // Turns the stored ordinal back into its constant; ImageType has one constant, so ordinal
        // 0 gives WARNING.
        val imageType = ImageType.values()[args.getInt(ARG_IMAGE_TYPE)]
        // An ICON image keeps its small intrinsic size instead of filling the width.
        val imageSize = if (Style.values()[args.getInt(ARG_STYLE)] == Style.ICON) {
            (24 * density).toInt()
        } else {
            // Any other style leaves the image at its drawable's own size.
            ViewGroup.LayoutParams.WRAP_CONTENT
        }
        layout.addView(
            ImageView(context).apply { setImageResource(imageType.drawableRes) },
            LinearLayout.LayoutParams(imageSize, imageSize)
        )
        // A null title was stored as null, so no title view is added.
        args.getString(ARG_TITLE)?.let { title ->
            layout.addView(TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
            })
        }
        layout.addView(TextView(context).apply {
            // The argument is a string resource id, which setText resolves to its text.
            setText(args.getInt(ARG_MESSAGE))
            gravity = Gravity.CENTER
        })
        return layout
    }

    companion object {
        private const val ARG_IMAGE_TYPE = "image_type"
        private const val ARG_STYLE = "style"
        private const val ARG_MESSAGE = "message"
        private const val ARG_TITLE = "title"

        fun newInstance(
            imageType: ImageType,
            style: Style,
            @StringRes message: Int,
            title: String?
        ): ErrorStateFragment = ErrorStateFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_IMAGE_TYPE, imageType.ordinal)
                putInt(ARG_STYLE, style.ordinal)
                putInt(ARG_MESSAGE, message)
                putString(ARG_TITLE, title)
            }
        }
    }
}
