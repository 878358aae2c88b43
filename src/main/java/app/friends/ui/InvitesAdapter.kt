/*
 * Shows pending invites, one row each, and forwards accept, decline and cancel taps to the
 * delegate. setInvites replaces the list with a copy and refreshes everything, while removeInvite
 * drops one entry and animates its removal. Each bind re-enables the accept button, so the
 * three-second lock set by a tap does not carry over when a row is reused.
 */
package app.friends.ui

import com.galvevo.food.R

import listeners.InviteActionListener
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvevo.food.core.datamodel.dto.invites.InviteDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InvitesAdapter(
    private val context: Context,
    private val delegate: InviteActionListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var invites: ArrayList<InviteDTO> = ArrayList()
        private set

    override fun getItemCount(): Int = invites.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return InviteViewHolder(layoutInflater, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val invite = invites[position]
        val resources = holder.itemView.resources

        if (holder is InviteViewHolder) {
            // The title comes from the wants_to_connect string resource, formatted with the
            // sender's name.
            holder.title?.text = resources.getString(R.string.wants_to_connect, invite.senderName)
        }

        if (holder is InviteViewHolder) {
            holder.acceptButton?.setOnClickListener {
                // The delegate is told first, then accept is locked for 3000 ms by a coroutine on
                // the main dispatcher.
                delegate.onInviteAccepted(invite)
                // disable button for 3 seconds
                holder.acceptButton?.isEnabled = false
                CoroutineScope(Dispatchers.Main).launch {
                    delay(3000)
                    holder.acceptButton?.isEnabled = true
                }
            }
        }

        // enable accept button
        if (holder is InviteViewHolder) {
            // Runs on every bind after the listener is set. A holder reused while still locked is
            // therefore shown enabled, and the pending coroutine later sets it enabled again.
            holder.acceptButton?.isEnabled = true
        }

        if (holder is InviteViewHolder) {
            holder.declineButton?.setOnClickListener {
                delegate.onInviteDeclined(invite)
            }
        }

        if (holder is InviteViewHolder) {
            holder.cancelButton?.setOnClickListener {
                // Cancel passes no invite, so the delegate cannot tell which row was tapped.
                delegate.onInviteCancelled()
            }
        }
    }

    /**
     * Removes only the first invite with this uuid. An unknown uuid returns without any change or
     * notification.
     */
    fun removeInvite(uuid: String) {
        var index = -1
        for (i in invites.indices) {
            if (invites[i].uuid == uuid) {
                index = i
                break
            }
        }
        if (index == -1) return
        invites.removeAt(index)
        // Uses the index found before removal, so the list animates out exactly that row.
        notifyItemRemoved(index)
    }

    private class InviteViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(
            inflater.inflate(
                R.layout.item_invite,
                parent,
                false,
            ),
        ) {
        val title: TextView = itemView.findViewById(R.id.mt_name)
        val acceptButton: TextView = itemView.findViewById(R.id.button_accept)
        val declineButton: TextView = itemView.findViewById(R.id.button_decline)
        val cancelButton: TextView = itemView.findViewById(R.id.mt_cancel)
    }

    fun setInvites(newInvites: List<InviteDTO>) {
        // Copies the incoming list, so later changes to the caller's list do not reach the
        // adapter.
        this.invites = ArrayList(newInvites)
        notifyDataSetChanged()
    }
}
