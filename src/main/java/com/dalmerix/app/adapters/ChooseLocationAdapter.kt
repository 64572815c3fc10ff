/*
 * Shows a list of locations in a RecyclerView and reports the one the user taps through the
 * onChoose callback. Each bind sets the row's label text, offline marker and label colors, and
 * stores the Location in the row view's tag so one shared click listener can read it back. A tap
 * on an offline row does nothing. A tap on an online row calls onChoose, or shows a dialog instead
 * when appVersionOk is false.
 */
package com.dalmerix.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.dalmerix.app.R
import com.dalmerix.app.databinding.FragmentChooseLocationCellBinding
import com.dalmerix.app.extensions.textColorSecondaryFromTheme
import com.dalmerix.app.models.Location

class ChooseLocationAdapter constructor(val rows: List<Location>, private val onChoose: (Location) -> Unit) : RecyclerView.Adapter<ChooseLocationAdapter.ViewHolder>() {
    private lateinit var materialDialog: MaterialDialog
    private lateinit var locationCellBinding: FragmentChooseLocationCellBinding

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view){
        val name: TextView = view.findViewById(R.id.name_label)
        val details: TextView = view.findViewById(R.id.details_label)
        val offline: TextView = view.findViewById(R.id.offline_label)
        /**
         * Captured once, when the holder is created and before any bind greys the labels, so a
         * recycled row that last showed an offline location can get its layout colors back.
         */
        val textColors = listOf(name, details).associateWith { it.textColors }
    }

    private val clickListener = View.OnClickListener { view: View ->
        val location = view.tag as Location
        // Offline rows keep the click listener, but the tap is ignored here.
        if (location.isOnline) {
            if (location.appVersionOk) {
                onChoose(location)
            } else {
                showAppVersionOutdated(view.context)
            }
        }
    }

    private fun showAppVersionOutdated(context: Context) {
        this.materialDialog = MaterialDialog(context).show {
            title(text = this.context.getString(R.string.app_version_outdated_title))
            message(text = this.context.getString(R.string.app_version_outdated_message))
            positiveButton(text = this.context.resources.getString(R.string.dialogs_ok))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        locationCellBinding = FragmentChooseLocationCellBinding.inflate(layoutInflater)

        return ViewHolder(locationCellBinding.fragmentChooseLocationCell)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val location = this.rows[position]
        val context = viewHolder.view.context

        val color = context.textColorSecondaryFromTheme()
        // The sub-location is only appended when it has visible text
        if (!location.subLocation.isNullOrBlank()) {
            // For example, name "Main" and sub-location "East" give "Main / East".
            viewHolder.name.text = listOf(location.name, "/", location.subLocation).joinToString(" ")
        } else {
            viewHolder.name.text = location.name
        }
        viewHolder.details.text = location.address.oneLiner

        viewHolder.offline.visibility = if (location.isOnline) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // Colors are set in both branches because a recycled view keeps whatever color its last
        // bind left on it.
        if (!location.isOnline) {
            listOf(viewHolder.name, viewHolder.details).forEach { label ->
                label.setTextColor(color)
            }
        } else {
            viewHolder.textColors.forEach { (label, colors) -> label.setTextColor(colors) }
        }

        // Reset on every bind so the shared listener sees this row's location, not the one the
        // recycled view showed before.
        viewHolder.view.tag = location
        viewHolder.view.setOnClickListener(clickListener)
    }

    override fun getItemCount() = this.rows.size
}
