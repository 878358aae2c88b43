/*
 * A RecyclerView adapter that shows the tracking messages of one order, with a row layout picked
 * from each message's state. setMessages stores the order and the list, keeps only the order_error
 * messages when there are any, and refreshes every row. getItemViewType turns each state into an
 * ItemState ordinal, and onCreateViewHolder builds the matching holder. That holder is a
 * view-binding row, a ComposeView card, or a frame into which an OrderErrorFragment is placed
 * through the given FragmentManager. Unknown states get an empty row. The adapter-wide animated
 * flag makes only the first bound current card pulse.
 */
package tracking

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FrameLayoutBinding
import app.databinding.ItemIconRowBinding
import app.databinding.ItemTrackingDoneBinding
import app.extensions.getDefaultIcon
import app.extensions.getIconResForOrder
import app.extensions.getStatusIcon
import com.galvevo.domain.model.order.OrderDTO
import com.galvevo.domain.model.order.action.ActionCommand
import com.galvevo.domain.model.order.message.TrackingMessageDTO
import com.galvevo.food.R
import com.galvevo.food.presentation.orders.error.OrderErrorFragment
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import orderTracking.OrderTrackingCard
import theme2.AppTheme

/**
 * The messages constructor argument is not a property. It reaches the adapter only through
 * setMessages in init, which also replaces the order.
 */
