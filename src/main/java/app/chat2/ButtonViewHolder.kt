/*
 * Holds a chat row inflated from the button layout. bind only sets the button's label to the given
 * string; no click handling is attached here.
 */
package app.chat2

import com.galvevo.food.R

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton

class ButtonViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.chat_button, parent, false)) {
    fun bind(
        message: String,
    ) {
        itemView.findViewById<MaterialButton>(R.id.message).text = message
    }
}
