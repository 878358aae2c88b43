/*
 * Shows a message received from another user, with its trimmed text and its "HH:mm" creation time.
 * A long press passes "DriverMessage" and the untrimmed message text to copyToClipboard.
 */
package app.chat2

import com.galvevo.food.R

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.message.UserMessage
import app.model2.copyToClipboard
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CopyableMessageViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.chat_received, parent, false)) {

    fun bind(message: UserMessage) {
        // The listener is replaced on every bind, so a recycled row copies only the message it
        // currently shows. Returning true consumes the long press.
        itemView.setOnLongClickListener {
            val context = itemView.context
            context.copyToClipboard("DriverMessage", message.message)
            true
        }

        itemView.findViewById<TextView>(R.id.message).text = message.message.trim()
        itemView.findViewById<TextView>(R.id.create_timestamp).text =
            SimpleDateFormat("HH:mm", Locale.ENGLISH).format(Date(message.createdAt))
    }
}
