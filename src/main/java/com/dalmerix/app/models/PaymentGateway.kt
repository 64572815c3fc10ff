/*
 * Picks the payment processor, Square or Stripe, or none at all.
 */
package com.dalmerix.app.models

enum class PaymentGateway {
    None,
    Square,
    Stripe
}
