/*
 * Runs the login screen: the email and password fields are two-way bound to LoginViewModel through
 * text watchers, and submit() runs the login call in a view-scoped coroutine. The result is routed
 * by onLoginResponse to an activation alert, a terms dialog, or MainActivity.signInWithUser. A
 * biometrics button is shown only when the device supports it and UserPersistence holds both an
 * email and a password; a successful scan fills the fields from those stored values and submits.
 * The prompt is built in onCreate, then onViewCreated attaches observers and listeners before
 * renderUiOnce restores the field text, so those setText calls pass through the watchers and write
 * the same values back to the view model.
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
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.afollestad.materialdialogs.MaterialDialog
import com.dalmerix.app.MainActivity
import com.dalmerix.app.R
import com.dalmerix.app.api.DalmerixApiErrorInfo
import com.dalmerix.app.api.DalmerixApiException
import com.dalmerix.app.databinding.FragmentLoginBinding
import com.dalmerix.app.extensions.dismissKeyboard
import com.dalmerix.app.extensions.emailIcon
import com.dalmerix.app.extensions.passwordIcon
import com.dalmerix.app.extensions.scrollToBottom
import com.dalmerix.app.models.CredentialResponse
import com.dalmerix.app.utils.Alert
import com.dalmerix.app.utils.Opener
import com.dalmerix.app.utils.SnackbarMessage
import com.dalmerix.app.utils.UserPersistence
import com.dalmerix.app.viewmodels.LoginViewModel
import com.dalmerix.app.viewmodels.SessionViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginFragment : Fragment() {

    private lateinit var fragmentLoginBinding: FragmentLoginBinding
    /**
     * Built in onCreate, so it exists before any click on the biometrics button can call
     * authenticate on it.
     */
    private lateinit var biometricPrompt: BiometricPrompt

    private val loginViewModel: LoginViewModel by viewModel()
    private val sessionViewModel: SessionViewModel by sharedViewModel()
    private val snackbar: SnackbarMessage by inject()
    private val opener: Opener by inject()
    private val alert: Alert by inject()
    private val userPersistence: UserPersistence by inject()

    /**
     * Both navigation lambdas go through the generated LoginFragmentDirections actions on this
     * fragment's NavController.
     */
    private val navigateToForgotPassword = {
        val direction = LoginFragmentDirections.actionForgotPassword()
        this.findNavController().navigate(direction)
    }

    private val navigateToSignup = {
        val direction = LoginFragmentDirections.actionSignUp()
        this.findNavController().navigate(direction)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentLoginBinding = FragmentLoginBinding.inflate(layoutInflater)
        return fragmentLoginBinding.root
    }

    /**
     * True only for BIOMETRIC_SUCCESS, so any other status from BiometricManager keeps the
     * biometrics button hidden.
     */
    fun canAuthenticateWithBiometrics(): Boolean {
        val biometricManager = BiometricManager.from(requireContext())
        return biometricManager.canAuthenticate() ==
            BiometricManager.BIOMETRIC_SUCCESS
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupDataEvents()
        setupUiEvents()
        renderUiOnce()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        biometricPrompt = createBiometricsPrompt()
    }

    private fun renderUiOnce() {
        with(fragmentLoginBinding) {
            loginEmailField.setText(loginViewModel.email.value)
            passwordField.setText(loginViewModel.password.value)

            loginEmailLayout.startIconDrawable = this@LoginFragment.emailIcon()
            loginPasswordLayout.startIconDrawable = this@LoginFragment.passwordIcon()

            // All three checks must pass; for example, a stored email with a null or empty stored
            // password gives GONE.
            val canUseBiometrics = canAuthenticateWithBiometrics() && userPersistence.email.isNullOrEmpty().not() && userPersistence.password.isNullOrEmpty().not()
            loginBiometricsButton.visibility = if(canUseBiometrics) View.VISIBLE else View.GONE
        }
    }

    private fun setupUiEvents() {
        with(fragmentLoginBinding) {
            signInButton.setOnClickListener { submit() }
            loginForgotPasswordButton.setOnClickListener { navigateToForgotPassword() }
            loginSignUpButton.setOnClickListener { navigateToSignup() }

            // Gaining focus on the email field scrolls loginScreenScrollView to its bottom; losing
            // focus does nothing.
            loginEmailField.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    loginScreenScrollView.scrollToBottom()
                }
            }

            // Each edit copies the whole field text into the view model, which is how typed or
            // programmatically set text reaches login().
            loginEmailField.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    loginViewModel.email.value = s.toString()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            passwordField.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    loginViewModel.password.value = s.toString()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            loginBiometricsButton.setOnClickListener {
                beginBiometricAuthentication()
            }
        }
    }

    private fun setupDataEvents() {
        // A sign-up email shared through the activity-scoped SessionViewModel pre-fills the field;
        // null or blank values are ignored, so the current text is left as it is.
        sessionViewModel.signupEmail.observe(viewLifecycleOwner) { email ->
            if (email == null) return@observe
            if (email.isBlank()) return@observe
            fragmentLoginBinding.loginEmailField.setText(email)
        }

        // signInButton.isEnabled is also written by the canSubmit observer below, so the button
        // reflects whichever LiveData emitted last.
        loginViewModel.isCommunicatingWithApi.observe(viewLifecycleOwner) { waiting ->
            val enabled = !waiting
            with(fragmentLoginBinding) {
                signInButton.isEnabled = enabled
                loginForgotPasswordButton.isEnabled = enabled
                loginSignUpButton.isEnabled = enabled
                loginEmailField.isEnabled = enabled
                passwordField.isEnabled = enabled
            }
        }

        loginViewModel.canSubmit.observe(viewLifecycleOwner) { canSubmit ->
            fragmentLoginBinding.signInButton.isEnabled = canSubmit
        }
    }

    /**
     * Confirmation is not required, so a passive biometric such as a face match completes without
     * an extra tap; the negative button dismisses the prompt.
     */
    private fun beginBiometricAuthentication() {
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.login_biometrics_android_title))
            .setSubtitle(getString(R.string.login_biometrics_android_subtitle))
            .setNegativeButtonText(getString(R.string.login_biometrics_android_negative_button_text))
            .setConfirmationRequired(false)
            .build()
        biometricPrompt.authenticate(promptInfo)
    }

    private fun onLoginButNotActivatedYet() {
        // show a alertDialog
        val title = getString(R.string.login_activation_error_title)
        val message = getString(R.string.login_activation_error_message)
        alert.ok(message, title)
    }

    /**
     * Agreeing runs acceptTerms with this response; choosing review opens the policies page with
     * an ACTION_VIEW intent and leaves the user logged out.
     */
    private fun onLoginButPolicyNotAcceptedYet(response: CredentialResponse) {
        MaterialDialog(requireContext()).show {
            title(R.string.signup_terms_alert_title)
            message(R.string.signup_terms_alert_message)
            positiveButton(R.string.signup_terms_alert_button_agree) { acceptTerms(response) }
            negativeButton(R.string.signup_terms_alert_button_review) {
                Intent(Intent.ACTION_VIEW).also {
                    it.data = Uri.parse("https://booking-app.example/policies/")
                }.also {
                    startActivity(it)
                }
            }
        }
    }

    /**
     * Assumes the fragment is hosted by MainActivity; any other host makes the cast throw.
     */
    private fun onLoginSuccess(response: CredentialResponse) {
        val activity = requireActivity() as MainActivity
        activity.signInWithUser(response.user)
    }

    /**
     * Activation is checked before policies, so a user who is neither activated nor has accepted
     * the policies sees only the activation alert.
     */
    private fun onLoginResponse(response: CredentialResponse) {
        if (response.user.isActivated.not()) return onLoginButNotActivatedYet()
        if (response.user.policiesAccepted.not()) return onLoginButPolicyNotAcceptedYet(response)
        onLoginSuccess(response)
    }

    /**
     * Unauthorized and an HTTP 404 both show the incorrect-credentials message; any other HTTP
     * status shows the unknown title string, and every remaining case shows the unknown message.
     */
    private fun onLoginFailure(apiErrorInfo: DalmerixApiErrorInfo) {
        when (apiErrorInfo) {
            is DalmerixApiErrorInfo.Unauthorized -> snackbar.error(R.string.login_error_incorrect_message)
            is DalmerixApiErrorInfo.Timeout -> snackbar.error(R.string.error_api_timeout)
            is DalmerixApiErrorInfo.Http -> {
                if (apiErrorInfo.statusCode == 404) {
                    snackbar.error(R.string.login_error_incorrect_message)
                } else {
                    snackbar.error(R.string.login_error_unknown_title)
                }
            }
            else -> snackbar.error(R.string.login_error_unknown_message)
        }
    }

    /**
     * After the server records acceptance, submit() logs in again with the current field values
     * rather than reusing the earlier response.
     */
    private fun acceptTerms(response: CredentialResponse) {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                loginViewModel.acceptTerms(response.userId).await()
                submit()
            } catch (e: DalmerixApiException) {
                snackbar.error(R.string.signup_terms_alert_error)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that destroying the view stops the coroutine instead
                // of surfacing as a terms error; the generic catch placed after it would otherwise
                // absorb it.
                throw e
            } catch (e: Exception) {
                snackbar.error(R.string.signup_terms_alert_error)
            }
        }
    }

    private fun submit() {
        // The keyboard is dismissed even when the early return below refuses the submission.
        dismissKeyboard()

        // A null canSubmit value counts as false, so nothing is sent before the view model has
        // produced a value.
        if (loginViewModel.canSubmit.value != true) return

        // Tied to the view lifecycle, so a pending login is cancelled when the view is destroyed
        // and no UI handler runs afterwards.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = loginViewModel.login().await()
                onLoginResponse(response)
            } catch (e: DalmerixApiException) {
                onLoginFailure(e.info)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Any non-API exception is reported as Unknown, which falls through to the generic
                // error message in onLoginFailure.
                onLoginFailure(DalmerixApiErrorInfo.Unknown)
            }
        }
    }

    /**
     * Callbacks run on the main executor, so they can touch views directly; only success is
     * overridden, so errors and failed matches leave the screen unchanged.
     */
    private fun createBiometricsPrompt() = BiometricPrompt(this,
        ContextCompat.getMainExecutor(requireContext()),
        object : BiometricPrompt.AuthenticationCallback() {

            override fun onAuthenticationSucceeded(
                result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)

                // Setting the text fires the watchers, which load the stored credentials into
                // LoginViewModel before submit() checks canSubmit and calls login().
                fragmentLoginBinding.loginEmailField.setText(userPersistence.email)
                fragmentLoginBinding.passwordField.setText(userPersistence.password)
                submit()
            }
        })
}
