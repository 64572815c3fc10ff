/*
 * Shows one row per service provider, with its name, a summary relative to the given location, an
 * optional avatar loaded with Glide, and a view label. Tapping a row passes that provider to
 * onChoose. Tapping the view label dismisses the provider dialog if there is one, then navigates
 * to the details screen with the provider in the bundle under "provider". Walk-in-only providers
 * are greyed out, and other rows get back the text colours each holder captured when it was
 * created.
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
import com.dalmerix.app.models.Location
import com.dalmerix.app.models.ServiceProvider
import com.dalmerix.app.models.hasValidImageUrl
import com.dalmerix.app.utils.ServiceProviderFormatter
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Adapter used to show the list of [ServiceProvider] objects and the method to invoke when one
 * is selected.
 */
class ChooseProviderAdapter(
        private val navController: NavController,
        private val providerDialog: MaterialDialog?,
        val rows: List<ServiceProvider>,
        private val location: Location,
        private val onChoose: ((serviceProvider: ServiceProvider) -> Unit)) : RecyclerView.Adapter<ChooseProviderAdapter.ViewHolder>(), KoinComponent {
    private val serviceProviderFormatter: ServiceProviderFormatter by inject()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_choose_provider_cell, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val row = rows[position]

        holder.name.text = row.name
        holder.detail.text = serviceProviderFormatter.summary(row, location)

        // Recycled holders may have been greyed for an earlier row, so the else branch restores
        // the colours saved in textColors.
        if (row.isWalkInOnly) {
            // This provider only allows walk-ins, gray out the name and detail.
            val disabledColor = holder.view.context.textColorSecondaryFromTheme()
            for (label in listOf(holder.name, holder.detail)) {
                label.setTextColor(disabledColor)
            }
        } else {
            holder.textColors.forEach { (label, colors) -> label.setTextColor(colors) }
        }

        // The avatar is hidden instead of left with a stale image whenever the URL is not valid.
        if (row.hasValidImageUrl) {
            holder.avatar.visibility = View.VISIBLE

            Glide.with(holder.view.context)
                    .load(row.imageUrl)
                    .into(holder.avatar)
        } else {
            holder.avatar.visibility = View.GONE
        }

        holder.viewLabel.visibility = if (hideViewMoreButton(row)) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // The dialog is dismissed before navigating, and the call is skipped when no dialog was
        // given.
        holder.viewLabel.setOnClickListener {
            providerDialog?.dismiss()

            navController.navigate(R.id.actionBookToServiceProviderDetails, bundleOf(
                "provider" to row
            ))
        }

        // The tag hands the bound provider to the shared clickListener.
        holder.view.tag = row
        holder.view.setOnClickListener(clickListener)
    }

    override fun getItemCount(): Int {
        return rows.size
    }

    /**
     * onChoose is called for every row, including walk-in-only ones, so the grey colour changes
     * only how the row looks.
     */
    private val clickListener = View.OnClickListener { view ->
        val row = view.tag as ServiceProvider
        onChoose(row)
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView = view.findViewById(R.id.avatar)
        val name: TextView = view.findViewById(R.id.name_label)
        val detail: TextView = view.findViewById(R.id.detail_label)
        val viewLabel: TextView = view.findViewById(R.id.view_label)
        /**
         * Captured from the inflated layout before any bind changes the colours, so these are the
         * layout's own colours.
         */
        val textColors = listOf(name, detail).associateWith { it.textColors }
    }

    /**
     * The button is hidden only when there is nothing more to show. A null or empty description
     * together with no valid image hides it, and a description or a valid image keeps it.
     */
    fun hideViewMoreButton(serviceProvider: ServiceProvider): Boolean {
        return serviceProvider.description.isNullOrEmpty() && !serviceProvider.hasValidImageUrl
    }
}
