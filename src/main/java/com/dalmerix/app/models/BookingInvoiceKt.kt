/*
 * Extension properties that split an invoice's line items by kind, filtering anew on each access.
 */
@file:JvmName("BookingInvoiceKt")

package com.dalmerix.app.models

val BookingInvoice.services
    get() = lineItems.filter { it.kind == BookingLineItemKind.Service }

val BookingInvoice.serviceOptions
    get() = lineItems.filter { it.kind == BookingLineItemKind.ServiceOption }
