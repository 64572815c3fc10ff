/*
 * Extension functions on BookFragment that open the booking choice sheets (location, service,
 * provider, service options, opening, open time and end time), store each dialog in a fragment
 * property and then call the matching update function, which is called only once that property has
 * been assigned. Several sheets start with an empty list for that update to fill. Provider,
 * opening and open-time sheets are skipped for admins. The service-options sheet compares the
 * selected option ids from before and after it closes, so the view model hears about changes to
 * timed options. The waiver dialog and client-list navigation read the current location.
 */
package com.dalmerix.app.fragments

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.list.listItems
import com.afollestad.materialdialogs.list.getRecyclerView
import com.dalmerix.app.R
import com.dalmerix.app.utils.DalmerixDate
import com.dalmerix.app.utils.DalmerixDateOutputFormat
import com.dalmerix.app.viewmodels.onServiceOptionsWithDurationChanged
import com.dalmerix.app.views.SwipeToDeleteCallback

    fun BookFragment.showLocationsDialog() {
        locationDialog = MaterialDialog(requireActivity(), BottomSheet()).show {
            title(R.string.book_choose_location_title)
            // An empty listItems call installs the list adapter, so getRecyclerView below has a
            // list to attach swiping to.
            listItems(items = listOf())
            // Swiping a location away removes it
            val swipeHandler = object : SwipeToDeleteCallback(requireContext()) {
                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    // The adapter position is used as an index into bookViewModel.locations, so
                    // the rows must keep that list's order. A null list removes nothing.
                    val position = viewHolder.adapterPosition
                    bookViewModel.locations.value?.let { removeLocation(it[position]) }
                }
            }
            ItemTouchHelper(swipeHandler).attachToRecyclerView(getRecyclerView())
            positiveButton(R.string.book_choose_location_add_location, click = { addLocation() })
        }
        // Runs after show returns, so locationDialog is already set when the list is filled.
        updateLocationsDialog()
    }

    fun BookFragment.showServiceDialog() {
        serviceDialog = MaterialDialog(requireActivity(), BottomSheet()).show {
            // Tries the chosen location, then the initial one, then the push-notification one, and
            // may end up null.
            val location = bookViewModel.location.value ?: bookViewModel.initialLocation.value ?: bookViewModel.pushNotificationLocation.value
            title(text = requireContext().getString(R.string.book_choose_service_title).replace("%@", verbiage.serviceNameSingular(location)))
        }
        updateServicesDialog(findNavController())
    }

    fun BookFragment.showProvidersDialog() {
        // Admins get no sheet, and providerDialog is left unchanged.
        if (isAdmin) {
            return
        }

        providerDialog = MaterialDialog(requireActivity(), BottomSheet()).show {
            title(text = "${getString(R.string.book_provider_designation_prefix)} ${bookViewModel.service.value?.providerDesignation}")
        }
        updateProvidersDialog(findNavController())
    }

    fun BookFragment.selectedServiceOptionsIds(): List<Int> {
        // Gives an empty list when nothing is selected, so the dismiss comparison never sees null.
        return (bookViewModel.selectedServiceOptions.value ?: listOf()).map { it.id }
    }

    fun BookFragment.containsDuration(ids: List<Int>): Boolean {
        // True if any known option in ids has a positive duration, with a null duration counted as
        // 0. Example: with options {1: 30 min, 2: null}, ids [2] gives false and ids [1, 2] gives
        // true.
        return (bookViewModel.serviceOptions.value ?: listOf()).any { ids.contains(it.id) && it.durationInMinutes ?: 0 > 0 }
    }

    fun BookFragment.showServiceOptionsDialog() {
        // Taken before the sheet opens, so onDismiss can compare it with the selection made inside
        // the sheet.
        val existingIds = selectedServiceOptionsIds()

        serviceOptionsDialog = MaterialDialog(requireActivity(), BottomSheet()).show {
            bookViewModel.hasSeenServiceOptions.setValue(true)
            title(text = getString(R.string.book_choose_service_options_title))
            positiveButton(R.string.dialogs_done)
            onDismiss {
                // Cleared on dismiss, so the property no longer points at a closed dialog.
                serviceOptionsDialog = null

                val ids = selectedServiceOptionsIds()

                // List equality depends on order. The view model is notified only when the old or
                // new selection includes a timed option. For example, going from [3] to [3, 5]
                // with no durations triggers nothing.
                if (ids != existingIds && (containsDuration(existingIds) || containsDuration(ids))) {
                    bookViewModel.onServiceOptionsWithDurationChanged()
                }
            }
        }
        updateServiceOptionsDialog()
    }

    fun BookFragment.showOpeningsDialog() {
        if (isAdmin) {
            return
        }
        openingDialog = MaterialDialog(requireActivity(), BottomSheet()).show {
            title(text = getString(R.string.book_choose_opening_title))
            listItems(items = listOf())
        }
        updateOpeningsDialog()
    }
    fun BookFragment.showOpenTimesDialog() {
        if (isAdmin) {
            return
        }
        var title = getString(R.string.book_choose_open_time_title)
        // Adds the chosen opening's date to the title, and with no opening the plain title is
        // used.
        bookViewModel.opening.value?.let {
            title += " ${DalmerixDate.string(it.date, DalmerixDateOutputFormat.DateSentenceSmall)}"
        }
        openTimeDialog = MaterialDialog(requireActivity(), BottomSheet()).show { title(text = title) }
        updateOpenTimesDialog()
    }

    fun BookFragment.showEndTimesDialog() {
        endTimeDialog = MaterialDialog(requireActivity(), BottomSheet()).show {
            title(text = getString(R.string.book_choose_end_time_title))
            listItems(items = listOf())
        }
        updateEndTimesDialog()
    }
    fun BookFragment.showWaiverDialog() {
        // With no location or no waiver, the message is empty.
        val waiverText = bookViewModel.location.value?.waiver.orEmpty()
        MaterialDialog(requireActivity()).show {
            title(text = getString(R.string.waiver_instructions_label))
            message(text = waiverText)
            // Only the agree button sets waiver. Cancel leaves it as it was.
            positiveButton(R.string.waiver_agree_button, click = { bookViewModel.waiver.value = true })
            negativeButton(R.string.dialogs_cancel)
        }
    }

    fun BookFragment.showClientListScreen() {
        // Uses the current location's slug, then falls back to the initial location's.
        val slug = bookViewModel.location.value?.slug ?: bookViewModel.initialLocation.value?.slug.orEmpty()
        findNavController().navigate(R.id.actionBookToBookClientList, bundleOf("slug" to slug))
    }
