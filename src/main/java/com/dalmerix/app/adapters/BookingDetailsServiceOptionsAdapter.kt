/*
 * Lists a booking's service options by name and cost. The adapter gets a fixed list and a
 * per-location flag. Each bind decides again whether the cost shows, so a recycled row never keeps
 * an old cost visibility.
 */
package com.dalmerix.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalmerix.app.R
import com.dalmerix.app.api.ApiBookingServiceOption
import com.dalmerix.app.databinding.FragmentBookingDetailsServiceOptionItemBinding

class BookingDetailsServiceOptionsAdapter(
    private val serviceOptions: List<ApiBookingServiceOption>,
    private val locationWantsCostHidden: Boolean
) :
    RecyclerView.Adapter<BookingDetailsServiceOptionsAdapter.ViewHolder>() {
    private lateinit var serviceOptionItemBinding: FragmentBookingDetailsServiceOptionItemBinding

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.name)
        val cost: TextView = view.findViewById(R.id.cost)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        this.serviceOptionItemBinding = FragmentBookingDetailsServiceOptionItemBinding.inflate(layoutInflater)
        val view: View = serviceOptionItemBinding.fragmentBookingDetailsServiceOptionItem

        return ViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        val data = this.serviceOptions[position]
        holder.name.text = data.name
        holder.cost.text = data.cost
        // The flag hides every cost. Otherwise only the exact string "0.00" hides it: "0.00" is
        // hidden, while "0" or "12.50" stay visible.
        val hideCost = this.locationWantsCostHidden || data.cost == "0.00"
        // Both branches set visibility, because a reused row may have been hidden before.
        holder.cost.visibility = if (hideCost) View.GONE else View.VISIBLE
    }

    override fun getItemCount(): Int {
        return this.serviceOptions.size
    }
}
