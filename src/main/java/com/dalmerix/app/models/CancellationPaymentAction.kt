/*
 * Says whether a cancellation refunds or charges; Cancellation.action holds it and may be null.
 */
package com.dalmerix.app.models

enum class CancellationPaymentAction {
    Refund,
    Charge,
}
