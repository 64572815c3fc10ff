/*
 * Lists possible end times as tappable 12-hour labels and reports the chosen one to the caller.
 * Binding puts each row's EndTime in its view tag. One shared listener reads the tag back and
 * passes it to onChoose.
 */
package com.dalmerix.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalmerix.app.R
import com.dalmerix.app.databinding.FragmentChooseEndTimeCellBinding
import com.dalmerix.app.models.EndTime
import com.dalmerix.app.utils.DalmerixDate
import com.dalmerix.app.utils.DalmerixDateOutputFormat
import org.koin.core.KoinComponent

class ChooseEndTimeAdapter(
    private val rows: List<EndTime>,
    private val onChoose: (EndTime) -> Unit
) :
    RecyclerView.Adapter<ChooseEndTimeAdapter.ViewHolder>(), KoinComponent {
    /**
     * This is replaced on each inflate and holds only the last cell's binding.
     */
    private lateinit var endTimeCellBinding: FragmentChooseEndTimeCellBinding

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val timeLabel: TextView = view.findViewById(R.id.booked_label)
    }

    /**
     * There is one listener for all rows. It relies on onBindViewHolder having set the tag to an
     * EndTime, or the cast throws.
     */
    private val clickListener = View.OnClickListener { view ->
        this.onChoose(view.tag as EndTime)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        this.endTimeCellBinding = FragmentChooseEndTimeCellBinding.inflate(layoutInflater)
        val view: View = endTimeCellBinding.fragmentChooseEndTimeCell

        return ViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        val data = this.rows[position]
        holder.timeLabel.text = DalmerixDate.string(data.date, DalmerixDateOutputFormat.Time12h)

        // The tag is reset on every bind, so a recycled cell reports its current row and not the
        // one it first showed.
        holder.view.tag = data
        holder.view.setOnClickListener(clickListener)
    }

    override fun getItemCount(): Int {
        return this.rows.size
    }
}
