/*
 * Shows an order's tracking messages in a RecyclerView, one row per message, with the row kind
 * chosen from each message's numeric state. updateOrderMessages, also run from init, stores the
 * order and list and reloads every row. getItemViewType maps each message to a
 * TrackingMessageState ordinal, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder sends it to the bind method for that holder. Done and upcoming rows use
 * inflated layouts with ButterKnife-bound views. The current row draws a Compose card whose action
 * reports its ActionCommand to OnCommandClickListener, and error rows host an OrderErrorFragment
 * through the given FragmentManager.
 */
package com.galvevo.food.ui.order_tracking.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import databinding.TrackingMessageErrorBinding
import butterknife.BindView
import butterknife.ButterKnife
import com.galvevo.domain.model.order.OrderDTO
import com.galvevo.domain.model.order.action.ActionCommand
import com.galvevo.domain.model.order.isCancelled
import com.galvevo.domain.model.order.message.TrackingMessageDTO
import com.galvevo.food.R
import com.galvevo.food.presentation.orders.error.OrderErrorFragment
import theme.ComposeSurface
import trackingicons.TrackingMessageIcons
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import orderTracking.OrderTrackingCard

/**
 * order is replaced on each updateOrderMessages call and is read when current and error rows are
 * bound.
 */
class TrackingMessageAdapter(list: List<TrackingMessageDTO>?,
                             private val onCommandClickedListener: OnCommandClickListener,
                             private val fragmentManager: FragmentManager,
                             private var order: OrderDTO) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null means no rows: getItemCount returns 0 and every elementAtOrNull lookup gives null.
     */
    private var messages: List<TrackingMessageDTO>? = null
    /**
     * Set after the first current row slides up; nothing resets it, so later binds and updates
     * skip the animation.
     */
    private var hasAnimated = false

    init {
        setHasStableIds(false)
        // Applies the cancelled-order filter to the initial list as well, so construction behaves
        // like a later update.
        updateOrderMessages(order, list)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder's class; DefaultViewHolder matches no branch and gets nothing
        // bound.
        when (holder) {
            is TrackingMessagePreviousViewHolder -> {
                bindPreviousViewHolder(holder, position)
            }
            is TrackingMessageCurrentViewHolder -> {
                bindCurrentViewHolder(holder, position)
            }
            is TrackingMessageNextViewHolder -> {
                bindNextViewHolder(holder, position)
            }
            is ErrorViewHolder -> {
                bindErrorViewHolder(holder)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is a TrackingMessageState ordinal from getItemViewType; the -1 given for an
        // unknown state reaches the last branch and shows the loading layout.
        return if (viewType == TrackingMessageState.DONE.ordinal) {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.layout_tracking_message_previous,
                parent,
                false)
            TrackingMessagePreviousViewHolder(view)
        } else if (viewType == TrackingMessageState.CURRENT.ordinal) {
            // The current row has no XML layout; a bare ComposeView is the item view and is filled
            // in by bind.
            TrackingMessageCurrentViewHolder(ComposeView(parent.context))
        } else if (viewType == TrackingMessageState.TODO.ordinal) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.layout_tracking_message_next,
                                                            parent,
                                                            false)
            TrackingMessageNextViewHolder(view)
        } else if (viewType == TrackingMessageState.ERROR.ordinal) {
            val binding = TrackingMessageErrorBinding.inflate(LayoutInflater.from(parent.context))
            // Each error row gets its own container id so its fragment lands in its own frame.
            binding.errorContainer.id = View.generateViewId()
            ErrorViewHolder(binding)
        } else {
            DefaultViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_loading,
                                                            parent,
                                                            false))
        }
    }

    override fun getItemCount(): Int {
        return if (messages != null) messages!!.size else 0
    }

    /**
     * Each branch sets visibility both ways because holders are recycled and could otherwise keep
     * an earlier row's text.
     */
    private fun bindPreviousViewHolder(holder: TrackingMessagePreviousViewHolder, position: Int) {
        val message = messages?.elementAtOrNull(position)
        holder.tvHeader?.text = message?.title
        if (!message?.message.isNullOrBlank()) {
            holder.tvDesc?.text = message?.message
            holder.tvDesc?.visibility = View.VISIBLE
        } else {
            holder.tvDesc?.visibility = View.GONE
        }
        // Time is parsed as yyyy-MM-dd HH:mm:ss and only HH:mm is shown, so a stamp ending
        // 09:05:30 shows 09:05; a blank or unparsable value hides the view with INVISIBLE, which
        // keeps its space in the layout.
        if (!message?.time.isNullOrBlank()) {
            try {
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                val newFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
                val date = message?.time?.let { format.parse(it) }
                date?.let {
                    holder.tvTime?.text = newFormat.format(it)
                    holder.tvTime?.visibility = View.VISIBLE
                }
            } catch (e: ParseException) {
                holder.tvTime?.visibility = View.INVISIBLE
            }
        } else {
            holder.tvTime?.visibility = View.INVISIBLE
        }
        message?.let {
            val trackingMessageIconRes = TrackingMessageIcons.previousIconRes(it)
            holder.ivTrackingMsgIcon?.setImageResource(trackingMessageIconRes)
        }
    }

    /**
     * Each bind replaces whatever fragment is in this row's container with a new
     * OrderErrorFragment for the current order; commitAllowingStateLoss lets the commit go through
     * even after the host has saved its state.
     */
    private fun bindErrorViewHolder(holder: ErrorViewHolder) {
        val orderErrorFragment = OrderErrorFragment.newInstance(order.id)
        fragmentManager.beginTransaction()
            .replace(holder.binding.errorContainer.id, orderErrorFragment)
            .commitAllowingStateLoss()
    }

    /**
     * Follows the same text and visibility rules as bindPreviousViewHolder, but has no time field.
     */
    private fun bindNextViewHolder(holder: TrackingMessageNextViewHolder, position: Int) {
        val message = messages?.elementAtOrNull(position)
        holder.tvHeader?.text = message?.title
        if (!message?.message.isNullOrBlank()) {
            holder.tvDesc?.text = message?.message
            holder.tvDesc?.visibility = View.VISIBLE
        } else {
            holder.tvDesc?.visibility = View.GONE
        }
        message?.let {
            val trackingMessageIconRes = TrackingMessageIcons.nextIconRes(it)
            holder.ivIcon?.setImageResource(trackingMessageIconRes)
        }
    }

    /**
     * The id is the hash of the message type, so rows of the same type share an id and a null type
     * hashes to 0; positions past the list fall back to the default.
     */
    override fun getItemId(position: Int): Long {
        return if (position < (messages?.size ?: 0)) {
            return messages?.elementAtOrNull(position)?.type.hashCode().toLong()
        } else {
            super.getItemId(position)
        }
    }

    /**
     * Cancelled orders keep only messages whose type is exactly order_error, compared
     * case-sensitively; a null list stays null. notifyDataSetChanged then rebinds every row, so
     * error rows rerun their fragment transaction.
     */
    fun updateOrderMessages(order: OrderDTO, messages: List<TrackingMessageDTO>?) {
        this.order = order
        this.messages = if (order.isCancelled) {
            messages?.filter { trackingMessage ->
                trackingMessage.type == "order_error"
            }
        } else {
            messages
        }
        notifyDataSetChanged()
    }

    /**
     * Only the first current row ever bound gets the slide_up animation, because hasAnimated is
     * never cleared.
     */
    private fun bindCurrentViewHolder(holder: TrackingMessageCurrentViewHolder, position: Int) {
        val message = messages?.elementAtOrNull(position)
        message?.let {
            // order.getVertical() is passed as orderType, which sets the surface flag and the
            // compose icon.
            holder.bind(it, order.getVertical(), onCommandClickedListener)
            if (!hasAnimated) {
                val slideUp = AnimationUtils.loadAnimation(holder.itemView.context, R.anim.slide_up)
                holder.itemView.startAnimation(slideUp)
                hasAnimated = true
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (messages?.elementAtOrNull(position)?.state) {
            1 -> TrackingMessageState.DONE.ordinal
            2 -> if (messages?.elementAtOrNull(position)
                    ?.type
                    .equals("order_error",
                            ignoreCase = true)
            ) {
                TrackingMessageState.ERROR.ordinal
            } else {
                TrackingMessageState.CURRENT.ordinal
            }
            3 -> TrackingMessageState.TODO.ordinal
            else -> -1
        }
    }

    private enum class TrackingMessageState {
        TODO, CURRENT, DONE, ERROR
    }

    class TrackingMessageCurrentViewHolder(private val composeView: ComposeView) :
        RecyclerView.ViewHolder(composeView) {
        init {
            // Keeps the composition while the recycled view is detached from the window and
            // disposes of it only when the view tree's lifecycle is destroyed.
            composeView.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        }

        fun bind(message: TrackingMessageDTO,
                 orderType: String,
                 onCommandClickedListener: OnCommandClickListener) {
            // Each bind replaces the whole composition with one built from this message.
            composeView.setContent {
                // The boolean passed is false only for orders of type DFD, compared ignoring case.
                ComposeSurface(!orderType.equals("DFD", ignoreCase = true)) {
                    // Commands that match one of the two listed ids, ignoring case, get a leading
                    // icon; any other or missing command passes null. A missing title, message or
                    // action title becomes an empty string.
                    OrderTrackingCard(
                        iconRes = when (message.actionCommand?.command?.lowercase()) {
                            "cmd_driver_tracking_firebase" -> R.drawable.ic_nav_map
                            "cmd_view_order_items" -> R.drawable.ic_list_48px
                            else -> null
                        },
                        modifier = Modifier.padding(start = 16.dp,
                                                    top = 25.dp,
                                                    end = 16.dp,
                                                    bottom = 16.dp),
                        title = message.title ?: "",
                        subtitle = message.message ?: "",
                        actionLabel = message.actionCommand?.title ?: "",
                        imageRes = TrackingMessageIcons.composeIcon(message, orderType)
                    ) {
                        // The trailing lambda reports the message's command, which may be null, to
                        // the listener.
                        onCommandClickedListener.onCommandClicked(message.actionCommand)
                    }
                }
            }
        }
    }

    /**
     * The views are nullable and filled by ButterKnife, so the bind methods reach them through
     * safe calls.
     */
    class TrackingMessagePreviousViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @BindView(R.id.tv_tracking_msg_item_header)
        @JvmField
        var tvHeader: TextView? = null

        @BindView(R.id.tv_tracking_msg_item_desc)
        @JvmField
        var tvDesc: TextView? = null

        @BindView(R.id.tv_tracking_msg_item_time)
        @JvmField
        var tvTime: TextView? = null

        @BindView(R.id.iv_tracking_msg_item_icon)
        @JvmField
        var ivTrackingMsgIcon: ImageView? = null

        init {
            // Fills the @BindView fields from view; without this call every field stays null and
            // binds show nothing.
            ButterKnife.bind(this, view)
        }
    }

    /**
     * Loading row for view types outside the known states; onBindViewHolder binds nothing into it.
     */
    class DefaultViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class TrackingMessageNextViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @BindView(R.id.tv_tracking_msg_item_header)
        @JvmField
        var tvHeader: TextView? = null

        @BindView(R.id.tv_tracking_msg_item_desc)
        @JvmField
        var tvDesc: TextView? = null

        @BindView(R.id.iv_tracking_msg_item_icon)
        @JvmField
        var ivIcon: ImageView? = null

        init {
            ButterKnife.bind(this, view)
        }
    }

    class ErrorViewHolder(val binding: TrackingMessageErrorBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Receives the ActionCommand of a current row's card when its action is clicked; the command
     * can be null.
     */
    interface OnCommandClickListener {
        fun onCommandClicked(command: ActionCommand?)
    }
}
