/*
 * Lets the user type a location key and add it to their account. Typed text goes into the
 * add-location view model, whose canSubmit and isSearching values enable the button and the input.
 * Tapping the button runs the add with the session user on the view's lifecycle scope. A returned
 * location and updated user are written into the previous back stack entry's saved state, and the
 * screen pops only when both are present. API failures become one of three alert messages.
 */
package com.dalmerix.app.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.dalmerix.app.R
import com.dalmerix.app.api.DalmerixApiErrorInfo
import com.dalmerix.app.api.DalmerixApiException
import com.dalmerix.app.databinding.FragmentAddLocationBinding
import com.dalmerix.app.models.Location
import com.dalmerix.app.models.User
import com.dalmerix.app.utils.Alert
import com.dalmerix.app.utils.Install
import com.dalmerix.app.viewmodels.AddLocationViewModel
import com.dalmerix.app.viewmodels.SessionViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddLocationFragment : Fragment() {
    private lateinit var fragmentAddLocationBinding: FragmentAddLocationBinding

    /**
     * Shared with the activity, so the user read here is the same session user other screens see.
     */
    private val sessionViewModel: SessionViewModel by sharedViewModel()
    private val addLocationViewModel: AddLocationViewModel by viewModel()
    private val install: Install by inject()
    val alert: Alert by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentAddLocationBinding = FragmentAddLocationBinding.inflate(layoutInflater)
        return fragmentAddLocationBinding.root
    }

    // Pre-fills the key with the install slug when the user has no locations yet
    private fun autoFillLocationKey() {
        // A missing slug, user or location id list ends the method without touching the input.
        val installSlug = install.getSlug() ?: return
        val currentUser = sessionViewModel.user.value ?: return
        val currentLocationIds = currentUser.locationIds ?: return

        // Only a user whose id list is present but empty gets a suggestion, and only from a
        // non-empty slug.
        if(currentLocationIds.isNotEmpty() || installSlug.isEmpty()) {
            return
        }

        // A slug containing a hyphen is never used, so "abc" fills the field while "abc-def"
        // leaves it blank.
        if("-" !in installSlug) {
            fragmentAddLocationBinding.addLocationKeyInput.setText(installSlug)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupDataEvents()
        setupUiEvents()

        autoFillLocationKey()

        // The keyboard is forced open only when the input actually took focus.
        if(fragmentAddLocationBinding.addLocationKeyInput.requestFocusFromTouch()) {
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    private fun setupDataEvents() {
        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed.
        addLocationViewModel.canSubmit.observe(viewLifecycleOwner) { canSubmit ->
            fragmentAddLocationBinding.addLocationButton.isEnabled = canSubmit
        }

        addLocationViewModel.isSearching.observe(viewLifecycleOwner) { isSearching ->
            fragmentAddLocationBinding.addLocationKeyInput.isEnabled = (!isSearching)
        }
    }

    private fun setupUiEvents() {
        fragmentAddLocationBinding.addLocationKeyInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The whole current text is pushed on every edit, so the view model always holds
                // the latest key.
                addLocationViewModel.locationKey.value = s.toString()
            }
        })

        fragmentAddLocationBinding.addLocationButton.setOnClickListener {
            handleSubmit()
        }
    }

    private fun handleSubmit() {
        val user = sessionViewModel.user.value ?: return
        // A canSubmit that has not been set yet counts as false, so no request is made.
        val canSubmit = addLocationViewModel.canSubmit.value ?: false

        if(!canSubmit) {
            return
        }

        // Tied to the view, so nothing here runs on a screen that was left; the add itself goes on
        // in the view model.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // A null result skips every step below, so nothing is handed back and the screen
                // stays open.
                val result = addLocationViewModel.add(user)

                withContext(Dispatchers.Main) {
                    val location = result?.first
                    val newUser = result?.second

                    if(newUser != null) {
                        handleNewUser(newUser)
                    }

                    if(location != null) {
                        handleNewLocation(location)
                    }

                    // If only one of the two values came back, it is still stored for the previous
                    // screen, but this screen stays open.
                    if(newUser != null && location != null) {
                        findNavController().popBackStack()
                    }
                }
            } catch (e: DalmerixApiException) {
                e.printStackTrace()
                handleError(e.info)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure other than DalmerixApiException shows the unknown-error message.
                handleError(DalmerixApiErrorInfo.Unknown)
            }
        }
    }

    private fun handleNewUser(user: User) {
        val backStackEntry = findNavController().previousBackStackEntry

        // The previous screen can read this from its saved state under "newUser". With no previous
        // entry, the value is dropped.
        backStackEntry?.savedStateHandle?.set("newUser", user)
    }

    private fun handleNewLocation(location: Location) {
        val backStackEntry = findNavController().previousBackStackEntry

        // Read back by the previous screen under "newLocation".
        backStackEntry?.savedStateHandle?.set("newLocation", location)
    }

    private suspend fun handleError(error: DalmerixApiErrorInfo) {
        // Called from the coroutine's catch blocks, so it moves to the main thread before reading
        // strings and showing the alert.
        withContext(Dispatchers.Main) {
            // Only not-found and already-added get their own messages. Every other error shows the
            // unknown message.
            if(error is DalmerixApiErrorInfo.LocationNotFound) {
                val message = getString(R.string.add_location_modal_not_found_message)
                alert.ok(message)
            } else if(error is DalmerixApiErrorInfo.LocationAlreadyAdded) {
                val message = getString(R.string.add_location_modal_duplicate)
                alert.ok(message)
            } else {
                val message = getString(R.string.add_location_modal_unknown_error_message)
                alert.ok(message)
            }
        }
    }
}
