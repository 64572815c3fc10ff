/*
 * Shows one client's bookings at one location as a tappable list, using the "userId", "locationId"
 * and "includeNoShows" fragment arguments. The view model loads the bookings once, and its
 * LiveData drives the list, the empty state and the spinner. A default-EventBus subscription flags
 * the view model for reload when a booking of this user changes, and the reload runs on a later
 * resume. Tapping a row navigates to that booking's details.
 */
package com.dalmerix.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.recyclical.datasource.DataSource
import com.afollestad.recyclical.datasource.emptyDataSourceTyped
import com.afollestad.recyclical.setup
import com.afollestad.recyclical.withItem
import com.mikepenz.iconics.view.IconicsImageView
import com.dalmerix.app.R
import com.dalmerix.app.databinding.FragmentClientBookingListBinding
import com.dalmerix.app.extensions.calendarIcon
import com.dalmerix.app.models.Booking
import com.dalmerix.app.utils.DalmerixDate
import com.dalmerix.app.utils.DalmerixDateOutputFormat
import com.dalmerix.app.utils.DalmerixEventBus
import com.dalmerix.app.viewmodels.ClientBookingsViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class ClientBookingListFragment : Fragment() {
    private val clientBookingsViewModel: ClientBookingsViewModel by viewModel()

    /**
     * A missing argument or bundle gives 0, which is then passed on to the load call unchanged.
     */
    private val userId: Int
        get() = arguments?.getInt("userId") ?: 0

    private val locationId: Int
        get() = arguments?.getInt("locationId") ?: 0

    private val includeNoShows: Boolean
        get() = arguments?.getBoolean("includeNoShows") ?: false

    private lateinit var fragmentClientBookingListBinding: FragmentClientBookingListBinding

    /**
     * Held by the fragment rather than the view, so it outlives view recreation; the bookings
     * observer empties and refills it on every emission.
     */
    private val dataSource: DataSource<Booking> = emptyDataSourceTyped()

    inner class BookingViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val dateTextView: TextView = view.findViewById(R.id.booking_date_label)
        val timeTextView: TextView = view.findViewById(R.id.booking_time_label)
        val icon: IconicsImageView = view.findViewById(R.id.booking_icon)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentClientBookingListBinding = FragmentClientBookingListBinding.inflate(layoutInflater)
        val view = fragmentClientBookingListBinding.root

        this.setHasOptionsMenu(true)

        // The view model outlives the view, so coming back from the back stack reuses the bookings
        // already loaded instead of fetching again.
        if (!clientBookingsViewModel.loadedAtLeastOnce) {
            clientBookingsViewModel.loadClientBookings(this.userId, this.locationId, this.includeNoShows)
        }

        return view
    }

    /**
     * Only runs because setHasOptionsMenu(true) was called; clearing removes any items already in
     * the menu.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clear existing menu items
        menu.clear()
    }

    /**
     * The first resume only registers, without checking the flag. Because unregistering happens in
     * onDestroy, every later resume finds this fragment registered and reloads if an event set
     * needsReload meanwhile.
     */
    override fun onResume() {
        if (EventBus.getDefault().isRegistered(this)) {
            if (clientBookingsViewModel.needsReload.value == true) {
                clientBookingsViewModel.loadClientBookings(this.userId, this.locationId, this.includeNoShows)
            }
        } else {
            EventBus.getDefault().register(this)
        }

        super.onResume()
    }

    /**
     * Staying registered until onDestroy lets events that arrive while this screen is hidden (for
     * example behind booking details) still set the reload flag.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)

        super.onDestroy()
    }

    /**
     * MAIN delivery keeps the LiveData value assignment below on the main thread, as setValue
     * requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: DalmerixEventBus.BookingMutationEvent) {
        // Mutations of other users' bookings are ignored; a match only marks the data stale, and
        // the reload happens on the next resume.
        if (event.booking.user.id == this.userId) {
            clientBookingsViewModel.needsReload.value = true
        }
    }

    private fun setupList() {
        // Keeps a reference to the fragment, because inside the bind block the receiver is the
        // view holder.
        val fragment = this

        fragmentClientBookingListBinding.bookingList.setup {
            withClickListener { }
            withDataSource(dataSource)

            withItem<Booking, BookingViewHolder>(R.layout.fragment_booking_cell) {
                onBind(::BookingViewHolder) { _, item ->
                    icon.icon = fragment.calendarIcon()
                    dateTextView.text = DalmerixDate.string(item.startsAt, DalmerixDateOutputFormat.DateSentence)
                    timeTextView.text = DalmerixDate.string(item.startsAt, DalmerixDateOutputFormat.Time12h)

                    onClick {
                        // this.item is the booking bound to the tapped row, so its id is what the
                        // details screen receives.
                        val action = ClientBookingListFragmentDirections.actionBookingListToBookingDetails(this.item.id)
                        findNavController().navigate(action)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupList()

        clientBookingsViewModel.bookings.observe(viewLifecycleOwner, Observer { bookings ->
            dataSource.clear()
            dataSource.addAll(bookings)

            fragmentClientBookingListBinding.bookingList.scheduleLayoutAnimation()
            fragmentClientBookingListBinding.bookingList.invalidate()
        })

        clientBookingsViewModel.isEmpty.observe(viewLifecycleOwner, Observer {
            fragmentClientBookingListBinding.emptyState.visibility = if (it) View.VISIBLE else View.GONE

            if (it) {
                // The same empty state explains either no no-shows or no bookings at all,
                // depending on the argument.
                if (includeNoShows) {
                    fragmentClientBookingListBinding.emptyStateMessage.setText(R.string.bookings_empty_message_never_no_showed)
                } else {
                    fragmentClientBookingListBinding.emptyStateMessage.setText(R.string.bookings_empty_message_never_booked)
                }
            }
        })

        clientBookingsViewModel.isFetching.observe(viewLifecycleOwner, Observer {
            fragmentClientBookingListBinding.spinner.visibility = if (it) View.VISIBLE else View.GONE
        })

        fragmentClientBookingListBinding.emptyStateImage.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_dalmerix_icon_white,
                null
            )
        )
    }
}
