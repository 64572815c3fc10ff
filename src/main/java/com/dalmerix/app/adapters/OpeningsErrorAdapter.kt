/*
 * Fills a RecyclerView with one error row whose retry button calls the onRetry callback from the
 * constructor. Every bind attaches the same shared listener to the button, so each tap runs the
 * callback once.
 */
package com.dalmerix.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.dalmerix.app.R

class OpeningsErrorAdapter(private val onRetry: () -> Unit): RecyclerView.Adapter<OpeningsErrorAdapter.ViewHolder>() {

    class ViewHolder(val view: View): RecyclerView.ViewHolder(view) {
        val retry = this.view.findViewById<Button>(R.id.retry_openings)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_opening_error, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.retry.setOnClickListener(this.clickListener)
    }

    override fun getItemCount(): Int {
        return 1
    }

    /**
     * This property is initialised during construction, before RecyclerView can call
     * onBindViewHolder, so the listener already exists when it is attached to the button.
     */
    private val clickListener = View.OnClickListener {
        onRetry()
    }

}