class TrackingMessageAdapter(
    messages: List<TrackingMessageDTO>?,
    private val commandListener: OnCommandClickedListener,
    private val fragmentManager: FragmentManager,
    private var order: OrderDTO
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until init runs. A null list counts as zero rows.
     */
    private var messages: List<TrackingMessageDTO>? = null
    /**
     * Set to true after the first pulse and never reset, so later binds and setMessages calls
     * never animate again.
     */
    private var animated = false

    init {
        // Stable ids are off, so RecyclerView does not use the getItemId values to keep rows
        // matched when notifyDataSetChanged runs.
        setHasStableIds(false)
        setMessages(order, messages)
    }

    /**
     * Gives the hash of the message type as the id, so two messages of the same type share an id.
     * A null type gives 0. Positions past the list fall back to the base implementation.
     */
    override fun getItemId(position: Int): Long {
        return if (position < (messages?.size ?: 0)) {
            messages?.getOrNull(position)?.type?.hashCode()?.toLong() ?: 0
        } else {
            super.getItemId(position)
        }
    }

    /**
     * Gets the action command of the button tapped on a current card. The command may be null.
     */
    interface OnCommandClickedListener {
        fun onCommand(command: ActionCommand?)
    }

    private enum class ItemState {
        TODO,
        CURRENT,
        DONE,
        ERROR
    }

    fun setMessages(order: OrderDTO, messages: List<TrackingMessageDTO>?) {
        this.order = order

        // The match here is exact-case. For example, types [status, order_error, status] become
        // [order_error], while a list with no match, or a null list, is kept as it is.
        var errorMessages = messages?.filter { it.type == "order_error" }
        // If there are order_error messages, filter them to show only them
        this.messages = if (!errorMessages.isNullOrEmpty()) errorMessages else messages
        // A full refresh is needed because both the list and the order may have changed. It also
        // re-binds the error rows, which replaces their fragments.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        val messages = this.messages ?: return 0
        return messages.size
    }

    override fun getItemViewType(position: Int): Int {
        val message = messages?.getOrNull(position)
        return when (message?.state) {
            1 -> ItemState.DONE.ordinal
            2 -> {
                if (message.type.equals("order_error", ignoreCase = true)) {
                    ItemState.ERROR.ordinal
                } else {
                    ItemState.CURRENT.ordinal
                }
            }
            3 -> ItemState.TODO.ordinal
            else -> -1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ItemState.DONE.ordinal -> {
                val binding = ItemTrackingDoneBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                DoneViewHolder(binding)
            }
            ItemState.CURRENT.ordinal -> {
                val composeView = ComposeView(parent.context)
                CurrentViewHolder(composeView)
            }
            ItemState.TODO.ordinal -> {
                val binding = ItemIconRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TodoViewHolder(binding)
            }

            ItemState.ERROR.ordinal -> {
                // Inflated with no parent, unlike the other rows, so the frame's root layout
                // attributes are not resolved against the RecyclerView.
                val binding = FrameLayoutBinding.inflate(LayoutInflater.from(parent.context))
                // Each error row gets its own container id so its fragment lands in its own frame.
                binding.containerFrame.id = View.generateViewId()
                ErrorViewHolder(binding)
            }
            else -> {
                // Placeholder for view type -1. onBindViewHolder does nothing for it.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view_holder, parent, false)
                EmptyViewHolder(view)
            }

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = messages?.getOrNull(position)
        when (holder) {
            is DoneViewHolder -> holder.bind(message)
            is CurrentViewHolder -> bindCurrentViewHolder(holder, position)
            is TodoViewHolder -> holder.bind(message)
            is ErrorViewHolder -> showErrorFragment(holder)
        }
    }

    /**
     * Reads the message again by position. A null message leaves the holder with its earlier
     * content.
     */
    fun bindCurrentViewHolder(holder: CurrentViewHolder, position: Int) {
        val message = messages?.getOrNull(position)
        message?.let {
            holder.bind(it, order.getVertical(), commandListener)
            if (!animated) {
                val animation = AnimationUtils.loadAnimation(holder.itemView.context, R.anim.pulse_once)
                holder.itemView.startAnimation(animation)
                animated = true
            }
        }
    }

    /**
     * Every bind commits a new OrderErrorFragment for the current order id into this row's
     * generated container id. The transaction runs asynchronously, so the frame must be in the
     * fragment manager's host view by then. commitAllowingStateLoss lets the commit happen even
     * after the state has been saved.
     */
    fun showErrorFragment(holder: ErrorViewHolder) {
        val fragment = OrderErrorFragment.newInstance(order.id)
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(holder.binding.containerFrame.id, fragment).commitAllowingStateLoss()
    }

    // --- ViewHolders ---

    class DoneViewHolder(private val binding: ItemTrackingDoneBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Sets the title even when it is null. The message line is shown only when it is not blank
         * and is removed from the layout otherwise.
         */
        fun bind(message: TrackingMessageDTO?) {
            (message?.title).also { binding.titleView.text = it }
            if ((message?.message ?: "").isNotBlank()) {
                binding.messageView.text = message?.message
                binding.messageView.visibility = View.VISIBLE
            } else {
                binding.messageView.visibility = View.GONE
            }
            if ((message?.time ?: "").isNotBlank()) {
                try {
                    // Times in the form yyyy-MM-dd 14:05:30 are shown as 14:05. A value that
                    // cannot be parsed hides the time but keeps its space.
                    val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                    val outputFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
                    if ((message?.time ?: "").isNotBlank()) {
                        val date = inputFormat.parse(message?.time ?: "")
                        date?.let {
                            binding.timeView.text = outputFormat.format(it)
                            binding.timeView.visibility = View.VISIBLE
                        }
                    }
                } catch (e: ParseException) {
                    binding.timeView.visibility = View.INVISIBLE
                }
            } else {
                binding.timeView.visibility = View.INVISIBLE
            }
            // The icon comes from the message's default icon and is set only when the message is
            // not null.
            message?.let { binding.iconView.setImageResource(it.getDefaultIcon()) }
        }
    }

    class TodoViewHolder(private val binding: ItemIconRowBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The message title goes into subtitleView and the message body into titleView. titleView
         * is removed from the layout when the body is blank.
         */
        fun bind(message: TrackingMessageDTO?) {
            (message?.title).also { binding.subtitleView.text = it }
            if ((message?.message ?: "").isNotBlank()) {
                message?.message.also { binding.titleView.text = it }
                binding.titleView.visibility = View.VISIBLE
            } else {
                binding.titleView.visibility = View.GONE
            }
            message?.let { binding.iconView.setImageResource(it.getStatusIcon()) }
        }
    }

    /**
     * The composition is disposed only when the view tree's lifecycle is destroyed, not when the
     * row scrolls away, so a recycled holder keeps its composition.
     */
    class CurrentViewHolder(private val composeView: ComposeView) : RecyclerView.ViewHolder(composeView) {

        init {
            composeView.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
        }

        @Composable
        private fun renderRow(
            orderType: String,
            message: TrackingMessageDTO,
            commandListener: OnCommandClickedListener
        ) {
            // Every order type except DFD, in any case, uses the dark theme.
            val darkTheme = !orderType.equals("DFD", ignoreCase = true)
            AppTheme(darkTheme) {
                renderActions(message, orderType, commandListener)
            }
        }

        @Composable
        private fun renderActions(
            message: TrackingMessageDTO,
            orderType: String,
            commandListener: OnCommandClickedListener
        ) {
            // The command is lowercased with Locale.ROOT before matching, so CMD_VIEW_ORDER_ITEMS
            // gets the cart icon. Any other command, or no command, gives no icon.
            val iconResId = when (message.actionCommand?.command?.lowercase(Locale.ROOT)) {
                "cmd_driver_tracking_firebase" -> R.drawable.ic_call
                "cmd_view_order_items" -> R.drawable.ic_shopping_cart
                else -> null
            }

            // Null title, message or action label become empty strings. The main image depends on
            // both the message and the order type.
            OrderTrackingCard(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 25.dp, bottom = 16.dp),
                title = message.title ?: "",
                subtitle = message.message ?: "",
                actionLabel = message.actionCommand?.title ?: "",
                imageRes = message.getIconResForOrder(orderType),
                iconRes = iconResId
            ) {
                onCommandClicked(commandListener, message)
            }
        }

        private fun onCommandClicked(commandListener: OnCommandClickedListener, message: TrackingMessageDTO?) {
            commandListener.onCommand(message?.actionCommand)
        }

        /**
         * Each bind replaces the whole content of the ComposeView with a card built from this
         * message, the order's vertical and the listener.
         */
        fun bind(message: TrackingMessageDTO, orderType: String, commandListener: OnCommandClickedListener) {
            composeView.setContent {
                renderRow(orderType, message, commandListener)
            }
        }
    }

    /**
     * The binding is public so that showErrorFragment can read the id of the row's container
     * frame.
     */
    class ErrorViewHolder(val binding: FrameLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
