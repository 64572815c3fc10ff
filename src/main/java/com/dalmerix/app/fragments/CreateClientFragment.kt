/*
 * A form screen for creating a client at a location. It collects name, email and phone and copies
 * each edit into CreateClientViewModel, then asks that view model to create the client using the
 * location slug from the fragment arguments. LiveData observers set up in onCreateView enable or
 * disable the inputs, and they receive success and error results as one-shot events. On success
 * the screen either hands the new client to the booking graph's shared BookViewModel and goes back
 * two screens, or shows a snackbar and goes back one.
 */
package com.dalmerix.app.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.dalmerix.app.R
import com.dalmerix.app.api.DalmerixApiErrorInfo
import com.dalmerix.app.databinding.FragmentCreateClientBinding
import com.dalmerix.app.extensions.dismissKeyboard
import com.dalmerix.app.extensions.emailIcon
import com.dalmerix.app.extensions.isEmailValid
import com.dalmerix.app.extensions.nameIcon
import com.dalmerix.app.extensions.phoneIcon
import com.dalmerix.app.models.SearchUser
import com.dalmerix.app.models.User
import com.dalmerix.app.models.displayName
import com.dalmerix.app.utils.Alert
import com.dalmerix.app.utils.SnackbarMessage
import com.dalmerix.app.viewmodels.BookViewModel
import com.dalmerix.app.viewmodels.CreateClientViewModel
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.androidx.viewmodel.koin.getViewModel

class CreateClientFragment : Fragment() {

    private val createClientViewModel: CreateClientViewModel by viewModel()

    // Shared with the other screens of the booking navigation graph
    val bookViewModel: BookViewModel by lazy {
        val owner = findNavController().getViewModelStoreOwner(R.id.book_graph)
        getKoin().getViewModel(owner, BookViewModel::class)
    }

    private lateinit var fragmentCreateClientBinding: FragmentCreateClientBinding

    private val snackbar: SnackbarMessage by inject()
    private val alert: Alert by inject()

    /**
     * A null slug makes createClient return without doing anything, so submitting has no effect
     * when the argument is missing.
     */
    private var locationSlug: String? = null
    private var isClientForBooking = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        fragmentCreateClientBinding = FragmentCreateClientBinding.inflate(layoutInflater)

        val view = fragmentCreateClientBinding.root

        locationSlug = arguments?.getString("locationSlug")
        // The elvis default covers a fragment created with no arguments bundle at all;
        // getBoolean's own default covers a bundle that lacks the key.
        isClientForBooking = arguments?.getBoolean("isClientForBooking", false) ?: false
        setHasOptionsMenu(true)

