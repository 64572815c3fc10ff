/*
 * Lets the user enter a price change for a booking and submits it through
 * ApplyPriceModificationViewModel. When the view is created, navigation arguments fill in the view
 * model's booking id, price modification and currency symbol. onViewCreated then attaches click
 * listeners, observes the view model's LiveData and makes currency the default amount type. The
 * amountType field, set by the two type buttons, and the mark-up toggle decide how the typed
 * amount is packed into a BookingPriceModification. While a request runs the submit button is
 * disabled; success shows a snackbar and pops back, and failure shows an alert chosen by the kind
 * of error.
 */
package com.dalmerix.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.dalmerix.app.R
import com.dalmerix.app.api.DalmerixApiErrorInfo
import com.dalmerix.app.databinding.FragmentApplyPriceModificationBinding
import com.dalmerix.app.extensions.dismissKeyboard
import com.dalmerix.app.models.BookingPriceModification
import com.dalmerix.app.models.BookingPriceModificationAmount
import com.dalmerix.app.utils.Alert
import com.dalmerix.app.utils.SnackbarMessage
import com.dalmerix.app.viewmodels.ApplyPriceModificationViewModel

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ApplyPriceModificationFragment : Fragment() {
    private val applyPriceModificationViewModel by viewModel<ApplyPriceModificationViewModel>()

    private lateinit var fragmentApplyPriceModificationBinding : FragmentApplyPriceModificationBinding

    /**
     * Holds "currency" or "percentage", as set by the type buttons; it stays null until
     * setupDefaultState runs.
     */
    private var amountType: String? = null

    private val snackbar by inject<SnackbarMessage>()

    private val alert by inject<Alert>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentApplyPriceModificationBinding = FragmentApplyPriceModificationBinding.inflate(layoutInflater)
        val view = fragmentApplyPriceModificationBinding.root
        // Arguments are copied here, before onViewCreated, so setupDefaultState can already read
        // the currency symbol from the view model.
        setupArguments()
        return view

    }

    private fun setupArguments() {
        // With no arguments bundle, all three view-model values stay unset.
        val arguments = arguments ?: return

        arguments["bookingId"]?.let {
            // Each cast throws if the key is present but holds another type.
            applyPriceModificationViewModel.bookingId.value = it as Int
        }

        arguments["priceModification"]?.let {
            applyPriceModificationViewModel.priceModification.value = it as BookingPriceModification
        }

        arguments["currencySymbol"]?.let {
            applyPriceModificationViewModel.currencySymbol.value = it as String
        }
    }

    private fun buildAndSendApplyPriceModificationRequest() {
        // An amount that is not a number, such as an empty one, or an unset type shows the
        // invalid-parameters alert and sends nothing.
        val amountValue = fragmentApplyPriceModificationBinding.priceModificationAmountValue.text.toString().toDoubleOrNull()
        if (amountValue != null && amountType != null) {
            // A checked mark-up toggle sends "addition"; otherwise the change is a discount and is
            // sent as "subtraction".
            val operation = if (fragmentApplyPriceModificationBinding.markUp.isChecked) "addition" else "subtraction"

            // Percentages are entered as whole numbers and sent as fractions
            val valueToSend = if (amountType == "percentage") {
                // For example, entering 15 as a percentage sends 0.15, while 15 as a currency
                // amount is sent as 15.0.
                amountValue / 100
            } else {
                amountValue
            }

            // The booking id must have come from the arguments; the !! throws if it was never set.
            val priceModification = BookingPriceModification(
                bookingID = applyPriceModificationViewModel.bookingId.value!!,
                operation = operation,
                amount = BookingPriceModificationAmount(
                    this.amountType!!,
                    valueToSend,
                    "",
                    ""
                )
            )

            // applyPriceModification takes no arguments, so the new value is stored on the view
            // model before the call.
            applyPriceModificationViewModel.priceModification.value = priceModification
            applyPriceModificationViewModel.applyPriceModification()
        } else {
            alert.ok(getString(R.string.booking_details_apply_discount_error_invalid_params))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUiEvents()
        setupDataEvents()
        // This runs after the listeners are attached. Setting isChecked in code does not fire a
        // click listener, so amountType and the prefix are also set directly.
        setupDefaultState()
    }

    private fun setupDefaultState() {
        amountType = "currency"
        fragmentApplyPriceModificationBinding.priceModificationAmountTypeCurrency.isChecked = true
        fragmentApplyPriceModificationBinding.priceModificationAmountValueInputLayout.prefixText = applyPriceModificationViewModel.currencySymbol.value
    }

    private fun setupUiEvents() {
        fragmentApplyPriceModificationBinding.priceModificationAmountTypeCurrency.setOnClickListener {
            amountType = "currency"
            fragmentApplyPriceModificationBinding.priceModificationAmountValueInputLayout.prefixText = applyPriceModificationViewModel.currencySymbol.value
        }

        fragmentApplyPriceModificationBinding.priceModificationAmountTypePercentage.setOnClickListener {
            amountType = "percentage"
            fragmentApplyPriceModificationBinding.priceModificationAmountValueInputLayout.prefixText = "%"
        }

        // Only the button label follows the toggle; the operation itself is read from markUp when
        // the user submits.
        fragmentApplyPriceModificationBinding.markUp.setOnClickListener {
            if (fragmentApplyPriceModificationBinding.markUp.isChecked) {
                fragmentApplyPriceModificationBinding.applyPriceModificationSubmitButton.text = getString(R.string.booking_details_price_modification_submit_apply_markup)
            } else {
                fragmentApplyPriceModificationBinding.applyPriceModificationSubmitButton.text = getString(R.string.booking_details_price_modification_submit_apply_discount)
            }
        }

        fragmentApplyPriceModificationBinding.applyPriceModificationSubmitButton.setOnClickListener {
            buildAndSendApplyPriceModificationRequest()
        }
    }

    private fun setupDataEvents() {
        // Observers are bound to viewLifecycleOwner, so they stop when the fragment's view is
        // destroyed.
        applyPriceModificationViewModel.isApplyingPriceModification.observe(viewLifecycleOwner) { isChanging ->
            onIsApplyingPriceModificationChanged(isChanging)
        }

        applyPriceModificationViewModel.onPriceModificationApplied.observe(viewLifecycleOwner) {
            // Only non-null content from getContentIfNotHandled triggers the success handling.
            it?.getContentIfNotHandled()?.let {
                onPriceModificationApplied()
            }
        }

        applyPriceModificationViewModel.onApplyPriceModificationError.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let {
                onApplyPriceModificationError(it)
            }
        }
    }

    private fun onIsApplyingPriceModificationChanged(isChanging: Boolean) {
        // Keeping the button disabled while a request is running blocks a second submission.
        fragmentApplyPriceModificationBinding.applyPriceModificationSubmitButton.isEnabled = !isChanging
    }

    private fun onPriceModificationApplied() {
        // The keyboard is dismissed before the snackbar appears and the fragment pops back.
        dismissKeyboard()
        snackbar.success(getString(R.string.booking_details_apply_price_modification_success_message))
        findNavController().popBackStack()
    }

    private fun onApplyPriceModificationError(dalmerixApiErrorInfo: DalmerixApiErrorInfo) {
        // HTTP errors get the generic API message and title; any other kind gets the
        // price-modification message under the approve error title.
        when (dalmerixApiErrorInfo) {
            is DalmerixApiErrorInfo.Http -> alert.ok(getString(R.string.api_error_generic), getString(R.string.api_error_title))
            else -> alert.ok(getString(R.string.booking_details_apply_price_modification_error_generic), getString(R.string.booking_details_approve_error_title))
        }
    }
}
