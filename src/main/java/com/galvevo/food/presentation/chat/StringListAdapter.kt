/*
 * Shows a fixed list of strings as button rows and reports which string was tapped. Each row is a
 * ButtonViewHolder. Binding sets the row's text and a click handler that looks the string up again
 * by position and passes it to the listener.
 */
package com.galvevo.food.presentation.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat2.ButtonViewHolder

class StringListAdapter(
    private val items: List<String>,
    private val clickListener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(item: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return ButtonViewHolder(layoutInflater, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ButtonViewHolder instances.
        bindItem(holder as ButtonViewHolder, position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun bindItem(holder: ButtonViewHolder, position: Int) {
        holder.itemView.setOnClickListener { notifyItemClicked(position) }
        holder.bind(items[position])
    }

    private fun notifyItemClicked(position: Int) {
        clickListener.onItemClick(items[position])
    }
}