        // LiveData passes each observer its current value once viewLifecycleOwner starts, so the
        // initial enabled states are applied without an explicit render.
        setupDataEvents()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Text watchers must be attached before renderOnce, because the setText calls there then
        // pass through them and write the restored values back into the view model.
        setupUiEvents()
        renderOnce()
        updateSendEmailEnabledState()
    }

    // -------------------------------------------------------------------------
    // Data / lifecycle
    // -------------------------------------------------------------------------

    private fun setupDataEvents() {
        createClientViewModel.isCreating.observe(viewLifecycleOwner) {
            onIsCreatingChanged(it)
        }

        createClientViewModel.canAttempt.observe(viewLifecycleOwner) {
            onCanAttemptChanged(it)
        }

        // Each event is read once through getContentIfNotHandled, so re-observing after view
        // recreation does not replay an old error dialog or repeat the navigation.
        createClientViewModel.onCreateError.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let(::onError)
        }

        createClientViewModel.onCreated.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let(::onSuccess)
        }

        createClientViewModel.email.observe(viewLifecycleOwner) {
            updateSendEmailEnabledState()
        }
    }

    /**
     * While a request is in flight every input is locked and the keyboard is hidden, and the
     * checkbox is re-evaluated because its enabled state also depends on isCreating.
     */
    private fun onIsCreatingChanged(isCreating: Boolean) {
        if (isCreating) {
            dismissKeyboard()
        }

        fragmentCreateClientBinding.nameField.isEnabled = !isCreating
        fragmentCreateClientBinding.emailField.isEnabled = !isCreating
        fragmentCreateClientBinding.phoneField.isEnabled = !isCreating
        fragmentCreateClientBinding.submitButton.isEnabled = !isCreating

        updateSendEmailEnabledState()
    }

    private fun onCanAttemptChanged(canAttempt: Boolean) {
        fragmentCreateClientBinding.submitButton.isEnabled = canAttempt
    }

    /**
     * Called after the view is created, on every email change and on every isCreating change. A
     * null isCreating counts as not creating and a null email counts as empty, so the checkbox
     * starts disabled until a valid address is typed.
     */
    private fun updateSendEmailEnabledState() {
        val isCreating = createClientViewModel.isCreating.value ?: false
        val email = createClientViewModel.email.value.orEmpty()

        fragmentCreateClientBinding.sendEmail.isEnabled = !isCreating && email.isEmailValid()
    }

    // -------------------------------------------------------------------------
    // UI events
    // -------------------------------------------------------------------------

    private fun setupUiEvents() {
        fragmentCreateClientBinding.nameField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            // Every edit sends the whole field text to the view model, so the view model always
            // holds the latest input and keeps it when the view is recreated.
            override fun afterTextChanged(s: Editable?) {
                createClientViewModel.name.value = s.toString()
            }
        })

        fragmentCreateClientBinding.emailField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                createClientViewModel.email.value = s.toString()
            }
        })

        fragmentCreateClientBinding.phoneField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                createClientViewModel.phone.value = s.toString()
            }
        })

        // The checkbox state is written to the view model as it changes, and it is read back only
        // in renderOnce.
        fragmentCreateClientBinding.sendEmail.setOnCheckedChangeListener { _, isChecked ->
            createClientViewModel.sendEmail.value = isChecked
        }

        fragmentCreateClientBinding.submitButton.setOnClickListener {
            createClient()
        }
    }

    // -------------------------------------------------------------------------
    // Rendering / actions
    // -------------------------------------------------------------------------

    private fun createClient() {
        // The slug is captured once in onCreateView from the arguments.
        val slug = locationSlug ?: return
        createClientViewModel.createClient(slug)
    }

    private fun onSuccess(user: User) {
        if (isClientForBooking) {
            // The client is stored in the shared view model before navigating away, so the booking
            // screen that becomes visible can read it.
            bookViewModel.client.value = SearchUser(
                user.id,
                user.displayName,
                user.email,
                user.phone
            )

            // Two navigateUp calls pop this screen and the one beneath it, which returns the user
            // two levels up the back stack.
            findNavController().run {
                navigateUp()
                navigateUp()
            }
        } else {
            snackbar.success(R.string.create_client_success)

            findNavController().navigateUp()
        }
    }

    /**
     * For HTTP errors the server's textMessage is shown when present, with the generic text as
     * fallback. Every other error kind gets the generic text under the same title.
     */
    private fun onError(error: DalmerixApiErrorInfo) {
        when (error) {
            is DalmerixApiErrorInfo.Http -> {
                val message = error.textMessage
                    ?: getString(R.string.create_client_error_generic)

                alert.ok(message, getString(R.string.create_client_error_title))
            }

            else -> {
                alert.ok(
                    getString(R.string.create_client_error_generic),
                    getString(R.string.create_client_error_title)
                )
            }
        }
    }

    /**
     * Restores the inputs from the view model after view recreation. A null value passed to
     * setText leaves the field empty, and that field's watcher then stores an empty string back
     * into the view model.
     */
    private fun renderOnce() {
        fragmentCreateClientBinding.nameFieldLayout.startIconDrawable = nameIcon()
        fragmentCreateClientBinding.phoneFieldLayout.startIconDrawable = phoneIcon()
        fragmentCreateClientBinding.emailFieldLayout.startIconDrawable = emailIcon()

        fragmentCreateClientBinding.nameField.setText(createClientViewModel.name.value)
        fragmentCreateClientBinding.emailField.setText(createClientViewModel.email.value)
        fragmentCreateClientBinding.phoneField.setText(createClientViewModel.phone.value)
        fragmentCreateClientBinding.sendEmail.isChecked =
            createClientViewModel.sendEmail.value ?: false
    }
}
