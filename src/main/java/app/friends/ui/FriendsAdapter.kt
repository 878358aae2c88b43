/*
 * Shows one RecyclerView list built from several sections, and each row's view type follows the
 * runtime class of its data: FriendDTO rows, InviteDTO rows, String header rows, and anything
 * else, including null, as divider rows. Callers set headers and icons first, then pass the
 * section lists to setSections, which flattens them into rows and refreshes the whole list. All
 * friend rows share one holder class and are bound by their FriendViewType, so each bind path
 * resets the button state that the other paths change. Taps go to listeners taken from the context
 * when it implements them; otherwise those calls are skipped.
 */
package app.friends.ui

import com.galvevo.food.R

import app.analytics7.AnalyticsTracker
import listeners.FriendActionListener
import listeners.InviteActionListener
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.galvevo.food.core.datamodel.dto.friends.FriendDTO
import com.galvevo.food.core.datamodel.dto.friends.FriendDTO.FriendViewType
import com.galvevo.food.core.datamodel.dto.invites.InviteDTO
import com.galvevo.food.core.repositories.SettingsRepository

/**
 * The context may be null. In that case no plus icon is loaded, both listeners stay null, and the
 * Add button gets no icon.
 */
internal class FriendsAdapter(private val context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var icon: Drawable? = null
    /**
     * Each listener is resolved once by a safe cast of the context. It is null when the context
     * does not implement that interface.
     */
    private var friendListener: FriendActionListener? = context as? FriendActionListener
    private var inviteListener: InviteActionListener? = context as? InviteActionListener
    /**
     * Indexed by section position in setSections, so it needs an entry for every section that can
     * be non-empty, or the lookup throws.
     */
    private var headers: List<String> = listOf()
    /**
     * Read with getOrNull, so a list shorter than the sections just gives those rows a null icon.
     */
    private var icons: List<Int?> = listOf()

    /**
     * A flat list of rows rebuilt by setSections. The class of each row's data decides its view
     * type.
     */
    private var items: List<Row<*>> = listOf()

    /**
     * Pairs a row's data with the icon resource of its section. Header and divider rows carry
     * null.
     */
    internal class Row<T>(
        val data: T,
        val iconRes: Int?,
    )

    init {
        context?.let {
            icon = ContextCompat.getDrawable(it, R.drawable.ic_plus)
            // Converts 12 dp to pixels and truncates. For example, density 2.75 gives 33 px and
            // density 1.5 gives 18 px.
            val size = (12 * it.resources.displayMetrics.density).toInt()
            icon?.setBounds(0, 0, size, size)
        }
    }

    /**
     * Must be called before setSections, in the same order as the sections. An empty string
     * suppresses that section's header.
     */
    fun setHeaders(vararg newHeaders: String) {
        this.headers = newHeaders.toList()
    }

    /**
     * Entry i applies to every row of section i.
     */
    fun setIcons(vararg resources: Int) {
        this.icons = resources.toList()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_HEADER -> HeaderViewHolder(inflater, parent)
            VIEW_FRIEND -> FriendViewHolder(inflater, parent)
            VIEW_INVITE -> InviteViewHolder(inflater, parent)
            else -> PlaceholderViewHolder(inflater, parent)
        }
    }

    /**
     * Null data or any other class returns 3. No constant matches 3, so onCreateViewHolder falls
     * to its else branch and inflates a divider.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position].data) {
            is FriendDTO -> VIEW_FRIEND
            is InviteDTO -> VIEW_INVITE
            is String -> VIEW_HEADER //header
            else -> 3 // divider
        }
    }

    /**
     * Placeholder (divider) holders have nothing to bind, so they match no branch.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FriendViewHolder -> bindFriendByType(holder, position)
            is InviteViewHolder -> bindInvite(holder, position)
            is HeaderViewHolder -> bindHeader(holder, position)
        }
    }

    private fun bindFriendByType(holder: FriendViewHolder, position: Int) {
        val friend = items[position].data as FriendDTO
        // ADD and REQUESTED both go to bindFriend, which branches on the type again.
        when (friend.type) {
            FriendViewType.ADD,
            FriendViewType.REQUESTED -> {
                bindFriend(holder, position)
            }
            FriendViewType.SEND -> bindSendGift(holder, position)
            FriendViewType.GIFT_REQUEST -> bindGiftRequest(holder, position)
        }
    }

    private fun bindHeader(holder: HeaderViewHolder, position: Int) {
        val header = items[position].data as String
        holder.title.text = header
    }

    private fun bindGiftRequest(holder: FriendViewHolder, position: Int) {
        val item: FriendDTO = items[position].data as FriendDTO
        holder.title.text = item.friendName
        holder.subtitle.text = item.friendPhoneFormatted
        // The holder may last have shown a REQUESTED or ADD row. This path therefore makes the
        // primary button visible, clears its icon and hides the secondary button.
        holder.primaryButton.visibility = View.VISIBLE

        // Primary button action
        holder.primaryButton.text = "Request gift"
        holder.primaryButton.icon = null
        holder.secondaryButton.visibility = View.GONE
        holder.primaryButton.setOnClickListener {
            // Blocks repeat taps for 800 ms. The no-argument Handler posts the re-enable to the
            // current thread's looper.
            holder.primaryButton.isEnabled = false // Disable the button
            Handler().postDelayed({
                holder.primaryButton.isEnabled = true // Re-enable after 0.8 seconds
            }, 800)
            friendListener?.onFriendSelected(item)
        }
    }

    private fun bindSendGift(holder: FriendViewHolder, position: Int) {
        val item: FriendDTO = items[position].data as FriendDTO
        holder.title.text = item.friendName
        holder.subtitle.text = item.friendPhoneFormatted
        holder.primaryButton.visibility = View.VISIBLE

        // Primary button action
        holder.primaryButton.text = "Send gift"
        holder.primaryButton.icon = null
        holder.secondaryButton.visibility = View.GONE
        holder.primaryButton.setOnClickListener {
            friendListener?.onFriendSelected(item)
            // A friendId above zero is tracked as "friend" and anything else as "contact". For
            // example, friendId 0 is tracked as "contact".
            val type = if (item.friendId > 0) "friend" else "contact"
            AnalyticsTracker.tapSendGiftButtonWithType("choose_a_friend_screen", type)
        }
    }

    private fun bindFriend(holder: FriendViewHolder, position: Int) {
        val item: FriendDTO = items[position].data as FriendDTO
        holder.title.text = item.friendName
        holder.subtitle.text = item.friendPhoneFormatted

        // REQUESTED rows show only the secondary button, and tapping it reports the selection
        // again.
        if (item.type == FriendViewType.REQUESTED) {
            // Show only secondary button for requested state
            holder.secondaryButton.visibility = View.VISIBLE
            holder.primaryButton.visibility = View.GONE

            // Secondary button action
            holder.secondaryButton.setOnClickListener {
                friendListener?.onFriendSelected(item)
            }
        } else {
            // Show only primary button for Add state
            holder.primaryButton.visibility = View.VISIBLE
            holder.secondaryButton.visibility = View.GONE

            // Primary button action
            holder.primaryButton.text = "  Add"
            // With a null context this call is skipped and the button has no icon.
            holder.primaryButton.icon = context?.getDrawable(R.drawable.ic_add)
            holder.primaryButton.setOnClickListener {
                friendListener?.onFriendSelected(item)
                // Switch to the requested state when connected
                if (SettingsRepository.instance.isConnected.value!!) {
                    item.type = FriendViewType.REQUESTED
                    notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * Invite rows only get a title and two listeners that pass this invite along.
     */
    private fun bindInvite(holder: InviteViewHolder, position: Int) {
        val item = items[position].data as InviteDTO
        holder.title.text = item.senderName

        // Set up accept button click listener
        holder.acceptButton.setOnClickListener {
            inviteListener?.onInviteAccepted(item)
        }

        // Set up decline button click listener
        holder.declineButton.setOnClickListener {
            inviteListener?.onInviteDeclined(item)
        }
    }


    /**
     * Example: headers "X","Y","" with sections [a,b], [], [c] give rows X, a, b, divider, c. The
     * empty section is skipped entirely, and the last section has no header because its header
     * string is empty.
     */
    fun setSections(vararg friendsLists: List<Any?>) {
        val newItems = mutableListOf<Row<*>>()
        friendsLists.forEachIndexed { index, section ->
            if (section.isNotEmpty()) {
                // Throws IndexOutOfBoundsException if fewer headers were set than this index
                // requires.
                if (headers[index].isNotEmpty()) {
                    val header = headers[index]
                    newItems.add(Row(header, null))
                }
                newItems.addAll(section.map { item -> Row(item, icons.getOrNull(index)) })
                // No divider follows the last non-empty section.
                if (friendsLists.drop(index + 1).any { it.isNotEmpty() }) { // Avoid trailing divider at the end
                    newItems.add(Row(null, null)) // Divider row
                }
            }
        }
        items = newItems
        // Rebuilds every row, because the old and new lists are not compared.
        notifyDataSetChanged() // Consider using DiffUtil for better performance
    }

    class HeaderViewHolder internal constructor(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(
            inflater.inflate(
                R.layout.item_friend_header,
                parent,
                false,
            ),
        ) {
        val title: TextView = itemView.findViewById(R.id.mt_name)
    }

    internal class FriendViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(
            inflater.inflate(R.layout.item_friend, parent, false),
        ) {
        val title: TextView = itemView.findViewById(R.id.mt_name)
        val subtitle: TextView = itemView.findViewById(R.id.mt_number)
        val primaryButton: MaterialButton = itemView.findViewById(R.id.button)
        val secondaryButton: MaterialButton = itemView.findViewById(R.id.secondaryButton)
    }

    internal class InviteViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(
            inflater.inflate(
                R.layout.item_gift_invite,
                parent,
                false,
            ),
        ) {
        val title: TextView = itemView.findViewById(R.id.mt_name)
        val acceptButton: Button = itemView.findViewById(R.id.button_accept)
        val declineButton: Button = itemView.findViewById(R.id.button_decline)
    }

    internal class PlaceholderViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_divider, parent, false))

    /**
     * These constants hold the view types. Dividers use the literal 3 from getItemViewType
     * instead.
     */
    companion object {
        private const val VIEW_FRIEND = 0
        private const val VIEW_INVITE = 1
        private const val VIEW_HEADER = 2
        const val VIEW_TYPE_COUNT: Int = 8
    }
}
