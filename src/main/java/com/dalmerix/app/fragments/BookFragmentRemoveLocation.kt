/*
 * Handles removing a saved location from the location dialog. setupRemoveLocationEvents must run
 * once the view lifecycle exists, since it ties the observers to viewLifecycleOwner.
 * removeLocation starts the work in bookViewModel, and its results come back through those
 * observers.
 */
package com.dalmerix.app.fragments

import com.afollestad.materialdialogs.list.getRecyclerView
import com.dalmerix.app.api.DalmerixApiErrorInfo
import com.dalmerix.app.models.Location
import com.dalmerix.app.models.User

fun BookFragment.setupRemoveLocationEvents() {
    // getContentIfNotHandled delivers each event once; the pair's second element is the updated
    // user.
    bookViewModel.onLocationRemoved.observe(viewLifecycleOwner) { it.getContentIfNotHandled()?.let { this.onRemoveLocationSuccess(it.second) } }
    bookViewModel.onRemoveLocationError.observe(viewLifecycleOwner) { it.getContentIfNotHandled()?.let { this.onRemoveLocationError(it) } }
    bookViewModel.isRemovingLocation.observe(viewLifecycleOwner) { this.onRemovingLocation(it) }
}

fun BookFragment.removeLocation(location: Location) {
    // Does nothing when no user is signed in.
    sessionViewModel.user.value?.let { user ->
        bookViewModel.removeLocation(user, location)
    }
}


fun BookFragment.onRemoveLocationSuccess(newUser: User) {
    sessionViewModel.user.postValue(newUser)
}

fun BookFragment.onRemoveLocationError(info: DalmerixApiErrorInfo) {
    println(info)
    updateLocationsDialog() // this resets the dialog to its latest state
}

fun BookFragment.onRemovingLocation(removing: Boolean) {
    // Only the dialog's list is disabled, blocking further taps while a removal runs.
    locationDialog?.getRecyclerView()?.isEnabled = !removing
}
