/*
 * Shows a message sent by the current user, with its trimmed text, its time and a delivery status.
 * bind first turns the message state and the receipt tracker into a status label. It then uses
 * that label to pick the tick icon and to decide whether the warning row shows, and finally writes
 * the label as text.
 */
package app.chat2

import com.galvevo.food.R

import channel.GroupChannel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.message.MessageStatus
import app.message.UserMessage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class UserMessageViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.chat_sent, parent, false)) {
    fun bind(
        message: UserMessage,
        receiptTracker: GroupChannel?,
    ) {
        val status = when(message.status) {
            MessageStatus.SUCCEEDED -> {
                // A succeeded message with no id yet shows "Sent". With an id but no tracker, the
                // status is null, which skips the icon update and clears the status text. Example:
                // an id of 42 with two unread members gives "Delivered", and with zero unread
                // members it gives "Read".
                if (message.messageId <= 0) "Sent"
                else receiptTracker?.let {
                    // Members that have not read the message yet
                    if (it.getUnreadMemberCount(message) > 0) "Delivered"
                    else "Read"
                }
            }
            MessageStatus.PENDING -> "Pending ..."
            MessageStatus.FAILED -> "Failed"
            else -> "..."
        }

        // The branches match the exact label strings above. Any other state gives "...", which
        // falls into the empty branch and leaves the icon and warning visibility as a previous
        // bind set them.
        status?.let {
            when(it) {
                "Failed" -> {
                    itemView.findViewById<ImageView>(R.id.read_status).visibility = View.GONE
                    itemView.findViewById<LinearLayoutCompat>(R.id.warn_layout).visibility = View.VISIBLE
                }

                "Read" -> {
                    itemView.findViewById<ImageView>(R.id.read_status).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.read_status).setImageDrawable(
                        AppCompatResources.getDrawable(itemView.context, R.drawable.baseline_done_all_24)
                    )
                    itemView.findViewById<LinearLayoutCompat>(R.id.warn_layout).visibility = View.GONE
                }

                "Delivered" -> {
                    itemView.findViewById<ImageView>(R.id.read_status).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.read_status).setImageDrawable(
                        AppCompatResources.getDrawable(itemView.context, R.drawable.baseline_done_all_24_gray)
                    )
                    itemView.findViewById<LinearLayoutCompat>(R.id.warn_layout).visibility = View.GONE
                }

                "Sent" -> {
                    itemView.findViewById<ImageView>(R.id.read_status).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.read_status).setImageDrawable(
                        AppCompatResources.getDrawable(itemView.context, R.drawable.baseline_done_24_gray)
                    )
                    itemView.findViewById<LinearLayoutCompat>(R.id.warn_layout).visibility = View.GONE
                }

                "Pending ..." -> {
                    // Pending hides both the tick and the warning row, leaving only the label.
                    itemView.findViewById<ImageView>(R.id.read_status).visibility = View.GONE
                    itemView.findViewById<LinearLayoutCompat>(R.id.warn_layout).visibility = View.GONE
                }

                else -> { }
            }
        }

        itemView.findViewById<TextView>(R.id.message).text = message.message.trim()
        itemView.findViewById<TextView>(R.id.read_status_text).text = status
        itemView.findViewById<TextView>(R.id.create_timestamp).text = SimpleDateFormat("HH:mm", Locale.ENGLISH).format(Date(message.createdAt))
    }
}
