/*
 * Runs the payment step of a booking flow. It derives a PaymentState from the shared booking view
 * model (pending or booked booking, the isBooking flag, the location and the user's choices) and
 * hands that state to a list adapter; in the Confirmed state it also sets the action bar title.
 * Adapter callbacks lead to skipping payment, paying with a saved card, or entering a new card
 * through a Stripe dialog or Square card entry. Each purchase runs in the view model's scope and
 * either posts a booking-created event or shows an alert. The event bus is registered from
 * onResume to onPause, and each onResume also checks for a finished Square card entry.
 */
package com.dalmerix.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.dalmerix.app.MainActivity
import com.dalmerix.app.R
import com.dalmerix.app.adapters.PaymentState
import com.dalmerix.app.adapters.PaymentsAdapter
import com.dalmerix.app.api.DalmerixApiErrorInfo
import com.dalmerix.app.api.DalmerixApiException
import com.dalmerix.app.databinding.FragmentPayWithCreditCardBinding
import com.dalmerix.app.databinding.FragmentPaymentsBinding
import com.dalmerix.app.models.Booking
import com.dalmerix.app.models.BookingLogic
import com.dalmerix.app.models.PaymentGateway
import com.dalmerix.app.models.User
import com.dalmerix.app.utils.Alert
import com.dalmerix.app.utils.PaymentTitles
import com.dalmerix.app.utils.DalmerixEventBus
import com.dalmerix.app.viewmodels.BookViewModel
import com.dalmerix.app.viewmodels.BookWithSquareResult
import com.dalmerix.app.viewmodels.SessionViewModel
import com.stripe.android.model.Card
import com.stripe.android.view.CardMultilineWidget
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import com.dalmerix.app.extensions.sharedGraphViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * LiveData observers call render() whenever the shared booking state changes, and the adapter
 * callbacks write the user's choices back into bookViewModel before rendering again.
 */
class PaymentsFragment : Fragment() {

    private lateinit var fragmentPaymentsBinding: FragmentPaymentsBinding
    /**
     * Inflated once per onCreateView; its root becomes the custom view of every Stripe dialog that
     * beginPayWithStripe builds for this view.
     */
    private lateinit var fragmentPayWithCreditCardBinding: FragmentPayWithCreditCardBinding
    /**
     * Created in onCreateView; render() reaches it through a safe call, so it does nothing while
     * the adapter is null.
     */
    private var paymentsAdapter: PaymentsAdapter? = null
    private val sessionViewModel: SessionViewModel by sharedViewModel()
    /**
     * Scoped to the book_graph navigation graph, so other screens in that graph see the same
     * booking state.
     */
    val bookViewModel: BookViewModel by sharedGraphViewModel(R.id.book_graph)

    val alert: Alert by inject()

    /**
     * Holds the most recent Stripe dialog. The isBooking observer, disableDialog, reEnableDialog,
     * onPaymentTokenReceived and the dismiss event all act on it.
     */
    private var stripeDialog: MaterialDialog? = null

    val paymentTitles: PaymentTitles by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        fragmentPaymentsBinding = FragmentPaymentsBinding.inflate(layoutInflater)
        fragmentPayWithCreditCardBinding = FragmentPayWithCreditCardBinding.inflate(layoutInflater)

        val view = fragmentPaymentsBinding.root

        // Needed so that onCreateOptionsMenu is called, which then clears the menu.
        setHasOptionsMenu(true)

        paymentsAdapter = PaymentsAdapter(
            context = requireContext(),
            onUseNewCreditCard = ::beginPayWithNewCreditCard,
            onUseExistingCreditCard = ::payWithExistingCreditCard,
            onSkip = ::skip,
            onCancellationProtectionAgree = ::agreedToCancellationProtection,
            onToggleOptionalPayment = ::toggleOptionalPayment,
        )

