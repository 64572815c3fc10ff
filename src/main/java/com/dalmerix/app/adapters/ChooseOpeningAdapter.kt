/*
 * Builds a scrollable list of openings with one row per opening, an empty-state row when there are
 * none, and a footer that is always last. Each row's class picks its view type, and binding
 * dispatches on that type. An opening row shows the date and either a days-from-now detail or a
 * join/leave wait-list label. Tapping it leaves the wait list, joins it, or posts the opening to
 * the view model as the selection. The footer's buttons trigger loading more, picking a start date
 * and toggling full days, and observe view-model state for their label, visibility and enabled
 * state.
 */
package com.dalmerix.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.dalmerix.app.R
import com.dalmerix.app.models.Opening
import com.dalmerix.app.utils.Formatters
import com.dalmerix.app.utils.DalmerixDate
import com.dalmerix.app.utils.DalmerixDateOutputFormat
import com.dalmerix.app.viewmodels.BookViewModel
import com.dalmerix.app.viewmodels.loadMoreOpenings
import org.koin.core.KoinComponent
import org.koin.core.inject

class ChooseOpeningAdapter(
        val openings: List<Opening>,
        private val lifecycleOwner: LifecycleOwner,
        private val bookViewModel: BookViewModel,
        private val onPickDate: () -> Unit,
        private val onToggleFullDays: () -> Unit,
        private val onJoinWaitList: ((opening: Opening) -> Unit),
        private val onLeaveWaitList: ((opening: Opening) -> Unit)) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), KoinComponent {
    private val formatters: Formatters by inject()

    /**
     * Marker for list rows; getItemViewType maps each subclass to a type constant and throws for
     * any other implementation.
     */
    interface Row

    class OpeningRow(val opening: Opening) : Row

    class FooterRow() : Row

    class EmptyRow() : Row

    /**
     * Computed once in init, so the row list does not change after the adapter is built.
     */
    private val rows: List<Row>

    init {
        val rows = mutableListOf<Row>()

        openings.forEach { opening -> rows.add(OpeningRow(opening)) }

        // For example, three openings give four rows (three opening rows, then the footer), while
        // no openings give an empty row followed by the footer.
        if (openings.size <= 0) {
            rows.add(EmptyRow())
        }

        // The footer is added in every case, so getItemCount is never below one.
        rows.add(FooterRow())

        this.rows = rows
    }

    companion object {
        private const val TYPE_OPENING = 0
        private const val TYPE_FOOTER = 1
        private const val TYPE_EMPTY = 2
    }

    override fun getItemViewType(position: Int): Int {
        val row = rows[position]

        return when (row) {
            is OpeningRow -> TYPE_OPENING
            is FooterRow -> TYPE_FOOTER
            is EmptyRow -> TYPE_EMPTY
            else -> throw IllegalArgumentException()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_OPENING -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_choose_opening_cell, parent, false)
                OpeningViewHolder(view)
            }

            TYPE_FOOTER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_choose_opening_footer, parent, false)
                FooterViewHolder(view)
            }

            TYPE_EMPTY -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_no_openings, parent, false)
                EmptyViewHolder(view)
            }

            else -> {
                throw IllegalArgumentException()
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // itemViewType is the value getItemViewType returned when this holder was created, so each
        // cast below matches the holder's class.
        when (holder.itemViewType) {
            TYPE_OPENING -> {
                onBindOpeningRow(holder as OpeningViewHolder, rows[position] as OpeningRow)
            }

            TYPE_FOOTER -> {
                onBindFooterRow(holder as FooterViewHolder)
            }

            TYPE_EMPTY -> {
                // NO-OP
            }

            else -> {
                throw IllegalArgumentException()
            }
        }
    }

    private fun onBindOpeningRow(holder: OpeningViewHolder, row: OpeningRow) {
        val opening = row.opening

        holder.name.text = DalmerixDate.string(opening.date, DalmerixDateOutputFormat.DateSentence)
        holder.detail.text = formatters.displayDaysFromNow(opening.date.toLocalDate())

        // Both branches set both visibilities because holders are recycled and may still show the
        // other state from an earlier opening.
        if (opening.isWaitListOpen) {
            holder.waitList.visibility = View.VISIBLE
            holder.detail.visibility = View.GONE

            holder.waitList.text = if (opening.isWaitListed) {
                holder.view.context.getString(R.string.book_rows_opening_wait_list_leave)
            } else {
                holder.view.context.getString(R.string.book_rows_opening_wait_list_join)
            }
        } else {
            holder.waitList.visibility = View.GONE
            holder.detail.visibility = View.VISIBLE
        }

        // The tag carries the opening to the shared clickListener, so each bind needs no new
        // listener object.
        holder.view.tag = opening
        holder.view.setOnClickListener(clickListener)
    }

    private fun onBindFooterRow(holder: FooterViewHolder) {
        holder.loadMoreDays.setOnClickListener { bookViewModel.loadMoreOpenings() }
        holder.startFrom.setOnClickListener { onPickDate.invoke() }
        holder.toggleFullDays.setOnClickListener { onToggleFullDays.invoke() }

        // Observers are tied to lifecycleOwner. When full days are hidden, the button offers to
        // show them, and when they are shown it offers to hide them.
        bookViewModel.hideFullDays.observe(lifecycleOwner, Observer { hideFullDays ->
            holder.toggleFullDays.text = holder.view.context.getString(if (hideFullDays) {
                R.string.book_choose_opening_show_full_days
            } else {
                R.string.book_choose_opening_hide_full_days
            })
        })

        // The full-days toggle is shown only while isWaitListInAnyOpenings emits true.
        bookViewModel.isWaitListInAnyOpenings.observe(lifecycleOwner, Observer { isWaitListInAnyOpenings ->
            holder.toggleFullDays.visibility = if (isWaitListInAnyOpenings) {
                View.VISIBLE
            } else {
                View.GONE
            }
        })

        // All three footer buttons are disabled while a network request for openings is in
        // progress.
        bookViewModel.isPerformingNetworkForOpenings.observe(lifecycleOwner, Observer { isPerformingNetworkForOpenings ->
            holder.loadMoreDays.isEnabled = !isPerformingNetworkForOpenings
            holder.startFrom.isEnabled = !isPerformingNetworkForOpenings
            holder.toggleFullDays.isEnabled = !isPerformingNetworkForOpenings
        })
    }

    override fun getItemCount(): Int {
        return rows.size
    }

    /**
     * Taps are ignored while the network flag is true; a null value counts as not busy because of
     * the == true check.
     */
    private val clickListener = View.OnClickListener { view ->
        if (bookViewModel.isPerformingNetworkForOpenings.value == true) {
            return@OnClickListener
        }

        val opening = view.tag as Opening

        // The order matters: an opening that is both wait-listed and has its wait list open leads
        // to leaving. Only openings with neither flag are posted as the chosen opening.
        if (opening.isWaitListed) {
            onLeaveWaitList.invoke(opening)
        } else if (opening.isWaitListOpen) {
            onJoinWaitList.invoke(opening)
        } else {
            bookViewModel.opening.postValue(opening)
        }
    }

    class OpeningViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.date_label)
        val detail: TextView = view.findViewById(R.id.details_label)
        val waitList: TextView = view.findViewById(R.id.wait_list_label)
    }

    class FooterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val loadMoreDays: Button = view.findViewById(R.id.load_more_days_button)
        val startFrom: Button = view.findViewById(R.id.start_from_button)
        val toggleFullDays: Button = view.findViewById(R.id.toggle_full_days_button)
    }

    class EmptyViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
