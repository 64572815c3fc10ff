/*
 * Flattens a booking into an ordered list of rows for a payment display. The Header always comes
 * first. When the booking has an invoice, it is followed by one row per service, then one per
 * service option, then the amount required, an optional discount, the tax and the total. Without
 * an invoice the list holds only the Header.
 */
package com.dalmerix.app.models

sealed class PaymentRow {
    object Header : PaymentRow()

    data class ServiceItem(val service: BookingLineItem) : PaymentRow()
    data class ServiceOptionItem(val serviceOption: BookingLineItem) : PaymentRow()

    data class Requirement(val value: String) : PaymentRow()
    data class Discount(val value: String) : PaymentRow()
    data class Tax(val value: String) : PaymentRow()
    data class Total(val value: String) : PaymentRow()

    companion object {
        /**
         * The order of the add calls is the display order, and each call builds a new list.
         */
        fun rows(booking: Booking): List<PaymentRow> {
            val rows = mutableListOf<PaymentRow>()

            // Header:
            rows.add(Header)

            booking.invoice?.let { invoice ->
                // Services:
                invoice.services.forEach {
                    rows.add(ServiceItem(it))
                }

                // Service options:
                invoice.serviceOptions.forEach {
                    rows.add(ServiceOptionItem(it))
                }

                // Amount required:
                rows.add(Requirement(invoice.amountRequired))

                // Discount:
                when (invoice.discount) {
                    is BookingDiscount.None -> {/* Do nothing. */}
                    is BookingDiscount.Fixed -> {
                        // None adds nothing, while Fixed and Percent each add one Discount row
                        // carrying the discount's value.
                        rows.add(Discount(invoice.discount.value))
                    }
                    is BookingDiscount.Percent -> {
                        rows.add(Discount(invoice.discount.value))
                    }
                }

                // Tax:
                rows.add(Tax(invoice.tax.toString()))

                // Total:
                rows.add(Total(invoice.total))
            }

            // toList hands back a read-only copy of the builder list.
            return rows.toList()
        }
    }
}
