/*
 * Feeds chat messages to a RecyclerView in two stages. The message mutators only replace the
 * staged list messages, and a one-second timer on the main thread diffs that list against the
 * displayed items and dispatches the changes. The timer starts at construction, and it restarts or
 * stops as the RecyclerView attaches to or detaches from its window. Each row gets a holder chosen
 * by message type and sender. After every refresh, onUpdateCallback is told whether an append was
 * pending.
 */
package app.chat2

import channel.GroupChannel
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.message.AdminMessage
import app.message.BaseMessage2
import app.message.UserMessage
import app.model2.TaskRunner
import java.util.concurrent.TimeUnit

class MessageListAdapter(
    list: ArrayList<BaseMessage2>,
    private val onUpdateCallback: BooleanCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var receiptTracker: GroupChannel? = null
    /**
     * Set by appendMessage and cleared by the next refresh after it is reported. Example: an
     * append followed by a tick reports true, and the tick after that reports false.
     */
    private var pendingInsert = false
    private val unknownViewType = -1
    private var myMessageViewType = 0
    private val otherViewType = 1
    private val adminViewType = 2
    var currentUserId: String = ""
    /**
     * items is what the adapter displays, and only submitMessages changes it. messages is the
     * staged list that the mutators replace; it starts as a copy of the constructor list, so the
     * first tick finds no differences.
     */
    private val items: MutableList<BaseMessage2> = list.toMutableList()
    private var messages: List<BaseMessage2> = listOf(*list.toTypedArray())

    // Once per second, pushes the staged message list to the displayed items
    private var autoRefreshDisposable: Disposable? = startAutoRefresh()

    /**
     * The interval ticks off the main thread and is moved to the main thread before submitMessages
     * runs, because updates must be dispatched there. Dropped ticks only skip a refresh, since
     * every tick resubmits the whole staged list. An error is recorded and ends the subscription.
     */
    private fun startAutoRefresh(): Disposable? = TaskRunner.execute(null) {
        Flowable.interval(1L, TimeUnit.SECONDS)
            .onBackpressureDrop()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ submitMessages(messages) },
                { FirebaseCrashlytics.getInstance().recordException(it) }
            )
    }

    private val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // The null check avoids a second timer while the one started at construction is still
            // running.
            if (autoRefreshDisposable == null) autoRefreshDisposable = startAutoRefresh()
        }

        override fun onViewDetachedFromWindow(v: View) {
            autoRefreshDisposable?.dispose()
            autoRefreshDisposable = null
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnAttachStateChangeListener(attachListener)
        // Covers a RecyclerView that is already in a window, which gets no attach callback for its
        // current attachment.
        if (recyclerView.isAttachedToWindow) attachListener.onViewAttachedToWindow(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerView.removeOnAttachStateChangeListener(attachListener)
        attachListener.onViewDetachedFromWindow(recyclerView)
    }

    @Synchronized
    private fun submitMessages(list: List<BaseMessage2>?) {
        if (list == null) return
        // The diff is computed against the old items before they are replaced, and updates are
        // dispatched after the swap so rebinding reads the new items. Example: items [1,2] and
        // list [1,2,3] give one insert at position 2.
        val diffResult = DiffUtil.calculateDiff(
            MessageDiffCallback(items, list, receiptTracker)
        )
        items.clear()
        items.addAll(list)
        diffResult.dispatchUpdatesTo(this)
        onUpdateCallback.onResult(pendingInsert)
        if (pendingInsert) {
            pendingInsert = false
        }
    }

    // Only stages the list; the periodic refresh shows it
    private fun setMessages(newMessages: List<BaseMessage2>) {
        messages = newMessages
    }

    override fun getItemCount(): Int = items.size

    /**
     * Example: a UserMessage whose sender's userId equals currentUserId gives 0 and a
     * UserMessageViewHolder. A null sender or another id gives 1 and a CopyableMessageViewHolder,
     * and an AdminMessage gives 2. Any other type gives -1, for which onCreateViewHolder throws.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            items[position] is UserMessage -> {
                val message = items[position] as UserMessage
                if (message.sender != null
                    && message.sender?.userId == currentUserId
                ) {
                    myMessageViewType
                } else {
                    otherViewType
                }
            }

            items[position] is AdminMessage -> adminViewType
            else -> unknownViewType
        }
    }

    fun appendMessage(message: BaseMessage2) {
        pendingInsert = true
        setMessages(listOf(*messages.toTypedArray(), message))
    }

    fun addNewMessages(messages: List<BaseMessage2>) {
        // Messages with an id of zero or less, and ids already staged, are dropped. If nothing
        // remains, the staged list is left untouched.
        val newMessages = messages.filter {
            it.messageId > 0 &&
                    !this.messages.any { msg -> msg.messageId == it.messageId }
        }
        if (newMessages.isEmpty()) return
        setMessages(listOf(*this.messages.toTypedArray(), *newMessages.toTypedArray()))
    }

    fun removeMessage(messageId: Long) {
        // Every staged message with that id is dropped. An unknown id restages an equal copy,
        // which the next diff finds unchanged.
        val existing = messages.firstOrNull {
            it.messageId == messageId
        }
        setMessages(
            messages.mapNotNull {
                if (existing != null && it.messageId == existing.messageId) null
                else it
            }.toList()
        )
    }

    fun removeMessageByRequestId(requestId: String) {
        // Only UserMessages are searched for the request id, but the filter below then drops every
        // staged message whose requestId equals it, whatever its type.
        val existing = messages.filterIsInstance<UserMessage>().firstOrNull {
            it.requestId == requestId
        }
        setMessages(
            messages.mapNotNull {
                if (existing != null && it.requestId == existing.requestId) null
                else it
            }.toList()
        )
    }

    fun getItems(): List<BaseMessage2> = items

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is UserMessageViewHolder -> {
                holder.bind(
                    message = items[position] as UserMessage,
                    receiptTracker = receiptTracker,
                )
            }

            is CopyableMessageViewHolder -> {
                holder.bind(
                    message = items[position] as UserMessage,
                )
            }

            is AdminMessageViewHolder -> {
                holder.bind(
                    message = items[position] as AdminMessage,
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            myMessageViewType -> {
                UserMessageViewHolder(inflater, parent)
            }

            otherViewType -> {
                CopyableMessageViewHolder(inflater, parent)
            }

            adminViewType -> {
                AdminMessageViewHolder(inflater, parent)
            }

            else -> {
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }

    fun setReceiptTracker(tracker: GroupChannel?) {
        receiptTracker = tracker
    }

    fun updateMessage(message: BaseMessage2) {
        // Match by message id first, then fall back to the request id
        val existing = (if (message.messageId > 0) {
            messages.firstOrNull {
                it.messageId == message.messageId
            }
        } else {
            null
        }) ?: messages.filterIsInstance<UserMessage>().firstOrNull {
            it.requestId == (message as UserMessage).requestId
        }

        setMessages(
            messages.mapIndexed { i, msg ->
                if (existing != null && i == messages.indexOf(existing)) message
                else msg
            }.toList()
        )
    }
}
