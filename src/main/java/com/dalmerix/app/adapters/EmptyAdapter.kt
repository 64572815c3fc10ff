/*
 * Shows a single message row in place of a list with no data, inflating the in-dialog empty layout
 * for it.
 */
package com.dalmerix.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalmerix.app.R

class EmptyAdapter(val message: String) : RecyclerView.Adapter<EmptyAdapter.ViewHolder>() {

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val messageTextView: TextView = view.findViewById(R.id.empty_message)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_empty_in_dialog, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.messageTextView.text = message
    }

    /**
     * Always exactly one row whatever the message, so position and viewType are never consulted.
     */
    override fun getItemCount() = 1
}
