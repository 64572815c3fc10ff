/*
 * Holds only a customer's full name, reached through the user field of Customer.
 */
package com.dalmerix.app.models

data class CustomerUser(
    var fullName: String
)
