/*
 * Kinds of invoice line items, used to tell services from service options.
 */
package com.dalmerix.app.models

enum class BookingLineItemKind {
    Unknown,
    Service,
    ServiceOption,
}
