/*
 * Lets the user change their password by syncing three text fields with ChangePasswordViewModel
 * and submitting from a save item in the options menu. Text watchers copy each edit into the view
 * model, and observers on its LiveData update the screen: canAttempt refreshes the menu,
 * isChangingPassword locks the fields, doPasswordsMatch sets the confirm-field error, and one-shot
 * events show a snackbar and, on success, leave the screen. The user id comes from
 * SessionViewModel, which is shared at activity scope. renderUiOnce runs before the watchers are
 * attached, so restoring the saved text does not write it back into the view model.
 */
package com.dalmerix.app.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.dalmerix.app.R
import com.dalmerix.app.api.DalmerixApiErrorInfo
import com.dalmerix.app.databinding.FragmentChangePasswordBinding
import com.dalmerix.app.utils.SnackbarMessage
import com.dalmerix.app.viewmodels.ChangePasswordViewModel
import com.dalmerix.app.viewmodels.SessionViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangePasswordFragment: Fragment() {
    /**
     * Set in onCreateView; any use before that throws because the property is lateinit.
     */
    private lateinit var fragmentChangePasswordBinding: FragmentChangePasswordBinding

    /**
     * sharedViewModel scopes this to the hosting activity, while viewModel scopes the one below to
     * this fragment alone.
     */
    private val sessionViewModel: SessionViewModel by sharedViewModel()
    private val changePasswordViewModel: ChangePasswordViewModel by viewModel()
    private val snackbar: SnackbarMessage by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent container, so the root is returned unattached and the fragment
        // manager adds it.
        fragmentChangePasswordBinding = FragmentChangePasswordBinding.inflate(layoutInflater)
        val rootView = fragmentChangePasswordBinding.root
        // Without this, the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are never
        // called.
        setHasOptionsMenu(true)
        return rootView
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.change_password_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            // Returning true marks the save tap as handled, so it is not passed on.
            R.id.change_password_save_menu_item -> {
                changePassword()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun changePassword() {
        // Checked again here because the menu's enabled state can lag behind; a null value counts
        // as not allowed.
        if(changePasswordViewModel.canAttempt.value != true) {
            return
        }

        // With no signed-in user id, the tap does nothing.
        val userId = sessionViewModel.userId ?: return
        changePasswordViewModel.changePassword(userId)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Recomputed each time invalidateOptionsMenu runs. Save is enabled only if canAttempt is
        // true and no change is in progress; a null isChangingPassword counts as idle.
        menu.findItem(R.id.change_password_save_menu_item).isEnabled =
            changePasswordViewModel.canAttempt.value == true && changePasswordViewModel.isChangingPassword.value != true
        super.onPrepareOptionsMenu(menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        renderUiOnce()
        setupUiEvents()
        setupDataEvents()
    }

    private fun renderUiOnce() {
        fragmentChangePasswordBinding.apply {
            // Restores text kept in the view model when the view is recreated; a null value shows
            // an empty field.
            currentPasswordField.setText(changePasswordViewModel.currentPassword.value)
            newPasswordField.setText(changePasswordViewModel.newPassword.value)
            confirmPasswordField.setText(changePasswordViewModel.confirmPassword.value)
        }
    }

    private fun setupUiEvents() {
        fragmentChangePasswordBinding.apply {
            currentPasswordField.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Every keystroke replaces the stored value with the field's full current
                    // text.
                    changePasswordViewModel.currentPassword.value = s.toString()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            newPasswordField.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    changePasswordViewModel.newPassword.value = s.toString()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            confirmPasswordField.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    changePasswordViewModel.confirmPassword.value = s.toString()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
    }

    private fun setupDataEvents() {
        // The new value is not used; the observer only forces onPrepareOptionsMenu to run again.
        changePasswordViewModel.canAttempt.observe(viewLifecycleOwner) { canAttempt ->
            onCanAttemptChanged()
        }
        changePasswordViewModel.onPasswordChanged.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let {
                onPasswordChanged()
            }
        }
        changePasswordViewModel.onPasswordChangeError.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let { error ->
                onPasswordChangeError(error)
            }
        }
        changePasswordViewModel.isChangingPassword.observe(viewLifecycleOwner) { isChanging ->
            onIsChanging(isChanging)
        }
        changePasswordViewModel.doPasswordsMatch.observe(viewLifecycleOwner) { passwordMatch ->
            fragmentChangePasswordBinding.apply {
                // A false value shows the mismatch message under the confirm field, and true
                // clears it.
                confirmPasswordLayout.error = if(!passwordMatch) getString(R.string.password_confirm_match) else null
            }
        }
    }

    private fun onIsChanging(isChanging: Boolean) {
        fragmentChangePasswordBinding.apply {
            // The fields are locked while a request is in flight and unlocked when it ends.
            currentPasswordField.isEnabled = !isChanging
            newPasswordField.isEnabled = !isChanging
            confirmPasswordField.isEnabled = !isChanging
        }
    }

    private fun onCanAttemptChanged() {
        requireActivity().invalidateOptionsMenu()
    }

    private fun onPasswordChanged() {
        val successMessage = getString(R.string.change_password_success_message)
        snackbar.success(successMessage)

        // After success, the screen pops itself off the navigation back stack.
        findNavController().popBackStack()
    }

    private fun onPasswordChangeError(error: DalmerixApiErrorInfo) {
        // Only the wrong-old-password error gets its own message; every other error shows the
        // generic one.
        if(error == DalmerixApiErrorInfo.ChangingPasswordOldPasswordWrong) {
            snackbar.error(R.string.change_password_wrong_message)
        } else {
            snackbar.error(R.string.change_password_error_message)
        }
    }
}
