/*
 * Displays bookings from a shared BookingsViewModel in a RecyclerView, with an empty-state view, a
 * loading spinner and a refresh menu item. onCreateView inflates the binding that every later step
 * reads. onViewCreated wires the list and the LiveData observers. onPrepareOptionsMenu reads the
 * fetch flag each time an isFetching change invalidates the menu. Tapping a row opens its details
 * by id, the floating button opens the booking flow, and a one-shot session flag opens the
 * add-location screen on resume.
 */
package com.dalmerix.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.recyclical.datasource.emptyDataSourceTyped
import com.afollestad.recyclical.setup
import com.afollestad.recyclical.withItem
import com.mikepenz.iconics.view.IconicsImageView
import com.dalmerix.app.MainActivity
import com.dalmerix.app.R
import com.dalmerix.app.databinding.FragmentBookingListBinding
import com.dalmerix.app.extensions.calendarIcon
import com.dalmerix.app.models.Booking
import com.dalmerix.app.models.User
import com.dalmerix.app.utils.DalmerixDate
import com.dalmerix.app.utils.DalmerixDateOutputFormat
import com.dalmerix.app.viewmodels.AddLocationViewModel
import com.dalmerix.app.viewmodels.BookingsViewModel
import com.dalmerix.app.viewmodels.SessionViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.threeten.bp.LocalDateTime

class BookingListFragment : Fragment() {
    /**
     * Read fresh on each access; a null value counts as false, so only an explicit true opens the
     * add-location screen.
     */
    private val shouldShowAddLocation: Boolean
        get() = sessionViewModel.showAddLocationOnNextBookingListScreen.value == true

    /**
     * sharedViewModel scopes these to the activity, so other fragments read and write the same
     * bookings and session state.
     */
    private val bookingsViewModel by sharedViewModel<BookingsViewModel>()
    private val sessionViewModel by sharedViewModel<SessionViewModel>()
    private val addLocationViewModel by sharedViewModel<AddLocationViewModel>()
    /**
     * Kept for the fragment's lifetime; the bookings observer replaces its whole content on every
     * emission.
     */
    private val dataSource = emptyDataSourceTyped<Booking>()
    /**
     * Assigned in onCreateView; every later use depends on that having run first.
     */
    private lateinit var fragmentBookingListBinding: FragmentBookingListBinding
    internal val dalmerixDate by inject<DalmerixDate>()
    /**
     * Holds the three views of one fragment_booking_cell, looked up once when the holder is
     * created rather than on every bind.
     */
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
        // Inflated without attaching to container; the returned root is what the fragment shows.
        fragmentBookingListBinding = FragmentBookingListBinding.inflate(layoutInflater)
        setHasOptionsMenu(true)
        return fragmentBookingListBinding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first drops any items already in the menu, so this screen shows only
        // booking_list_menu.
        menu.clear()
        inflater.inflate(R.menu.booking_list_menu, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Disabled while a fetch is running so refresh can't start an overlapping load; with no
        // value yet (null) it stays enabled.
        menu.findItem(R.id.menu_refresh)?.isEnabled = bookingsViewModel.isFetching.value != true
    }

    private fun setupList() {
        val bookingList = fragmentBookingListBinding.bookingList
        bookingList.setup {
            withClickListener { }
            withDataSource(dataSource)
            withItem<Booking, BookingViewHolder>(R.layout.fragment_booking_cell) {
                onBind(::BookingViewHolder) { _, item ->
                    icon.icon = calendarIcon()
                    // The date comes from the static formatter. The relative day comes from the
                    // injected instance, compared with the current time in referenceZone. Both are
                    // computed at bind time, so the text reflects when the cell was last bound.
                    dateTextView.text = DalmerixDate.string(
                        item.startsAt,
                        DalmerixDateOutputFormat.SentenceForBookingList
                    )
                    timeTextView.text = dalmerixDate.relativeDaysTo(
                        item.startsAt,
                        LocalDateTime.now(DalmerixDate.referenceZone)
                    )
                    onClick {
                        // The details destination receives the booking's id under the key
                        // "bookingId".
                        val bundle = bundleOf("bookingId" to item.id)
                        findNavController().navigate(
                            R.id.actionBookingListToBookingDetails,
                            bundle
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupList()
        fragmentBookingListBinding.emptyStateImage.setImageDrawable(
            ResourcesCompat.getDrawable(resources, R.drawable.ic_dalmerix_icon_white, activity?.theme)
        )
        fragmentBookingListBinding.fab.setImageDrawable(
            ResourcesCompat.getDrawable(resources, R.drawable.fab_plus, activity?.theme)
        )
        bookingsViewModel.bookings.observe(viewLifecycleOwner, Observer {
            // Clear then addAll swaps the entire list for the new emission; the layout animation
            // then replays on the refreshed rows.
            dataSource.clear()
            dataSource.addAll(it)
            fragmentBookingListBinding.bookingList.scheduleLayoutAnimation()
            fragmentBookingListBinding.bookingList.invalidate()
        })
        bookingsViewModel.isEmpty.observe(viewLifecycleOwner, Observer {
            fragmentBookingListBinding.emptyState.visibility = if (it) View.VISIBLE else View.GONE
        })
        // Each change rebuilds the menu so the refresh item's enabled state matches the new flag.
        bookingsViewModel.isFetching.observe(viewLifecycleOwner, Observer {
            requireActivity().invalidateOptionsMenu() // Triggers onPrepareOptionsMenu.
            fragmentBookingListBinding.spinner.visibility = if (it) View.VISIBLE else View.GONE
        })
        fragmentBookingListBinding.fab.setOnClickListener {
            findNavController().navigate(R.id.actionBookingListToBook)
        }


        // Pass a user handed back through the back stack to MainActivity.
        findNavController().currentBackStackEntry
                ?.savedStateHandle
                ?.getLiveData<User>("newUser")
                ?.observe(
                        viewLifecycleOwner,
                        Observer { newUser ->
                            // Remove from savedStateHandle.
                            findNavController()
                                    .currentBackStackEntry
                                    ?.savedStateHandle
                                    ?.remove<User>("newUser")
                            // Pass to MainActivity.
                            (activity as MainActivity).updateUser(newUser)
                        }
                )
    }

    override fun onResume() {
        super.onResume()
        // Checked here rather than in onViewCreated, so the flag is also honoured when returning
        // to this screen from another one.
        if (shouldShowAddLocation) {
            showAddLocation()
        }
    }

    private fun showAddLocation() {
        // Resetting before navigating makes the flag one-shot; otherwise coming back would resume
        // this fragment and open add-location again.
        sessionViewModel.showAddLocationOnNextBookingListScreen.value = false
        findNavController().navigate(BookingListFragmentDirections.actionBookingListToAddLocation())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_refresh -> {
                // Reloads bookings for the session's userId; returning true marks the selection as
                // handled.
                bookingsViewModel.loadBookings(sessionViewModel.userId)
                return true
            }
        }

        // Items not matched above fall through to the default handling.
        return super.onOptionsItemSelected(item)
    }
}
