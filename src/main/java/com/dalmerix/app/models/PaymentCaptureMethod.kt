/*
 * Lists how a payment is captured: none, credit card or Apple Pay.
 */
package com.dalmerix.app.models

enum class PaymentCaptureMethod {
    None,
    CreditCard,
    ApplePay
}
