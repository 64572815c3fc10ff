/*
 * Shows one group booking loaded through a view model and lets the user start a new booking for
 * it. The view model's LiveData drives the screen: groupBooking and isFetching both rebuild the
 * list adapter, while canBook enables the menu item and the floating button. onViewCreated wires
 * the observers before calling loadGroupBooking so the load's first emissions reach the view. The
 * menu item and the button both call newBooking, which navigates to the booking flow; tapping a
 * row in the list opens that booking's details.
 */
package com.dalmerix.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.dalmerix.app.R
import com.dalmerix.app.adapters.GroupBookingDetailsAdapter
import com.dalmerix.app.adapters.LoadingAdapter
import com.dalmerix.app.api.DalmerixApiException
import com.dalmerix.app.databinding.FragmentGroupBookingDetailsBinding
import com.dalmerix.app.models.GroupBooking
import com.dalmerix.app.models.Location
import com.dalmerix.app.models.Service
import com.dalmerix.app.models.ServiceDurationType
import com.dalmerix.app.models.ServiceProvider
import com.dalmerix.app.utils.Verbiage
import com.dalmerix.app.viewmodels.GroupBookingDetailsViewModel

import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class GroupBookingDetailsFragment : Fragment() {
    private val groupBookingDetailsViewModel: GroupBookingDetailsViewModel by viewModel()
    private val verbiage: Verbiage by inject()
    private lateinit var fragmentGroupBookingDetailsBinding: FragmentGroupBookingDetailsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with the fragment's own layoutInflater and does not attach to container; the
        // binding is only valid from here on.
        fragmentGroupBookingDetailsBinding = FragmentGroupBookingDetailsBinding.inflate(layoutInflater)

        // Without this the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are not called.
        setHasOptionsMenu(true)

        return fragmentGroupBookingDetailsBinding.root
    }

    /**
     * Null only when there are no arguments; a Bundle without the key yields 0, which is then
     * passed to the load.
     */
    private val bookingId: Int? get() = arguments?.getInt("bookingId")
    /**
     * The location argument must be present: a missing one fails the cast and throws wherever this
     * is read.
     */
    private val location: Location get() = arguments?.get("location") as Location
    /**
     * An unset LiveData counts as false here and in canBook.
     */
    private val isFetching: Boolean get() = groupBookingDetailsViewModel.isFetching.value ?: false
    private val canBook: Boolean get() = groupBookingDetailsViewModel.canBook.value ?: false
    private val groupBooking: GroupBooking? get() = groupBookingDetailsViewModel.groupBooking.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupDataEvents()
        setupUiEvents()

        loadGroupBooking()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Clearing first leaves only this screen's items in the menu.
        menu.clear()
        inflater.inflate(R.menu.group_booking_details_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.menu_group_booking_details_new_booking -> {
            newBooking()
            true
        } else -> super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        // Re-evaluated after the canBook observer calls invalidateOptionsMenu, so the item follows
        // the latest canBook value.
        menu.findItem(R.id.menu_group_booking_details_new_booking)?.let {
            it.isEnabled = canBook
        }
    }

    private fun newBooking() {
        // Does nothing until a booking has loaded.
        groupBooking?.let {
            // Only the ids and names come from the booking; every other provider and service field
            // is a fixed default.
            val destination = GroupBookingDetailsFragmentDirections.actionGroupBookingDetailsToBook(
                location = location,
                date = it.startsAt,
                provider = ServiceProvider(
                    it.providerId,
                    it.providerName,
                    null,
                    "",
                    0,
                    false,
                    0,
                    false,
                    null,
                    null,
                    false,
                    null
                ),
                service = Service(
                    it.serviceId,
                    false,
                    ServiceDurationType.Fixed,
                    null,
                    true,
                    false,
                    it.serviceName,
                    0,
                    getString(R.string.group_booking_details_rows_provider),
                    true,
                    null,
                    false,
                    null,
                    null,
                    null
                ),
                groupBooking = it
            )

            findNavController().navigate(destination)
        }
    }

    private fun setupDataEvents() {
        // The adapter depends on both groupBooking and isFetching, so a change in either rebuilds
        // it.
        groupBookingDetailsViewModel.groupBooking.observe(viewLifecycleOwner) {
            updateAdapter()
        }

        groupBookingDetailsViewModel.isFetching.observe(viewLifecycleOwner) {
            updateAdapter()
        }

        groupBookingDetailsViewModel.canBook.observe(viewLifecycleOwner) {
            requireActivity().invalidateOptionsMenu()
            fragmentGroupBookingDetailsBinding.fab.isEnabled = it
        }
    }

    private fun setupUiEvents() {
        fragmentGroupBookingDetailsBinding.fab.setOnClickListener {
            newBooking()
        }
    }

    private fun updateAdapter() {
        // Copied to a local so the null check below smart-casts; the property re-reads the
        // LiveData on each access.
        val groupBooking = groupBooking
        // Fetching wins: during a reload with a booking already present, the list shows
        // LoadingAdapter. With no booking and no fetch, the list is cleared.
        val adapter: RecyclerView.Adapter<*>? = when {
            isFetching -> LoadingAdapter()
            groupBooking != null -> GroupBookingDetailsAdapter(
                groupBooking = groupBooking,
                context = requireContext(),
                serviceDesignation = verbiage.serviceNameSingular(location),
                onViewBooking = this::onViewBooking
            )
            else -> null
        }

        fragmentGroupBookingDetailsBinding.groupBookingDetailsList.adapter = adapter
    }

    /**
     * Handed to the adapter as the row tap callback.
     */
    private fun onViewBooking(bookingId: Int) {
        findNavController().navigate(
            GroupBookingDetailsFragmentDirections
                .actionGroupBookingDetailsToBookingDetails(
                    bookingId = bookingId,
                    locationId = location.id
                )
        )
    }

    private fun loadGroupBooking() {
        bookingId?.let {
            // Skips starting a second load while one is already in progress, for example when the
            // view is recreated during a fetch.
            if (!isFetching) {
                // Scoped to the view's lifecycle, so the wait ends when the view is destroyed.
                viewLifecycleOwner.lifecycleScope.launch {
                    try {
                        // Failures are only printed; the screen keeps whatever state the view
                        // model exposes.
                        groupBookingDetailsViewModel.loadBooking(it).await()
                    } catch (ex: DalmerixApiException) {
                        ex.printStackTrace()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        }
    }
}
