/*
 * Shows an admin message row in the chat list. bind fills in the text with surrounding whitespace
 * trimmed, and the creation time as a 24-hour "HH:mm" value.
 */
package app.chat2

import com.galvevo.food.R

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.message.AdminMessage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AdminMessageViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.chat_admin, parent, false)) {
    fun bind(message: AdminMessage) {
        itemView.findViewById<TextView>(R.id.message).text = message.message.trim()
        // createdAt is read as epoch milliseconds and formatted in the device's default time zone.
        itemView.findViewById<TextView>(R.id.create_timestamp).text = SimpleDateFormat("HH:mm", Locale.ENGLISH).format(Date(message.createdAt))
    }
}
