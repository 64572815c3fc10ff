/*
 * Runs a sign-up form whose state lives in SignUpViewModel. Text fields, the terms switch and the
 * tabs push each change into that view model's LiveData. Observers on the same view model then
 * enable controls, show errors and toggle the two form panels. onViewCreated wires observers
 * first, then input listeners, then copies the stored values back into the fields, so a recreated
 * view shows what was typed before. After a successful sign-up the email is handed to the
 * activity-scoped SessionViewModel and the fragment navigates up.
 */
package com.dalmerix.app.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.tabs.TabLayout
import com.dalmerix.app.R
import com.dalmerix.app.api.DalmerixApiErrorInfo
import com.dalmerix.app.databinding.FragmentSignUpBinding
import com.dalmerix.app.extensions.dismissKeyboard
import com.dalmerix.app.extensions.emailIcon
import com.dalmerix.app.extensions.nameIcon
import com.dalmerix.app.extensions.passwordIcon
import com.dalmerix.app.extensions.phoneIcon
import com.dalmerix.app.models.User
import com.dalmerix.app.utils.Alert
import com.dalmerix.app.utils.Opener
import com.dalmerix.app.viewmodels.SessionViewModel
import com.dalmerix.app.viewmodels.SignUpViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SignUpFragment : Fragment() {

    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException, so it is only touched from onViewCreated onward.
     */
    private lateinit var fragmentSignUpBinding: FragmentSignUpBinding

    /**
     * viewModel() scopes this to the fragment, so the form values survive view recreation but not
     * leaving the screen.
     */
    private val signUpViewModel: SignUpViewModel by viewModel()
    /**
     * sharedViewModel() scopes this to the host activity, which lets signupEmail outlive this
     * fragment after navigateUp.
     */
    private val sessionViewModel: SessionViewModel by sharedViewModel()
    private val opener: Opener by inject()
    private val alert: Alert by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentSignUpBinding = FragmentSignUpBinding.inflate(layoutInflater)
        // This root becomes the view handed to onViewCreated.
        return fragmentSignUpBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached before renderUiOnce, so its setText calls fire the watchers and
        // write the same values back into the view model.
        setupDataEvents()
        setupUiEvents()
        renderUiOnce()
    }

    /**
     * One-time copy of view model state into widgets; later changes reach the widgets only through
     * the observers in setupDataEvents.
     */
    private fun renderUiOnce() {

        fragmentSignUpBinding.also {
            it.signUpNameField.setText(signUpViewModel.name.value)
            it.signUpEmailField.setText(signUpViewModel.email.value)
            it.signUpPhoneField.setText(signUpViewModel.phone.value)
            it.signUpPasswordField.setText(signUpViewModel.password.value)
            it.signUpConfirmPasswordField.setText(signUpViewModel.confirmPassword.value)
            // Comparing with true maps a null value to false, so an unset flag leaves the switch
            // off.
            it.signUpAcceptSwitch.isChecked = signUpViewModel.acceptTos.value == true
            // A null canAttempt leaves the button disabled until the canAttempt observer delivers
            // a value.
            it.signInButton.isEnabled = signUpViewModel.canAttempt.value == true
            it.signUpLayoutNameField.setStartIconDrawable(nameIcon())
            it.signUpLayoutEmailField.setStartIconDrawable(emailIcon())
            it.signUpLayoutPhoneField.setStartIconDrawable(phoneIcon())
            it.signUpLayoutPasswordField.setStartIconDrawable(passwordIcon())
            it.signupLayoutConfirmPasswordField.setStartIconDrawable(passwordIcon())
        }

    }

    private fun setupDataEvents() {

        signUpViewModel.onError.observe(viewLifecycleOwner) {
            val title = getString(R.string.signup_error_title)
            // Only an Http error with its own text message shows that message. Any other case,
            // including a null result from getContentIfNotHandled, falls to the generic text.
            when (val info = it?.getContentIfNotHandled()) {
                is DalmerixApiErrorInfo.Http -> {
                    alert.ok(info.textMessage ?: getString(R.string.signup_error_generic), title)
                }
                else -> alert.ok(getString(R.string.signup_error_generic), title)
            }
        }

        // Every input and the button are disabled while a request runs. The keyboard is dismissed
        // only when a request starts.
        signUpViewModel.isRequesting.observe(viewLifecycleOwner) { requesting ->
            if (requesting) dismissKeyboard()
            fragmentSignUpBinding.also {
                it.signUpNameField.isEnabled = !requesting
                it.signUpEmailField.isEnabled = !requesting
                it.signUpPhoneField.isEnabled = !requesting
                it.signUpPasswordField.isEnabled = !requesting
                it.signUpConfirmPasswordField.isEnabled = !requesting
                it.signUpAcceptSwitch.isEnabled = !requesting
                it.signInButton.isEnabled = !requesting
            }
        }

        signUpViewModel.onSuccess.observe(viewLifecycleOwner) {
            // A null result from getContentIfNotHandled returns early, so no alert or navigation
            // happens for it.
            val user: User = it.getContentIfNotHandled() ?: return@observe
            alert.ok(getString(R.string.signup_success_message))
            // The email is read before navigateUp, while this fragment's view model still holds
            // it.
            sessionViewModel.signupEmail.value = signUpViewModel.email.value
            NavHostFragment.findNavController(this).navigateUp()
        }

        // Index 0 shows the client panel and 1 the business panel; any other value, say 2, hides
        // both.
        signUpViewModel.tabIndex.observe(viewLifecycleOwner) { index ->
            fragmentSignUpBinding.also {
                it.signUpContentClient.visibility =
                    if (index == 0) View.VISIBLE else View.GONE
                it.signUpContentBusiness.visibility =
                    if (index == 1) View.VISIBLE else View.GONE
            }
        }

        signUpViewModel.canAttempt.observe(viewLifecycleOwner) {
            fragmentSignUpBinding.signInButton.isEnabled = it
        }

        // ok false sets the mismatch text under the confirm field, and true clears it by setting
        // null.
        signUpViewModel.doPasswordsMatch.observe(viewLifecycleOwner) { ok ->
            fragmentSignUpBinding.also {
                it.signupLayoutConfirmPasswordField.error =
                    if (!ok) getString(R.string.password_confirm_match) else null
            }
        }

    }

    private fun setupUiEvents() {

        fragmentSignUpBinding.also {

            // Each of the five watchers acts only in afterTextChanged and pushes the field's whole
            // current text into the matching LiveData, so the view model always holds the latest
            // value.
            it.signUpNameField.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    signUpViewModel.name.value = s.toString()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) = Unit

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) = Unit
            })

            it.signUpEmailField.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    signUpViewModel.email.value = s.toString()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) = Unit

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) = Unit
            })

            it.signUpPhoneField.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    signUpViewModel.phone.value = s.toString()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) = Unit

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) = Unit
            })

            it.signUpPasswordField.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    signUpViewModel.password.value = s.toString()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) = Unit

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) = Unit
            })

            it.signUpConfirmPasswordField.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    signUpViewModel.confirmPassword.value = s.toString()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) = Unit

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) = Unit
            })

            // The switch state goes straight into acceptTos; canAttempt can then re-enable or
            // disable the button.
            it.signUpAcceptSwitch.setOnCheckedChangeListener { _, isChecked ->
                signUpViewModel.acceptTos.value = isChecked
            }

            it.signUpTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Position 1 calls chooseAdminTab and every other position calls
                    // chooseClientTab; the panels change only when tabIndex is observed.
                    if (tab.position == 1) signUpViewModel.chooseAdminTab() else signUpViewModel.chooseClientTab()
                }

                override fun onTabUnselected(tab: TabLayout.Tab) = Unit
                override fun onTabReselected(tab: TabLayout.Tab) = Unit
            })

            // Opens the policies page through ACTION_VIEW, which relies on an installed app that
            // can handle the link.
            it.signUpTosButton.setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://signup.example/policies/")
                startActivity(intent)
            }

            it.signInButton.setOnClickListener {
                // Results come back only through the isRequesting, onError and onSuccess observers
                // registered above.
                signUpViewModel.signup()
            }

        }

    }

}
