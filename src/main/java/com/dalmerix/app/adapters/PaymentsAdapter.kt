/*
 * Turns a booking payment state into a RecyclerView list for the payment screen. updateState
 * clears the row list and rebuilds it as an ordered sequence of Row objects, then refreshes the
 * whole list. getItemViewType maps each row class to an int constant, onCreateViewHolder inflates
 * a layout for that constant, and onBindViewHolder casts the holder and row back and fills the
 * views. User actions leave the adapter only through the constructor callbacks, and header and
 * button titles come from an injected PaymentTitles.
 */
package com.dalmerix.app.adapters

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.dalmerix.app.R
import com.dalmerix.app.models.Booking
import com.dalmerix.app.models.BookingDiscount
import com.dalmerix.app.models.BookingLogic
import com.dalmerix.app.models.serviceOptions
import com.dalmerix.app.models.services
import com.dalmerix.app.utils.PaymentTitles
import kotlin.math.roundToInt
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The adapter only renders rows and forwards clicks. Each button or switch in the bound views
 * calls one of these lambdas, so the caller decides what a card choice, skip, agreement or toggle
 * does and then pushes a new state through updateState.
 */
class PaymentsAdapter(
    val context: Context,
    private val onUseNewCreditCard: () -> Unit,
    private val onUseExistingCreditCard: () -> Unit,
    private val onSkip: () -> Unit,
    private val onCancellationProtectionAgree: () -> Unit,
    private val onToggleOptionalPayment: (Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), KoinComponent {
    /**
     * Resolved lazily through Koin on first access, which happens when a buttons or header row is
     * built or bound.
     */
    private val paymentTitles: PaymentTitles by inject()
    
    /**
     * Picks which of the two labels in the when-card-charged row is visible. updateState chooses
     * the value from the booking's payment and cancellation flags.
     */
    sealed class WhenCardCharged {
        object Now : WhenCardCharged()
        object OnViolation : WhenCardCharged()
    }

    /**
     * Marker type for list entries. Each implementation below is paired with a view holder, and
     * getItemViewType must list every implementation or it throws.
     */
    interface Row

    /**
     * skip is handed to PaymentTitles.createTitles at bind time, so the titles are computed per
     * bind rather than stored.
     */
    class HeaderRow(val booking: Booking, val skip: Boolean) : Row
    class HeaderViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.payments_header_title)
        val subTitle: TextView = view.findViewById(R.id.payments_header_sub_title)
    }

    class ConfirmingRow : Row
    class ConfirmingViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    class SubmittingRow : Row
    class SubmittingViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    /**
     * Name and amount are copied as strings straight from the invoice entries, so no formatting
     * happens in the adapter.
     */
    class ServiceRow(val name: String, val amount: String) : Row
    class ServiceOptionRow(val name: String, val amount: String) : Row
    class TwoUpTextViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val leftSide: TextView = view.findViewById(R.id.left_text)
        val rightSide: TextView = view.findViewById(R.id.right_text)
    }

    /**
     * Holds the whole booking because bindSummaryRow reads several invoice fields at bind time.
     */
    class SummaryRow(val booking: Booking) : Row
    class SummaryViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * These views are found by ids such as capacity_label, but bindSummaryRow addresses them
         * by field name. The field, not the id, decides which value lands in which view.
         */
        val discountLabel: TextView = view.findViewById(R.id.capacity_label)
        val discountValue: TextView = view.findViewById(R.id.capacity_value)
        val taxValue: TextView = view.findViewById(R.id.available_value)
        val amountValue: TextView = view.findViewById(R.id.booked_value)
        val totalValue: TextView = view.findViewById(R.id.total_value)
    }

    class CancellationProtectionRow(val booking: Booking) : Row
    class CancellationProtectionViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val warning: TextView = view.findViewById(R.id.cp_warning)
        val continueButton: Button = view.findViewById(R.id.cp_continue_button)
        val payOptional: TextView = view.findViewById(R.id.cp_pay_optional)
    }

    /**
     * showSkip comes from BookingLogic.canSkipAllPayments, and title is the action text from
     * PaymentTitles. A null or empty savedCardSuffix hides the existing-card button.
     */
    class ButtonsRow(val showSkip: Boolean, val savedCardSuffix: String?, val title: String) : Row
    class ButtonsViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val newCreditCardButton: Button = view.findViewById(R.id.pay_with_new_credit_card)
        val existingCreditCardButton: Button = view.findViewById(R.id.pay_with_existing_credit_card)
        val skipButton: Button = view.findViewById(R.id.skip_payment)
        val actionTitle: TextView = view.findViewById(R.id.payments_button_title)
    }

    /**
     * shouldSkip is the inverse of the switch position: true renders the switch off.
     */
    class OptionalPaymentRow(val shouldSkip: Boolean, val amount: String) : Row
    class OptionalPaymentViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val paymentSwitch: SwitchCompat = view.findViewById(R.id.optional_payment_switch)
    }

    class WhenCardChargedRow(val whenCardCharged: WhenCardCharged): Row
    class WhenCardChargedViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val nowLabel: TextView = view.findViewById(R.id.when_card_charged_now)
        val laterLabel: TextView = view.findViewById(R.id.when_card_charged_later)
    }

    /**
     * The single source for item count, view types and binding. It changes only inside
     * updateState, which clears it and then appends rows in display order.
     */
    private val rows: MutableList<Row> = mutableListOf()

    private fun addHeaderRow(booking: Booking, skip: Boolean) =
        rows.add(HeaderRow(booking, skip))

    private fun addConfirmingRow() = rows.add(ConfirmingRow())
    private fun addSubmittingRow() = rows.add(SubmittingRow())

    /**
     * A booking without an invoice adds nothing. Otherwise one row is added per service, in
     * invoice order.
     */
    private fun addServiceRows(booking: Booking) {
        booking.invoice?.let { invoice ->
            for (service in invoice.services) {
                rows.add(ServiceRow(service.name, service.amount))
            }
        }
    }

    private fun addServiceOptionsRows(booking: Booking) {
        booking.invoice?.let { invoice ->
            for (option in invoice.serviceOptions) {
                rows.add(ServiceOptionRow(option.name, option.amount))
            }
        }
    }

    /**
     * Added only when an invoice exists, showing the invoice total. The checked argument is stored
     * as shouldSkip, so callers pass the skip flag here.
     */
    private fun addOptionalPaymentRow(checked: Boolean, booking: Booking) {
        booking.invoice?.let { rows.add(OptionalPaymentRow(checked, it.total)) }
    }

    private fun addSummaryRow(booking: Booking) = rows.add(SummaryRow(booking))
    /**
     * createTitles receives the same skip flag used elsewhere for this booking, so the action
     * title follows the optional-payment choice. Only titles.action is kept.
     */
    private fun addButtonsRow(booking: Booking, skip: Boolean) {
        val canSkipAllPayments = BookingLogic.canSkipAllPayments(booking)
        this.paymentTitles.createTitles(booking, skip).let { titles ->
            rows.add(ButtonsRow(canSkipAllPayments, booking.savedCardSuffix, titles.action))
        }
    }

    /**
     * Invoice block order is services, then service options, then the summary. The summary row is
     * added even without an invoice and then binds with placeholder or empty values.
     */
    private fun addInvoiceRows(booking: Booking) {
        addServiceRows(booking)
        addServiceOptionsRows(booking)
        addSummaryRow(booking)
    }

    private fun addWhenCardChargedRow(whenCardCharged: WhenCardCharged) =
        rows.add(WhenCardChargedRow(whenCardCharged))

    /**
     * Starts as Empty, so a first updateState(PaymentState.Empty) returns early and the list stays
     * empty.
     */
    private var state: PaymentState = PaymentState.Empty

    fun updateState(newState: PaymentState) {
        // Relies on PaymentState equality to skip a rebuild and a full refresh when the same state
        // arrives again.
        if (newState == state)
            return

        rows.clear()
        state = newState

        // Empty leaves the list empty after the clear above.
        when (newState) {
            is PaymentState.Confirming -> {
                addConfirmingRow()
            }
            is PaymentState.ShowCancellationProtection -> {
                rows.add(CancellationProtectionRow(newState.booking))
            }
            is PaymentState.Confirmed -> {
                val skipOptionalPayment = newState.skipOptionalPayment
                val booking = newState.booking
                // Only an explicit true counts as cancellation required.
                val cancellationRequired = booking.cancellation.required == true
                val paymentRequired = booking.isPaymentRequired
                val paymentOptional = booking.isPaymentOptional
                addInvoiceRows(booking)
                // The optional-payment switch appears only when payment is optional and
                // cancellation protection is required. Otherwise there is nothing to opt out of.
                if (paymentOptional && cancellationRequired) {
                    addOptionalPaymentRow(skipOptionalPayment, booking)
                }
                addButtonsRow(booking, skipOptionalPayment)
                // Example: a required payment gives Now whatever the skip flag. An optional
                // payment with skip true gives OnViolation, and with skip false gives Now. Neither
                // flag but cancellation required gives OnViolation, and none of the three adds no
                // row.
                if (paymentRequired) {
                    addWhenCardChargedRow(WhenCardCharged.Now)
                } else if (paymentOptional) {
                    if (skipOptionalPayment)
                        addWhenCardChargedRow(WhenCardCharged.OnViolation)
                    else
                        addWhenCardChargedRow(WhenCardCharged.Now)
                } else if (cancellationRequired) {
                    addWhenCardChargedRow(WhenCardCharged.OnViolation)
                }
            }
            is PaymentState.Submitting -> {
                // The invoice stays visible while submitting, with the submitting row appended
                // after the summary.
                addInvoiceRows(newState.booking)
                addSubmittingRow()
            }
            is PaymentState.Booked -> {
                addInvoiceRows(newState.booking)
            }
            PaymentState.Empty -> {}
        }

        // A full refresh is used because the rows are replaced wholesale with no diffing against
        // the previous list.
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int): Int {
        // The constants returned here must match the branches in onCreateViewHolder and
        // onBindViewHolder. A Row type missing from this list throws IllegalArgumentException.
        return when (val row = rows[position]) {
            is HeaderRow -> HEADER
            is ConfirmingRow -> CONFIRMING
            is SubmittingRow -> SUBMITTING
            is ServiceRow -> SERVICE
            is ServiceOptionRow -> SERVICE_OPTION
            is SummaryRow -> SUMMARY
            is ButtonsRow -> BUTTONS
            is CancellationProtectionRow -> CANCELLATION_PROTECTION
            is OptionalPaymentRow -> OPTIONAL_PAYMENT
            is WhenCardChargedRow -> WHEN_CARD_CHARGED
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Passing the parent with attachToRoot false gives the item its layout params while leaving
     * attachment to RecyclerView.
     */
    private fun inflate(group: ViewGroup, layoutRes: Int) =
        LayoutInflater.from(group.context).inflate(layoutRes, group, false)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HEADER -> HeaderViewHolder(inflate(parent, R.layout.fragment_payments_header))
            CONFIRMING -> ConfirmingViewHolder(inflate(parent, R.layout.fragment_payments_confirming))
            SUBMITTING -> SubmittingViewHolder(inflate(parent, R.layout.fragment_payments_submitting))
            // Services and service options share one two-column layout and holder but keep
            // separate view types.
            SERVICE, SERVICE_OPTION -> TwoUpTextViewHolder(inflate(parent, R.layout.fragment_two_up_text))
            SUMMARY -> SummaryViewHolder(inflate(parent, R.layout.fragment_payments_summary))
            BUTTONS -> ButtonsViewHolder(inflate(parent, R.layout.fragment_payments_buttons))
            CANCELLATION_PROTECTION -> CancellationProtectionViewHolder(inflate(parent, R.layout.fragment_cancellation_protection))
            OPTIONAL_PAYMENT -> OptionalPaymentViewHolder(inflate(parent, R.layout.fragment_payments_optional_payment))
            WHEN_CARD_CHARGED -> WhenCardChargedViewHolder(inflate(parent, R.layout.fragment_payments_when_card_charged))
            else -> throw IllegalArgumentException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(rows[position]) {
            // Dispatch is by the holder's view type, and the casts assume the row at this position
            // has the matching class. CONFIRMING and SUBMITTING have no branch, so their layouts
            // show exactly as inflated.
            when (holder.itemViewType) {
                HEADER -> bindHeaderRow(holder as HeaderViewHolder, this as HeaderRow)
                SERVICE -> bindServiceRow(holder as TwoUpTextViewHolder, this as ServiceRow)
                SERVICE_OPTION -> bindServiceOptionRow(holder as TwoUpTextViewHolder, this as ServiceOptionRow)
                SUMMARY -> bindSummaryRow(holder as SummaryViewHolder, this as SummaryRow)
                BUTTONS -> bindButtonsRow(holder as ButtonsViewHolder, this as ButtonsRow)
                CANCELLATION_PROTECTION -> bindCancellationProtectionRow(holder as CancellationProtectionViewHolder, this as CancellationProtectionRow)
                OPTIONAL_PAYMENT -> bindOptionalPaymentRow(holder as OptionalPaymentViewHolder, this as OptionalPaymentRow)
                WHEN_CARD_CHARGED -> bindWhenCardChargedRow(holder as WhenCardChargedViewHolder, this as WhenCardChargedRow)
            }
        }
    }

    private fun bindHeaderRow(holder: HeaderViewHolder, row: HeaderRow) {
        this.paymentTitles.createTitles(row.booking, row.skip).let { titles ->
            with (holder) {
                title.setText(titles.title)
                subTitle.setText(titles.subTitle)
                // An empty subtitle is collapsed so it takes no space under the title.
                subTitle.visibility = if (titles.subTitle.isEmpty()) View.GONE else View.VISIBLE
            }
        }
    }

    private fun bindCancellationProtectionRow(holder: CancellationProtectionViewHolder, row: CancellationProtectionRow) {
        with (holder) {
            if (!row.booking.isPaymentOptional) {
                payOptional.visibility = View.GONE
            }
            // Agreeing only invokes the callback, and the adapter's rows stay the same until a new
            // state arrives.
            continueButton.setOnClickListener { onCancellationProtectionAgree() }
            // Fill the two %@ placeholders with the cancellation window and the fee, then highlight both
            val warningTemplate = context.getString(R.string.book_cancellation_protection_instructions_warning)
            val hoursUnit = context.getString(R.string.time_hours)
            // Example: windowHours 24 gives "24", a non-breaking space, then the hours unit, which
            // keeps the number and unit on one line. A null window gives 0.
            val hours = "${row.booking.cancellation.windowHours ?: 0}\u00A0$hoursUnit"
            // % and @ have no special meaning in a regex, so this replaces the first literal %@.
            // The second replaceFirst then fills the next one.
            val warningWithHours = warningTemplate.replaceFirst("%@".toRegex(), hours)
            // percent is a fraction. Example: 0.25 times 100 is 25.0, which rounds to "25%". A
            // null value gives "0%".
            val percent = "${(row.booking.cancellation.percent ?: 0.0).times(100).roundToInt()}%"
            val warning = warningWithHours.replaceFirst("%@".toRegex(), percent)
            // indexOf returns -1 when a value is not in the text, for example when the template
            // has fewer placeholders. The guards below then skip that span.
            val hoursStart = warning.indexOf(hours)
            val percentStart = warning.indexOf(percent)
            val style = SpannableString(warning)
            if (hoursStart >= 0) {
                style.setSpan(ForegroundColorSpan(context.getColor(R.color.black)), hoursStart, hoursStart + hours.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                style.setSpan(UnderlineSpan(), hoursStart, hoursStart + hours.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (percentStart >= 0) {
                style.setSpan(ForegroundColorSpan(context.getColor(R.color.black)), percentStart, percentStart + percent.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                style.setSpan(UnderlineSpan(), percentStart, percentStart + percent.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            holder.warning.setText(style)
        }
    }

    private fun bindSummaryRow(holder: SummaryViewHolder, row: SummaryRow) {
        val invoice = row.booking.invoice
        // Fixed and Percent discounts both carry a ready-made value string. Any other discount, or
        // a missing invoice, gives null and hides the discount line.
        val discountValue: String? = when (val discount = invoice?.discount) {
            is BookingDiscount.Fixed -> discount.value
            is BookingDiscount.Percent -> discount.value
            else -> null
        }
        with (holder) {
            // Only tax has a "-" fallback. Other missing values reach the TextView as null, which
            // shows as empty text.
            taxValue.text = invoice?.tax ?: "-"
            amountValue.text = invoice?.amountRequired
            this.discountValue.text = discountValue
            totalValue.text = invoice?.total
            // Both views get an explicit visibility in each branch because holders are reused
            // across binds.
            if (discountValue == null) {
                discountLabel.visibility = View.GONE
                this.discountValue.visibility = View.GONE
            } else {
                discountLabel.visibility = View.VISIBLE
                this.discountValue.visibility = View.VISIBLE
            }
        }
    }

    private fun bindServiceRow(holder: TwoUpTextViewHolder, row: ServiceRow) {
        holder.leftSide.text = row.name
        holder.rightSide.text = row.amount
    }

    private fun bindServiceOptionRow(holder: TwoUpTextViewHolder, row: ServiceOptionRow) {
        holder.leftSide.text = row.name
        holder.rightSide.text = row.amount
    }

    private fun bindOptionalPaymentRow(holder: OptionalPaymentViewHolder, row: OptionalPaymentRow) {
        // The switch shows "pay", so it is checked when not skipping. Example: turning it off
        // calls onToggleOptionalPayment(true), meaning skip.
        holder.paymentSwitch.isChecked = !row.shouldSkip
        holder.paymentSwitch.setOnCheckedChangeListener { _, isChecked ->
            onToggleOptionalPayment(!isChecked)
        }
    }

    private fun bindButtonsRow(holder: ButtonsViewHolder, row: ButtonsRow) {
        with(holder) {
            newCreditCardButton.setOnClickListener { onUseNewCreditCard() }
            existingCreditCardButton.setOnClickListener { onUseExistingCreditCard() }
            skipButton.visibility = if (row.showSkip) View.VISIBLE else View.GONE
            actionTitle.setText(row.title)
            val cardSuffix = row.savedCardSuffix
            // Without a saved card suffix there is one generic pay-with-card button. With one, the
            // new-card button gets different text and the existing-card button shows the suffix.
            if (cardSuffix.isNullOrEmpty()) {
                existingCreditCardButton.visibility = View.GONE
                newCreditCardButton.text =
                    context.getString(R.string.payments_summary_pay_with_credit_card)
            } else {
                newCreditCardButton.text =
                    context.getString(R.string.payments_summary_pay_with_new_credit_card)
                existingCreditCardButton.visibility = View.VISIBLE
                // replace substitutes every %@ in the string with the card suffix.
                existingCreditCardButton.text =
                    context.getString(R.string.payments_summary_pay_with_existing_credit_card)
                        .replace("%@", cardSuffix)
            }
            if (row.showSkip) {
                skipButton.setOnClickListener { onSkip() }
            }
        }
    }

    private fun bindWhenCardChargedRow(holder: WhenCardChargedViewHolder, row: WhenCardChargedRow) {
        with (holder) {
            // Exactly one of the two labels is visible for each value, and both visibilities are
            // set so a reused holder shows no stale label.
            when (row.whenCardCharged) {
                is WhenCardCharged.Now -> {
                    nowLabel.visibility = View.VISIBLE
                    laterLabel.visibility = View.GONE
                }
                is WhenCardCharged.OnViolation -> {
                    nowLabel.visibility = View.GONE
                    laterLabel.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * View type ids used by getItemViewType, onCreateViewHolder and onBindViewHolder. The values
     * only need to be distinct from each other.
     */
    companion object {
        private const val HEADER = 1
        private const val CONFIRMING = 2
        private const val SUBMITTING = 3
        private const val SERVICE = 4
        private const val SERVICE_OPTION = 5
        private const val SUMMARY = 6
        private const val BUTTONS = 7
        private const val CANCELLATION_PROTECTION = 8
        private const val OPTIONAL_PAYMENT = 9
        private const val WHEN_CARD_CHARGED = 10
    }
}
