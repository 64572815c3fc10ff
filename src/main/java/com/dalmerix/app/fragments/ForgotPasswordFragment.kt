/*
 * Lets the user request a password reset by email and reports the outcome. The email field and
 * submit button are bound to ForgotViewModel: typing writes into its email, canSubmit enables the
 * button, and isRequesting locks the field. A click launches a coroutine that awaits the view
 * model's request. Success shows a snackbar and navigates back, and an API error shows an alert
 * chosen by its error info.
 */
package com.dalmerix.app.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.dalmerix.app.R
import com.dalmerix.app.api.DalmerixApiErrorInfo
import com.dalmerix.app.api.DalmerixApiException
import com.dalmerix.app.databinding.FragmentForgotPasswordBinding
import com.dalmerix.app.extensions.dismissKeyboard
import com.dalmerix.app.extensions.emailIcon
import com.dalmerix.app.utils.Alert
import com.dalmerix.app.utils.SnackbarMessage
import com.dalmerix.app.viewmodels.ForgotViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ForgotPasswordFragment : Fragment() {

    private val forgotViewModel by viewModel<ForgotViewModel>()

    private val snackbar: SnackbarMessage by inject()
    private val alert: Alert by inject()

    /**
     * Assigned in onCreateView, so it is only safe to touch from onViewCreated onward.
     */
    private lateinit var fragmentForgotPasswordBinding: FragmentForgotPasswordBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentForgotPasswordBinding = FragmentForgotPasswordBinding.inflate(layoutInflater)
        return fragmentForgotPasswordBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The text watcher is attached before renderUiOnce calls setText, so the restored text
        // also fires afterTextChanged and is written back to the view model's email.
        setupDataEvents()
        setupUiEvents()
        renderUiOnce()
    }

    private fun renderUiOnce() {
        fragmentForgotPasswordBinding.loginEmailField.setText(forgotViewModel.email.value)
        fragmentForgotPasswordBinding.loginEmailLayout.startIconDrawable = emailIcon()
    }

    private fun setupDataEvents() {
        // A null canSubmit is passed to isEnabled only once LiveData has a value, so the button
        // keeps its layout state until the first emission.
        forgotViewModel.canSubmit.observe(viewLifecycleOwner) { fragmentForgotPasswordBinding.signUpSubmitButton.isEnabled = it }
        // The email field stays disabled while a request is running or its state is unknown
        forgotViewModel.isRequesting.observe(viewLifecycleOwner) { fragmentForgotPasswordBinding.loginEmailField.isEnabled = it == false }
    }

    private fun setupUiEvents() {
        fragmentForgotPasswordBinding.signUpSubmitButton.setOnClickListener {
            submit()
        }

        fragmentForgotPasswordBinding.loginEmailField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                forgotViewModel.email.value = s.toString()
            }
        })
    }

    private fun onSuccess() {
        snackbar.success(R.string.forgot_success_message)
        findNavController().navigateUp()
    }

    /**
     * Runs in the view lifecycle scope, so leaving the screen cancels a pending request instead of
     * updating a destroyed view.
     */
    private fun submit() = viewLifecycleOwner.lifecycleScope.launch {
            this@ForgotPasswordFragment.dismissKeyboard()

            // Checked again inside the coroutine, because the click may arrive after canSubmit has
            // changed; a null value counts as not allowed.
            if (forgotViewModel.canSubmit.value != true) return@launch

            try {
                // await suspends until the request's Deferred completes and rethrows its failure
                // here, so onSuccess runs only after a completed request.
                forgotViewModel.forgotPassword().await()
                onSuccess()
            } catch (e: DalmerixApiException) {
                // Only Timeout gets its own message; every other error info, including unmatched
                // ones, shows the generic failure.
                when (e.info) {
                    is DalmerixApiErrorInfo.Unauthorized -> {
                        alert.ok(getString(R.string.forgot_failure_generic))
                    }
                    is DalmerixApiErrorInfo.Http -> {
                        alert.ok(getString(R.string.forgot_failure_generic))
                    }
                    is DalmerixApiErrorInfo.Deserialization -> {
                        alert.ok(getString(R.string.forgot_failure_generic))
                    }
                    is DalmerixApiErrorInfo.Timeout -> {
                        alert.ok(getString(R.string.error_api_timeout))
                    }
                    is DalmerixApiErrorInfo.Unknown -> {
                        alert.ok(getString(R.string.forgot_failure_generic))
                    }
                    else -> alert.ok(getString(R.string.forgot_failure_generic))
                }
            } catch (e: CancellationException) {
                // CancellationException is an Exception, so without this earlier catch the generic
                // handler below would swallow cancellation and show an alert on a leaving screen.
                throw e
            } catch (_: Exception) {
                // Any exception other than DalmerixApiException gets the same generic alert.
                alert.ok(getString(R.string.forgot_failure_generic))
            }
        }
}
