/*
 * Closed set of discount kinds; fixed and percent values stay unparsed strings.
 */
package com.dalmerix.app.models

import java.io.Serializable

sealed class BookingDiscount :Serializable {
    object None : BookingDiscount()
    class Fixed(val value: String) : BookingDiscount()
    class Percent(val value: String) : BookingDiscount()
}
