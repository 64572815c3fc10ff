/*
 * Lists bookable open times and passes the tapped one to onChoose. Each row shows the start time
 * in 12-hour form and a summary from the injected OpenTimeFormatter. When the open time's
 * providerId matches one of the given providers, the provider's name is added under the time. The
 * OpenTime is stored in the row view's tag so one shared listener serves every row.
 */
package com.dalmerix.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalmerix.app.R
import com.dalmerix.app.databinding.FragmentChooseOpenTimeCellBinding
import com.dalmerix.app.models.Location
import com.dalmerix.app.models.OpenTime
import com.dalmerix.app.models.ServiceProvider
import com.dalmerix.app.utils.OpenTimeFormatter
import com.dalmerix.app.utils.DalmerixDate
import com.dalmerix.app.utils.DalmerixDateOutputFormat
import org.koin.core.KoinComponent
import org.koin.core.inject

class ChooseOpenTimeAdapter constructor(private val rows: List<OpenTime>, private val location: Location?,
                                        private val providers: List<ServiceProvider>?, private val onChoose: (OpenTime) -> Unit): RecyclerView.Adapter<ChooseOpenTimeAdapter.ViewHolder>(), KoinComponent {
    private lateinit var openTimeCellBinding: FragmentChooseOpenTimeCellBinding

    /**
     * Resolved lazily from Koin on first use, which is the first bind.
     */
    private val openTimeFormatter: OpenTimeFormatter by inject()

    private val clickListener = View.OnClickListener { view -> onChoose(view.tag as OpenTime) }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val timeLabel: TextView = view.findViewById(R.id.booked_label)
        val detail: TextView = view.findViewById(R.id.details_label)
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        openTimeCellBinding = FragmentChooseOpenTimeCellBinding.inflate(layoutInflater)

        return ViewHolder(openTimeCellBinding.fragmentChooseOpenTimeCell)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val openTime = this.rows[position]

        val timeString = DalmerixDate.string(openTime.startsAt, DalmerixDateOutputFormat.Time12h)
        viewHolder.timeLabel.text = timeString
        viewHolder.detail.text = openTimeFormatter.summary(openTime, this.location)

        // With no providers list, or no provider whose id matches, the label keeps only the time.
        val provider = this.providers?.firstOrNull { it.id == openTime.providerId }
        if (provider != null) {
            // Replaces the text set above, putting the time on the first line and the provider
            // name on the second.
            viewHolder.timeLabel.text = listOf(timeString, provider.name).joinToString("\n")
        }
        // Set on every bind so a recycled view reports the open time it now shows.
        viewHolder.view.tag = openTime
        viewHolder.view.setOnClickListener(clickListener)
    }

    override fun getItemCount() = this.rows.size
}