        return view
    }

    private fun setupDataEvents() {
        bookViewModel.onPending.observe(viewLifecycleOwner) {
            render()
        }
        bookViewModel.isBooking.observe(viewLifecycleOwner) { isBooking ->
            render()
            // While the dialog is showing, the card widget is disabled for the duration of a
            // booking, so the card cannot be edited mid-submission.
            stripeDialog?.let { d: MaterialDialog ->
                if (!d.isShowing) return@let
                val cardInputWidget = d.findViewById<CardMultilineWidget>(R.id.card_input_widget)
                cardInputWidget?.isEnabled = !isBooking
            }
        }
        bookViewModel.paymentToken.observe(viewLifecycleOwner) {
            // A null or empty token is ignored; a non-empty one closes the Stripe dialog.
            if (!it.isNullOrEmpty()) {
                onPaymentTokenReceived()
            }
        }
    }

    // Derives the screen state from the pending/booked booking and the booking progress flags.
    private fun getPaymentState(): PaymentState {
        val pendingBooking: Booking? = bookViewModel.onPending.value?.peekContent()
        val bookedBooking: Booking? = bookViewModel.onBooked.value?.peekContent()
        val isBooking = bookViewModel.isBooking.value ?: false
        // Without a location nothing else is checked, and the screen is Empty even if a booking
        // exists.
        val location = bookViewModel.location.value ?: return PaymentState.Empty
        val showCancellationProtection = pendingBooking?.cancellation?.required == true
        val cancellationProtectionAccepted = bookViewModel.cancellationProtectionAccepted.value == true
        // Branch order matters. A booked booking wins over everything. For example, pending
        // present, isBooking false, cancellation required and not yet accepted gives
        // ShowCancellationProtection; once it is accepted, the same inputs give Confirmed.
        return when {
            bookedBooking != null -> {
                PaymentState.Booked(bookedBooking)
            }
            // A booking request is in flight but no pending booking has arrived yet.
            pendingBooking == null && isBooking -> {
                PaymentState.Confirming(location)
            }
            pendingBooking != null && !isBooking && showCancellationProtection && !cancellationProtectionAccepted -> {
                PaymentState.ShowCancellationProtection(pendingBooking)
            }
            pendingBooking != null && !isBooking -> {
                PaymentState.Confirmed(
                    pendingBooking,
                    skipOptionalPayment = (bookViewModel.skipOptionalPayment.value
                        ?: true),
                    )
            }
            pendingBooking != null && isBooking -> {
                PaymentState.Submitting(pendingBooking)
            }
            else -> {
                PaymentState.Empty
            }
        }
    }

    private fun render() {
        val paymentState = getPaymentState()
        paymentsAdapter?.updateState(paymentState)
        // Only the Confirmed state changes the title; other states leave whatever title was set
        // before.
        if (paymentState is PaymentState.Confirmed) {
            val titles = paymentTitles.createTitles(paymentState.booking,
                paymentState.skipOptionalPayment,
                )
            // The cast assumes the host is MainActivity and throws ClassCastException under any
            // other activity.
            val actionBar = (activity as MainActivity).supportActionBar
            actionBar?.let { sab ->
                sab.title = titles.title
                sab.subtitle = titles.subTitle
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes every item inflated so far, so this screen shows an empty options menu.
        menu.clear()
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first render shows current values before the observers are attached; after that, the
        // observers trigger each re-render.
        fragmentPaymentsBinding.paymentsList.adapter = paymentsAdapter
        render()
        setupDataEvents()
    }

    private fun agreedToCancellationProtection() {
        // After this flag is set, the next render moves past ShowCancellationProtection to
        // Confirmed.
        bookViewModel.cancellationProtectionAccepted.value = true
        render()
    }

    private fun toggleOptionalPayment(skipPayment: Boolean) {
        bookViewModel.skipOptionalPayment.value = skipPayment
        render()
    }

    private fun skip() {
        val user = sessionViewModel.user.value ?: return
        // Skipping forces the optional payment off before the booking request is sent.
        bookViewModel.skipOptionalPayment.value = true
        // Runs in the view model's scope, not the view's. A null booking produces neither an event
        // nor an alert.
        bookViewModel.viewModelScope.launch {
            try {
                val booking = bookViewModel.bookAsync(user.id)
                    .await()
                if (booking != null) {
                    DalmerixEventBus.bookingCreated(booking)
                }
            } catch (e: DalmerixApiException) {
                displayBookingErrorWithInfo(e.info)
            } catch (e: Exception) {
                e.printStackTrace()
                alert.ok(getString(R.string.book_error_fallback_message))
            }
        }
    }

    internal fun displayBookingErrorWithInfo(info: DalmerixApiErrorInfo) {
        // The server's text is shown only for Http errors that carry a textMessage; every other
        // case uses the fallback string.
        val message = if (info is DalmerixApiErrorInfo.Http) {
            info.textMessage ?: getString(R.string.book_error_fallback_message)
        } else {
            getString(R.string.book_error_fallback_message)
        }
        alert.ok(message)
    }

    private fun beginPayWithStripe() {

        stripeDialog = MaterialDialog(requireActivity()).apply {

            title(R.string.credit_card_info_title)
            customView(view = fragmentPayWithCreditCardBinding.root)

            // With auto-dismiss off, the submit button leaves the dialog open. It closes when a
            // payment token arrives, when a dismiss event arrives, or when the user presses
            // cancel.
            noAutoDismiss()

            positiveButton(R.string.credit_card_info_submit) {
                // Presses during an active booking are ignored. A null or invalid card also does
                // nothing, and the dialog stays open.
                if (bookViewModel.isBooking.value == true) return@positiveButton
                fragmentPayWithCreditCardBinding.cardInputWidget.card?.let { card ->
                    if (!card.validateCard()) return@positiveButton
                    sendCardToStripe(card)
                }
            }

            // The save-card row is set up only when a pending booking exists. BookingLogic decides
            // whether it is visible, and the switch mirrors and writes back
            // bookViewModel.saveCard, which defaults to false.
            bookViewModel.onPending.value?.peekContent()?.let { booking: Booking ->
                val showSaveCardSetting = BookingLogic.showSaveCardSetting(booking)
                val dialogView = getCustomView()
                dialogView.findViewById<View>(R.id.stripe_save_card_wrapper)?.apply {
                    visibility = if (showSaveCardSetting) View.VISIBLE else View.GONE
                }
                val saveSwitch = dialogView.findViewById<SwitchCompat>(R.id.stripe_save_card_switch)
                saveSwitch?.let { sw: SwitchCompat ->
                    sw.isChecked = bookViewModel.saveCard.value ?: false
                    sw.setOnCheckedChangeListener { _, isChecked: Boolean ->
                        bookViewModel.saveCard.value = isChecked
                    }
                }
            }

            negativeButton(R.string.dialogs_cancel) {
                it.dismiss()
            }
            show()
        }
    }

    private fun beginPayWithSquare() {
        bookViewModel.purchaseViaSquare()
    }

    private fun beginPayWithNewCreditCard() {
        val location = bookViewModel.location.value ?: return
        // Only the Stripe and Square gateways start an entry; any other gateway, or no location,
        // does nothing.
        when (location.paymentGateway) {
            PaymentGateway.Stripe -> beginPayWithStripe()
            PaymentGateway.Square -> beginPayWithSquare()
            else -> return
        }
    }

    private fun payWithExistingCreditCard() {
        // Without a signed-in user the tap is silently ignored.
        val user = sessionViewModel.user.value ?: return
        bookViewModel.viewModelScope.launch {
            try {
                val booking = bookViewModel.purchaseWithExistingCard(user).await()
                if (booking != null) {
                    DalmerixEventBus.bookingCreated(booking)
                }
            } catch (e: DalmerixApiException) {
                displayBookingErrorWithInfo(e.info)
            } catch (e: Exception) {
                alert.ok(getString(R.string.book_error_fallback_message))
            }
        }
    }

    /**
     * Delivered on the main thread, and only while the fragment is registered between onResume and
     * onPause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: DalmerixEventBus.DismissDialogsEvent) {
        stripeDialog?.dismiss()
    }
    
    // Completes a Square card entry once the user has returned from it.
    fun checkForSquareResult() {
        // This runs on every resume, so the guards stop it unless a Square entry was started and
        // was not cancelled; checkSquareCardEntryCancellation returning true ends it here.
        val user = sessionViewModel.user.value ?: return
        if (bookViewModel.isPurchasingViaSquare.value != true) return
        if (bookViewModel.checkSquareCardEntryCancellation()) return
        bookViewModel.onPending.value?.peekContent()?.let { booking: Booking ->
            val showSaveCardSetting = BookingLogic.showSaveCardSetting(booking)
            // When saving the card is offered, the user's answer is stored before finalizing;
            // otherwise the card is never saved.
            if (showSaveCardSetting) {
                alert.confirm(
                    R.string.payments_save_card_square_message,
                    R.string.payments_save_card_square_title,
                ) { saveCard ->
                    bookViewModel.saveCard.value = saveCard
                    finalizeSquarePurchase(user)
                }
            } else {
                bookViewModel.saveCard.value = false
                finalizeSquarePurchase(user)
            }
        }
    }

    private fun finalizeSquarePurchase(user: User) {
        bookViewModel.viewModelScope.launch {
            // A result that is neither Success nor Failed is dropped with no message.
            val result = bookViewModel.finalizeSquareCreditCardPurchase(user).await()
            if (result is BookWithSquareResult.Success) {
                DalmerixEventBus.bookingCreated(result.booking)
            } else if (result is BookWithSquareResult.Failed) {
                displayBookingErrorWithInfo(result.info)
            }
        }
    }

    override fun onPause() {
        // Unregistering before super.onPause mirrors the registration after super.onResume, so
        // events reach this fragment only while it is resumed.
        EventBus.getDefault().unregister(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().apply {
            register(this@PaymentsFragment)
        }
        // Returning from Square card entry resumes this fragment, so the result is checked here.
        checkForSquareResult()
    }

    /**
     * Locks the Stripe dialog during a purchase: it cannot be cancelled or tapped away, and its
     * visible buttons are disabled.
     */
    private fun disableDialog() {
        stripeDialog?.let { d: MaterialDialog ->
            d.cancelable(false)
            d.cancelOnTouchOutside(false)
            d.view.buttonsLayout?.visibleButtons
                ?.forEach { button ->
                    button.isEnabled = false
                }
        }
    }

    /**
     * Reverses disableDialog; runs in sendCardToStripe's finally block.
     */
    private fun reEnableDialog() {
        stripeDialog?.let { d: MaterialDialog ->
            d.cancelable(true)
            d.cancelOnTouchOutside(true)
            d.view.buttonsLayout?.visibleButtons
                ?.forEach { button ->
                    button.isEnabled = true
                }
        }
    }

    private fun onPaymentTokenReceived() {
        // Without a dialog there is nothing to close.
        val dialog = stripeDialog ?: return
        dialog.dismiss()
    }

    private fun sendCardToStripe(
        card: Card
    ) {

        val user = sessionViewModel.user.value ?: return
        bookViewModel.viewModelScope.launch {
            // Disabling happens inside the coroutine, and the finally block re-enables the dialog
            // after success, an API error or any other exception.
            disableDialog()
            try {
                val booking = bookViewModel.purchaseViaStripe(card, user).await()
                if (booking != null) {
                    DalmerixEventBus.bookingCreated(booking)
                }
            } catch (e: DalmerixApiException) {
                displayBookingErrorWithInfo(e.info)
            } catch (e: Exception) {
                alert.ok(getString(R.string.book_error_fallback_message))
            } finally {
                reEnableDialog()
            }
        }
    }

}
