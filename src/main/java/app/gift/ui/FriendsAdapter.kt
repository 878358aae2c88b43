/*
 * Builds a short friends list for a gift tab: an invite row first, then friends, and a see-all
 * button when there are many. getItemViewType, getItemCount and onCreateViewHolder share three row
 * kinds (0 invite, 1 friend, 2 see-all). onBindViewHolder wires each row's tap to the matching
 * GiftTabListener call. With five or more friends only the first four are listed, because the
 * see-all row takes position 5.
 */
package app.gift.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import listeners.GiftTabListener
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.friends.FriendDTO

class FriendsAdapter(
    private val callbacks: GiftTabListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val MAX_ITEMS = 8
    }

    private var friends: List<FriendDTO> = listOf()
    /**
     * A null list is ignored, so the previous friends stay on screen.
     */
    fun setFriends(friends: List<FriendDTO>?) {
        if (friends != null) {
            this.friends = friends
            notifyDataSetChanged()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> 0
            // The see-all row exists only when there are at least five friends, and then it is
            // always at position 5.
            friends.size >= 5 && position == 5 -> 2
            else -> 1
        }
    }

    override fun getItemCount(): Int {
        // With five or more friends this gives 6 rows: invite, friends[0] to friends[3], see-all.
        // With 3 friends it gives 4 rows: invite plus each friend.
        return if (friends.size >= 5) MAX_ITEMS - 2 else friends.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            0 -> HeaderViewHolder(LayoutInflater.from(parent.context), parent)
            2 -> ButtonViewHolder(LayoutInflater.from(parent.context), parent)
            else -> FriendViewHolder(LayoutInflater.from(parent.context), parent)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(rawHolder: RecyclerView.ViewHolder, position: Int) {
        when (rawHolder) {
            is FriendViewHolder -> {
                // Minus one because position 0 is the invite row, so position 1 shows friends[0].
                val friend = friends[position - 1]

                rawHolder.nameText.text = friend.friendName
                rawHolder.itemView.setOnClickListener { view ->
                    onFriendClicked(friend, view)
                }
            }
            is HeaderViewHolder -> {
                rawHolder.itemView.setOnClickListener { view ->
                    onInviteClicked(view)
                }
            }
            is ButtonViewHolder -> {
                rawHolder.itemView.setOnClickListener { view ->
                    onSeeAllClicked(view)
                }
            }
        }
    }

    private fun onFriendClicked(friend: FriendDTO, view: View) {
        callbacks.onFriendSelected(friend)
    }

    private fun onInviteClicked(view: View) {
        callbacks.onInviteFriends()
    }

    private fun onSeeAllClicked(view: View) {
        callbacks.onSeeAllFriends()
    }

    private class FriendViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.button_friend_item, parent, false)) {

        val nameText: TextView = itemView.findViewById(R.id.name_text)
    }

    private class HeaderViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.button_invite_item, parent, false)) {
    }

    private class ButtonViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.button_see_all_item, parent, false)) {
    }
}
