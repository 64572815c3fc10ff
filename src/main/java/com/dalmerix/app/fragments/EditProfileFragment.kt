/*
 * Runs an edit-profile screen. It copies the session user into a per-screen profile view model,
 * fills the fields from it once, and then writes first-name, last-name and phone edits back as the
 * user types. The save menu item is enabled from canAttempt; a tap on it calls saveProfile, and on
 * success the returned user goes to MainActivity and the screen is popped. Account deletion goes
 * through a confirm dialog, and a 400 response body is parsed for a reason field to pick the alert
 * text. Turning the notifications switch on checks or requests POST_NOTIFICATIONS, and once it is
 * granted the user id is passed to the Firebase token repository.
 */
package com.dalmerix.app.fragments

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.dalmerix.app.MainActivity
import com.dalmerix.app.R
import com.dalmerix.app.api.DalmerixApiErrorInfo
import com.dalmerix.app.api.DalmerixApiException
import com.dalmerix.app.databinding.FragmentEditProfileBinding
import com.dalmerix.app.extensions.emailIcon
import com.dalmerix.app.extensions.getString
import com.dalmerix.app.extensions.nameIcon
import com.dalmerix.app.extensions.phoneIcon
import com.dalmerix.app.models.User
import com.dalmerix.app.repositories.FirebaseTokenRepository
import com.dalmerix.app.utils.Alert
import com.dalmerix.app.utils.SnackbarMessage
import com.dalmerix.app.viewmodels.ProfileViewModel
import com.dalmerix.app.viewmodels.SessionViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditProfileFragment : Fragment() {
    private lateinit var fragmentEditProfileBinding: FragmentEditProfileBinding
    private val profileViewModel: ProfileViewModel by viewModel()
    private val sessionViewModel: SessionViewModel by sharedViewModel()
    private val snackbar: SnackbarMessage by inject()
    private val alert: Alert by inject()
    private val contactSupportReason = "contactSupportToComplete"
    /**
     * Compared in onDeleteError with the reason field of a 400 response body to choose the
     * cancel-bookings alert over the generic one.
     */
    private val containsBookingsReason = "hasUpcomingBookings"
    private val firebaseTokenRepository: FirebaseTokenRepository by inject()

    /**
     * Registered in a property initializer so registration happens while the fragment is created,
     * as registerForActivityResult requires. A denial turns the switch back off through the view
     * model and offers a route to the app's system settings.
     */
    val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                saveShowNotifications()
            } else {
                profileViewModel.showNotifications.value = false
                showSettingDialog()
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Every other method reads this lateinit binding, so none of them may run before
        // onCreateView has set it.
        fragmentEditProfileBinding = FragmentEditProfileBinding.inflate(layoutInflater)
        val view = fragmentEditProfileBinding.root
        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu are not invoked for this
        // fragment.
        setHasOptionsMenu(true)

        return view
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        inflater.inflate(R.menu.edit_profile_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the save item is consumed here; any other item falls through to the superclass.
        return if (item.itemId == R.id.edit_profile_save_menu_item) {
            submit()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // A null canAttempt leaves the item disabled. The canAttempt observer invalidates the
        // menu, so this runs again after each change.
        menu.findItem(R.id.edit_profile_save_menu_item).isEnabled =
            profileViewModel.canAttempt.value ?: false
        super.onPrepareOptionsMenu(menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no session user, the profile view model keeps whatever it already held, and the
        // fields are filled from that.
        val user = sessionViewModel.user.value

        if (user != null) {
            profileViewModel.setUser(user)
        }

        // The fields are filled before setupUiEvents attaches the text watchers, so these initial
        // setText calls are not written back to the view model as edits.
        renderUiOnce()
        setupDataEvents()
        setupUiEvents()
    }

    private fun renderUiOnce() {
        fragmentEditProfileBinding.firstNameField.setText(profileViewModel.firstName.value)
        fragmentEditProfileBinding.lastNameField.setText(profileViewModel.lastName.value)
        fragmentEditProfileBinding.emailField.setText(profileViewModel.email.value)
        fragmentEditProfileBinding.phoneField.setText(profileViewModel.phone.value)

        fragmentEditProfileBinding.firstNameLayout.startIconDrawable = nameIcon()
        fragmentEditProfileBinding.lastNameLayout.startIconDrawable = nameIcon()
        fragmentEditProfileBinding.phoneLayout.startIconDrawable = phoneIcon()
        fragmentEditProfileBinding.emailLayout.startIconDrawable = emailIcon()

        fragmentEditProfileBinding.deleteAccount.setOnClickListener{
            val user = sessionViewModel.user.value
            // The session user is read at click time, so its current isLocationAdmin flag decides
            // which branch runs.
            user ?: return@setOnClickListener

            // Location admins only get an informational alert, and no delete request is made for
            // them.
            if (user.isLocationAdmin) {
                val message = getString(R.string.delete_account_contact_support_message)
                val title = getString(R.string.delete_account_contact_support_title)

                alert.ok(message, title)
            } else {
                alert.confirm(
                    messageRes = R.string.delete_account_message,
                    titleRes = R.string.delete_account_title,
                    yesTitleRes = R.string.dialogs_ok,
                    noTitleRes = R.string.dialogs_cancel
                ) { result ->
                    if (result) {
                        this.deleteAccount()
                    }
                }
            }
        }

        fragmentEditProfileBinding.visitDalmerixSupport.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://support.example")
            startActivity(intent)
        }
    }

    private fun setupUiEvents() {
        // Each watcher copies the whole field text after every change. The email field has no
        // watcher, so it is shown but never written back from here.
        fragmentEditProfileBinding.firstNameField.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                profileViewModel.firstName.value = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        })

        fragmentEditProfileBinding.lastNameField.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                profileViewModel.lastName.value = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        })

        fragmentEditProfileBinding.phoneField.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                profileViewModel.phone.value = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        })

        // Switching on asks for the permission first. Switching off is written to the view model
        // only; the token repository is not told.
        fragmentEditProfileBinding.notificationsToggleSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                getNotificationPermission(buttonView.context)
            } else {
                profileViewModel.showNotifications.value = false
            }
        }
    }

    private fun setupDataEvents() {
        // These observers are bound to the view lifecycle, so they stop when the view is destroyed
        // and never reach a binding from an old view.
        profileViewModel.isSaving.observe(viewLifecycleOwner) {
            this.onSavingChanged(it)
        }

        profileViewModel.isDeleting.observe(viewLifecycleOwner) {
            this.onDeletingChanged(it)
        }

        profileViewModel.canAttempt.observe(viewLifecycleOwner) {
            // Invalidating the menu makes onPrepareOptionsMenu run again and re-read canAttempt.
            requireActivity().invalidateOptionsMenu()
        }

        profileViewModel.showNotifications.observe(viewLifecycleOwner) {
            // Null counts as unchecked. When this changes the switch state, the checked-change
            // listener fires. A true from the view model therefore also goes through
            // getNotificationPermission.
            fragmentEditProfileBinding.notificationsToggleSwitch.isChecked = it == true
        }
    }

    private fun onSavingChanged(isSaving: Boolean) {
        // The email field is not disabled here, matching the fact that it has no watcher.
        fragmentEditProfileBinding.firstNameField.isEnabled = !isSaving
        fragmentEditProfileBinding.lastNameField.isEnabled = !isSaving
        fragmentEditProfileBinding.phoneField.isEnabled = !isSaving
    }

    private fun onDeletingChanged(isDeleting: Boolean) {
        fragmentEditProfileBinding.deleteAccount.isEnabled = !isDeleting
    }

    /**
     * Requires the host activity to be MainActivity; otherwise the cast throws.
     */
    private fun onSaved(user: User) {
        (activity as MainActivity).updateUser(user)

        snackbar.success(R.string.edit_profile_success_message)

        findNavController().popBackStack()
    }

    private fun onDeleted() {
        // Leaves this screen before signing out, so the pop does not take the login screen away.
        findNavController().popBackStack()
        (activity as MainActivity).signOut()
    }

    /**
     * The same generic message is shown whatever the error kind.
     */
    private fun onSaveError(error: DalmerixApiErrorInfo) {
        val message = getString(R.string.edit_profile_error_message)

        snackbar.error(message)
    }

    private fun onDeleteError(error: DalmerixApiErrorInfo) {
        // Example: a 400 with body {"reason":"hasUpcomingBookings"} shows the cancel-bookings
        // alert. A 400 whose body is not valid JSON leaves errorBody null and shows the generic
        // failure. A 500 also shows the generic failure, and a timeout shows the timeout message
        // under the failure title.
        when (error) {
            is DalmerixApiErrorInfo.Http -> {
                if (error.statusCode == 400) {
                    val gson = Gson()
                    // Malformed JSON is caught and mapped to null, so the comparison below fails
                    // and the generic branch is taken.
                    val errorBody = try { gson.fromJson(error.textMessage, JsonObject::class.java) } catch (e: JsonSyntaxException) { null }
                    if (errorBody?.getString("reason") == this.containsBookingsReason) {
                        val message = getString(R.string.delete_account_cancel_bookings_message)
                        val title = getString(R.string.delete_account_cancel_bookings_title)

                        alert.ok(message, title)
                    } else {
                        val message = getString(R.string.delete_account_failure_generic)
                        val title = getString(R.string.delete_account_failure_title)

                        alert.ok(message, title)
                    }
                } else {
                    val message = getString(R.string.delete_account_failure_generic)
                    val title = getString(R.string.delete_account_failure_title)

                    alert.ok(message, title)
                }
            }

            is DalmerixApiErrorInfo.Timeout -> {
                val message = getString(R.string.error_api_timeout)
                val title = getString(R.string.delete_account_failure_title)

                alert.ok(message, title)
            }

            else -> {
                val message = getString(R.string.delete_account_failure_generic)
                val title = getString(R.string.delete_account_failure_title)

                alert.ok(message, title)
            }
        }
    }

    private fun submit() {
        // With no session user id, a tap on save does nothing.
        val userId = sessionViewModel.userId ?: return

        // The save runs in the view model's scope; only its outcome is tied to the view's lifecycle.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val user = profileViewModel.saveProfile(userId)

                onSaved(user!!)
            } catch (e: DalmerixApiException) {
                onSaveError(e.info)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                onSaveError(DalmerixApiErrorInfo.Unknown)
            }
        }
    }

    private fun getNotificationPermission(context: Context) {
        // If the permission is already granted, the preference is saved at once. On API 33
        // (TIRAMISU) or later, a missing grant opens the system prompt, and
        // requestPermissionLauncher handles the answer. Below 33 it is saved without asking,
        // because the runtime notification prompt only exists from 33.
        this.profileViewModel.viewModelScope.launch {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                saveShowNotifications()
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    saveShowNotifications()
                }
            }
        }
    }

    private fun showSettingDialog() {
        val context = requireContext()
        val dialog = MaterialDialog(context)

        dialog.title(R.string.notifications_permission)
        dialog.message(R.string.notifications_settings_message)
        dialog.positiveButton(R.string.dialogs_ok) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The package URI opens this app's own details page in system settings. Only the
            // positive button does this; cancel just closes the dialog.
            intent.data = Uri.parse("package:com.dalmerix.app")
            startActivity(intent)
        }
        dialog.negativeButton(R.string.dialogs_cancel)
        dialog.show()
    }

    private fun deleteAccount() {
        val userId = sessionViewModel.userId ?: return

        // A delete tap while isDeleting is true is ignored, so overlapping delete requests are not
        // started from here.
        if (profileViewModel.isDeleting.value == true) {
            return
        }

        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // After a successful delete the screen is left and the user is signed out;
                // failures go to onDeleteError, and cancellation is rethrown as in submit.
                this@EditProfileFragment.profileViewModel.deleteAccount()
                onDeleted()
            } catch (ex: DalmerixApiException) {
                onDeleteError(ex.info)
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: Exception) {
                onDeleteError(DalmerixApiErrorInfo.Unknown)
            }
        }
    }

    fun saveShowNotifications() {
        // The flag is set to true before the id check, so the switch stays on even when there is
        // no session user to register.
        this.profileViewModel.showNotifications.value = true

        val id = sessionViewModel.user.value?.id
        id ?: return

        // This uses the fragment's lifecycleScope rather than the view's, so the call can finish
        // after the view is gone and is cancelled only when the fragment itself is destroyed.
        this.lifecycleScope.launch {
            this@EditProfileFragment.firebaseTokenRepository.setUserId(id)
        }
    }
}
