/*
 * Lets BookFragment open the add-location screen and pick up what that screen hands back through
 * the current back stack entry's saved state. A returned user is passed to the hosting
 * MainActivity. A returned location is appended to the view model's location list and, if it is
 * online, selected.
 */
package com.dalmerix.app.fragments

import androidx.navigation.fragment.findNavController
import com.dalmerix.app.MainActivity
import com.dalmerix.app.R
import com.dalmerix.app.models.Location
import com.dalmerix.app.models.User

fun BookFragment.addLocation() {
    findNavController().navigate(BookFragmentDirections.actionBookToAddLocation())
}

/**
 * Each value is removed from the saved state as soon as it is observed. This way it is handled
 * once, rather than again when the LiveData re-delivers it to a recreated view.
 */
fun BookFragment.subscribeToAddLocationResults() {
    // Capture a new user passed back through the saved state
    findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<User>("newUser")?.observe(viewLifecycleOwner) { user ->
        findNavController().currentBackStackEntry?.savedStateHandle?.remove<User>("newUser")
        onNewUser(user)
    }
    // Capture results from the add location fragment
    findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Location>("newLocation")?.observe(viewLifecycleOwner) { location ->
        findNavController().currentBackStackEntry?.savedStateHandle?.remove<Location>("newLocation")
        onNewLocation(location)
    }
}

private fun BookFragment.onNewUser(user: User) {
    val mainActivity: MainActivity = activity as MainActivity
    mainActivity.updateUser(user)
}

private fun BookFragment.onNewLocation(location: Location) {
    // Copies into a new list so observers receive a fresh instance. A null list is treated as
    // empty, so the first added location gives a one-item list.
    val mutableLocations = arrayListOf<Location>()
    val locations = bookViewModel.locations.value ?: listOf()
    mutableLocations.addAll(locations)
    mutableLocations.add(location)
    bookViewModel.locations.postValue(mutableLocations)
    // An offline location is still added to the list but is not selected. The user sees an error
    // snackbar instead.
    if (location.isOnline) {
        bookViewModel.location.postValue(location)
    } else {
        snackbar.error(R.string.book_choose_location_add_location_offline_message)
    }
}
