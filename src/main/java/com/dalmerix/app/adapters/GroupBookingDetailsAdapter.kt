/*
 * Turns one GroupBooking into a flat list of typed rows for a RecyclerView: section titles, then a
 * summary, a time row and an attendance row, then client rows grouped as confirmed, pending and
 * cancelled. Each Row subclass holds its data, getItemViewType maps its class to an integer
 * constant, onCreateViewHolder inflates the layout for that constant, and onBindViewHolder casts
 * both holder and row back to the matching pair before filling labels. The rows are built once in
 * init and nothing here rebuilds them. Tapping a client row sends that client's id, stored as the
 * view tag, to onViewBooking.
 */
package com.dalmerix.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalmerix.app.R
import com.dalmerix.app.models.GroupBooking
import com.dalmerix.app.models.GroupBookingClient
import com.dalmerix.app.models.cancelledClients
import com.dalmerix.app.models.confirmedClients
import com.dalmerix.app.models.pendingClients
import com.dalmerix.app.utils.DalmerixDate
import com.dalmerix.app.utils.DalmerixDateOutputFormat

class GroupBookingDetailsAdapter(private val groupBooking: GroupBooking, private val context: Context, private val serviceDesignation: String, private val onViewBooking: (bookingID: Int) -> Unit): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Positions index this list directly, so its order is the on-screen order and its size is the
     * item count.
     */
    val rows = mutableListOf<Row>()

    init {
        // Property initialisers and init blocks run in source order; rows is declared above, so it
        // already exists when createRows appends to it.
        createRows()
    }

    /**
     * View type ids shared by getItemViewType, onCreateViewHolder and onBindViewHolder; they only
     * need to be distinct.
     */
    companion object {
        private const val SECTION_TITLE = 1
        private const val SUMMARY = 2
        private const val WHEN = 3
        private const val ATTENDANCE = 4
        private const val CLIENT = 5
    }

    /**
     * One listener serves every client row; it reads the client id from the view tag that
     * bindClientRow sets, so the Int cast depends on that tag being written first.
     */
    private val clientClickListener = View.OnClickListener { view ->
        onViewBooking(view.tag as Int)
    }

    /** Add a section title row */
    private fun addTitleRow(title: String): Boolean {
        // Callers ignore the Boolean that MutableList.add returns.
        return this.rows.add(SectionTitleRow(title))
    }

    /** Add a client row. */
    private fun addClientRow(client: GroupBookingClient): Boolean {
        // Callers ignore the Boolean that MutableList.add returns.
        return this.rows.add(ClientRow(client))
    }

    /** Create and process the different rows to display. */
    private fun createRows() {
        // Details
        val detailsTitle = context.getString(R.string.group_booking_details_sections_details)
        this.addTitleRow(detailsTitle)
        this.rows.add(SummaryRow(groupBooking))
        // When
        val whenTitle = context.getString(R.string.group_booking_details_sections_when)
        this.addTitleRow(whenTitle)
        this.rows.add(WhenRow(groupBooking))
        // Attendance
        val attendanceTitle = context.getString(R.string.group_booking_details_sections_attendance)
        this.addTitleRow(attendanceTitle)
        this.rows.add(AttendanceRow(groupBooking))
        // Confirmed clients
        val confirmedClients = groupBooking.confirmedClients
        // An empty client group adds no rows at all, not even its title; for example, 2 confirmed,
        // 0 pending and 1 cancelled give 6 fixed rows plus 3 plus 2, for 11 rows.
        if (confirmedClients.isNotEmpty()) {
            val confirmedTitle = context.getString(R.string.group_booking_details_sections_confirmed)
            this.addTitleRow(confirmedTitle)
            confirmedClients.forEach { client ->
                this.addClientRow(client)
            }
        }
        // Pending clients
        val pendingClients = groupBooking.pendingClients
        if (pendingClients.isNotEmpty()) {
            val pendingTitle = context.getString(R.string.group_booking_details_sections_pending)
            this.addTitleRow(pendingTitle)
            pendingClients.forEach { client ->
                this.addClientRow(client)
            }
        }
        // Cancelled clients
        val cancelledClients = groupBooking.cancelledClients
        if (cancelledClients.isNotEmpty()) {
            val cancelledTitle = context.getString(R.string.group_booking_details_sections_cancelled)
            this.addTitleRow(cancelledTitle)
            cancelledClients.forEach { client ->
                this.addClientRow(client)
            }
        }
    }

    override fun getItemCount(): Int {
        return rows.size
    }

    override fun getItemViewType(position: Int): Int {
        // The else branch is reached only if rows holds a Row implementation other than the five
        // listed.
        return when (this.rows[position]) {
            is SectionTitleRow -> GroupBookingDetailsAdapter.SECTION_TITLE
            is SummaryRow -> GroupBookingDetailsAdapter.SUMMARY
            is WhenRow -> GroupBookingDetailsAdapter.WHEN
            is AttendanceRow -> GroupBookingDetailsAdapter.ATTENDANCE
            is ClientRow -> GroupBookingDetailsAdapter.CLIENT
            else -> throw IllegalArgumentException()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            GroupBookingDetailsAdapter.SECTION_TITLE -> {
                // attachToRoot is false because RecyclerView attaches item views itself; parent is
                // still passed so the layout params are resolved.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_group_booking_details_section_title, parent, false)
                SectionTitleViewHolder(view)
            }
            GroupBookingDetailsAdapter.SUMMARY -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_group_booking_details_summary, parent, false)
                SummaryViewHolder(view)
            }
            GroupBookingDetailsAdapter.WHEN -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_group_booking_details_when, parent, false)
                WhenViewHolder(view)
            }
            GroupBookingDetailsAdapter.ATTENDANCE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_group_booking_details_attendance, parent, false)
                AttendanceViewHolder(view)
            }
            GroupBookingDetailsAdapter.CLIENT -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_group_booking_details_client, parent, false)
                ClientViewHolder(view)
            }
            else -> throw IllegalArgumentException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // RecyclerView gives each holder the itemViewType that getItemViewType returned for its
        // position, so each cast below matches the row class stored there.
        when (holder.itemViewType) {
            GroupBookingDetailsAdapter.SECTION_TITLE -> this.bindSectionTitleRow(holder as SectionTitleViewHolder, this.rows[position] as SectionTitleRow)
            GroupBookingDetailsAdapter.SUMMARY -> this.bindSummaryRow(holder as SummaryViewHolder, this.rows[position] as SummaryRow)
            GroupBookingDetailsAdapter.WHEN -> this.bindWhenRow(holder as WhenViewHolder, this.rows[position] as WhenRow)
            GroupBookingDetailsAdapter.ATTENDANCE -> this.bindAttendanceRow(holder as AttendanceViewHolder, this.rows[position] as AttendanceRow)
            GroupBookingDetailsAdapter.CLIENT -> this.bindClientRow(holder as ClientViewHolder, this.rows[position] as ClientRow)
        }
    }

    private fun bindSectionTitleRow(holder: SectionTitleViewHolder, row: SectionTitleRow) {
        holder.titleLabel.text = row.title
    }

    private fun bindSummaryRow(holder: SummaryViewHolder, row: SummaryRow) {
        holder.locationLabel.text = row.groupBooking.locationName
        holder.providerLabel.text = row.groupBooking.providerName
        holder.serviceLabel.text = row.groupBooking.serviceName
        // The service heading comes from the constructor argument, not from the booking.
        holder.serviceTitleLabel.text = this.serviceDesignation
    }

    private fun bindWhenRow(holder: WhenViewHolder, row: WhenRow) {
        // The date sentence and both times are derived from the booking timestamps with
        // DalmerixDate formats; nothing is computed here.
        holder.dateLabel.text = DalmerixDate.string(row.groupBooking.startsAt, DalmerixDateOutputFormat.DateSentence)
        val startsAt = DalmerixDate.string(row.groupBooking.startsAt, DalmerixDateOutputFormat.Time12h)
        val endsAt = DalmerixDate.string(row.groupBooking.endsAt, DalmerixDateOutputFormat.Time12h)
        // Start and end times share one label, joined with " - ".
        holder.timeLabel.text = "$startsAt - $endsAt"
    }

    private fun bindAttendanceRow(holder: AttendanceViewHolder, row: AttendanceRow) {
        // The three attendance figures are taken from the booking as they are and only turned into
        // text here.
        holder.capacityLabel.text = row.groupBooking.slotsBookable.toString()
        holder.bookedLabel.text = row.groupBooking.slotsBooked.toString()
        holder.availableLabel.text = row.groupBooking.slotsAvailable.toString()
    }

    private fun bindClientRow(holder: ClientViewHolder, row: ClientRow) {
        holder.nameLabel.text = row.client.name
        // Holders are recycled between clients, so the tag is rewritten on every bind to keep the
        // tapped id in step with the visible name.
        holder.view.tag = row.client.id
        holder.view.setOnClickListener(this.clientClickListener)
    }

    /**
     * Marker type that lets rows hold all five row kinds in one list.
     */
    interface Row

    class SectionTitleRow(val title: String): Row
    class SectionTitleViewHolder(val view: View): RecyclerView.ViewHolder(view) {
        /**
         * Each holder looks up its labels once, when it is created, rather than on every bind.
         */
        val titleLabel = this.view.findViewById<TextView>(R.id.section_title)
    }

    class SummaryRow(val groupBooking: GroupBooking): Row
    class SummaryViewHolder(val view: View): RecyclerView.ViewHolder(view) {
        val locationLabel = this.view.findViewById<TextView>(R.id.location_value)
        val providerLabel = this.view.findViewById<TextView>(R.id.provider_value)
        val serviceTitleLabel = this.view.findViewById<TextView>(R.id.service_title_label)
        val serviceLabel = this.view.findViewById<TextView>(R.id.service_value)
    }

    class WhenRow(val groupBooking: GroupBooking): Row
    class WhenViewHolder(val view: View): RecyclerView.ViewHolder(view) {
        val dateLabel = this.view.findViewById<TextView>(R.id.date_value)
        val timeLabel = this.view.findViewById<TextView>(R.id.time_value)
    }

    class AttendanceRow(val groupBooking: GroupBooking): Row
    class AttendanceViewHolder(val view: View): RecyclerView.ViewHolder(view) {
        val capacityLabel = this.view.findViewById<TextView>(R.id.capacity_value)
        val bookedLabel = this.view.findViewById<TextView>(R.id.booked_value)
        val availableLabel = this.view.findViewById<TextView>(R.id.available_value)
    }

    class ClientRow(val client: GroupBookingClient): Row
    class ClientViewHolder(val view: View): RecyclerView.ViewHolder(view) {
        val nameLabel = this.view.findViewById<TextView>(R.id.client_name)
    }

}
