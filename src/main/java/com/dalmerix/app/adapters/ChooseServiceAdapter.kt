/*
 * Displays a mixed list of bookable services and service-group headings in a RecyclerView, where
 * each Row subtype gets its own view type, layout and holder. getItemViewType maps the row class
 * to a type constant, onCreateViewHolder inflates the matching cell, and onBindViewHolder casts
 * both holder and row back by that same constant, so all three must change together when a Row
 * kind is added. A tap on a service cell reaches onChoose through one shared listener that reads
 * the service from the view tag. The view label instead dismisses the optional dialog and
 * navigates to the details screen.
 */
package com.dalmerix.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.dalmerix.app.R
import com.dalmerix.app.extensions.textColorSecondaryFromTheme
import com.dalmerix.app.models.Service
import com.dalmerix.app.models.ServiceGroup

class ChooseServiceAdapter(
    private val navController: NavController,
    private val serviceDialog: MaterialDialog?,
    val rows: List<Row>,
    private val onChoose: (Service) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Type constants returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder; any other value throws IllegalArgumentException.
     */
    companion object {
        const val TYPE_SERVICE = 0
        const val TYPE_SERVICE_GROUP = 1
    }

    /**
     * Marker for list entries; only ServiceRow and ServiceGroupRow are mapped to view types, and
     * any other implementation throws when the list asks for its type.
     */
    interface Row

    class ServiceRow(val service: Service) : Row
    class ServiceGroupRow(val serviceGroup: ServiceGroup) : Row

    class ServiceViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView = view.findViewById(R.id.avatar)
        val nameLabel: TextView = view.findViewById(R.id.name_label)
        val priceRangeLabel: TextView = view.findViewById(R.id.price_range_label)
        val detailsLabel: TextView = view.findViewById(R.id.details_label)
        val viewLabel: TextView = view.findViewById(R.id.view_label)
        /**
         * Snapshot of each label's original ColorStateList, taken when the holder is built and
         * before any bind greys it, so a recycled cell can be restored.
         */
        val textColors = listOf(nameLabel, priceRangeLabel, detailsLabel).associateWith { it.textColors }
    }

    class ServiceGroupViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val nameLabel: TextView = view.findViewById(R.id.group_name_label)
    }

    // Only available services that can be booked online are passed on
    private val serviceClickListener = View.OnClickListener { view ->
        val service = view.tag as Service
        if (service.isAvailable && !service.isCallInOnly) {
            onChoose.invoke(service)
        }
    }

    override fun getItemViewType(position: Int) = when (rows[position]) {
        is ServiceRow -> TYPE_SERVICE
        is ServiceGroupRow -> TYPE_SERVICE_GROUP
        else -> throw IllegalArgumentException()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_SERVICE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.fragment_choose_service_cell, parent, false)
                ServiceViewHolder(view)
            }
            TYPE_SERVICE_GROUP -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.fragment_choose_service_group_cell, parent, false)
                ServiceGroupViewHolder(view)
            }
            else -> throw IllegalArgumentException()
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TYPE_SERVICE -> onBindServiceRow(holder, rows[position] as ServiceRow)
            TYPE_SERVICE_GROUP -> onBindServiceGroupRow(holder, rows[position] as ServiceGroupRow)
            else -> throw IllegalArgumentException()
        }
    }

    private fun onBindServiceRow(genericHolder: RecyclerView.ViewHolder, row: ServiceRow) {
        val holder = genericHolder as ServiceViewHolder
        holder.nameLabel.text = row.service.name
        holder.priceRangeLabel.text = row.service.bookingPriceRange
        holder.detailsLabel.text = row.service.statusMessage
        // The details line collapses when statusMessage is null or empty, so rows without a status
        // take no space.
        holder.detailsLabel.visibility = if (row.service.statusMessage.isNullOrEmpty()) View.GONE else View.VISIBLE

        if (row.service.hasValidImageUrl) {
            holder.avatar.visibility = View.VISIBLE
            Glide.with(holder.view.context)
                .load(row.service.imageUrl)
                .into(holder.avatar)
        } else {
            holder.avatar.visibility = View.GONE
        }

        // Unavailable or call-in-only services use the theme's secondary text colour, which
        // matches the cases the click listener ignores.
        if (!row.service.isAvailable || row.service.isCallInOnly) {
            val color = holder.view.context.textColorSecondaryFromTheme()
            holder.nameLabel.setTextColor(color)
            holder.priceRangeLabel.setTextColor(color)
            holder.detailsLabel.setTextColor(color)
        } else {
            // Restores the snapshot colours; without this, a holder reused from a greyed-out row
            // would keep the grey for an available service.
            holder.textColors.forEach { (label, colors) -> label.setTextColor(colors) }
        }

        holder.viewLabel.visibility = if (hideViewMoreButton(row.service)) View.GONE else View.VISIBLE
        holder.viewLabel.setOnClickListener {
            // The hosting dialog, if any, is dismissed before navigating, and the service travels
            // under the bundle key "service".
            serviceDialog?.dismiss()
            navController.navigate(R.id.actionBookToServiceDetails, bundleOf("service" to row.service))
        }

        // The tag lets the single shared listener find the service this cell shows; it is set on
        // every bind, so recycled views point at the current row.
        holder.view.tag = row.service
        holder.view.setOnClickListener(serviceClickListener)
    }

    /**
     * True only when there is nothing extra to show. For example, a null description and no valid
     * image gives true, while an empty description with a valid image gives false.
     */
    fun hideViewMoreButton(service: Service): Boolean {
        return service.description.isNullOrEmpty() && !service.hasValidImageUrl
    }


    private fun onBindServiceGroupRow(genericHolder: RecyclerView.ViewHolder, row: ServiceGroupRow) {
        val holder = genericHolder as ServiceGroupViewHolder
        holder.nameLabel.text = row.serviceGroup.name
    }


    override fun getItemCount() = rows.size
}
