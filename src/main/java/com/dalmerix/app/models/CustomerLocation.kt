/*
 * Mutable pair of location names that Customer refers to through its location field.
 */
package com.dalmerix.app.models

data class CustomerLocation(
    var name: String,
    var locationName: String
)
