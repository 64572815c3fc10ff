/*
 * Checks OpenTimeFormatter.summary, the short length-and-cost text for an open time, against a
 * location's flags for hiding the duration and the cost.
 */
package com.dalmerix.app.utils

import android.app.Application
import com.dalmerix.app.models.Address
import com.dalmerix.app.models.Location
import com.dalmerix.app.models.NoPreferenceVisibility
import com.dalmerix.app.models.OpenTime
import com.dalmerix.app.models.PaymentGateway
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OpenTimeFormatterTest {
    /**
     * Only the two hide flags vary; the other fields just make the Location valid.
     */
    private fun location(isDurationHidden: Boolean, isCostHidden: Boolean) = Location(
        id = 1, parentId = null, name = "Main", subLocation = null, slug = "main", waiver = null,
        address = Address("1 Main St", "Town", "", null, null, "1 Main St, Town", null, "1000", null),
        currencyCode = "USD", currencySymbol = "$", countryCode = "US",
        isDurationHidden = isDurationHidden, isCostHidden = isCostHidden,
        isPaymentsEnabled = false, isPaymentsOptional = false, isOnline = true, canSelectProviders = true,
        hasCancellationProtection = false, hasCustomFields = false, hasServiceGroups = false,
        noPreferenceVisibility = NoPreferenceVisibility.None, paymentGateway = PaymentGateway.None,
        squareLocationId = null, providerPickingStrategy = null, appVersionOk = true
    )

    @Test
    fun summaryShowsLengthAndCostUnlessTheLocationHidesThem() {
        val formatter = OpenTimeFormatter(RuntimeEnvironment.getApplication())
        val start = LocalDateTime.of(2030, 5, 6, 10, 0)
        // A 90-minute slot costing "25.00".
        val openTime = OpenTime(start, start.plusMinutes(90), "25.00", false, 3, null, false)

        // The expected length comes from Formatters, so both formatters must agree on how 90
        // minutes reads.
        val ninetyMinutes = Formatters(RuntimeEnvironment.getApplication()).duration(Duration.ofMinutes(90))
        // With nothing hidden, the summary is the length, then " / ", then the cost as given.
        assertEquals("$ninetyMinutes / 25.00", formatter.summary(openTime, location(isDurationHidden = false, isCostHidden = false)))
        assertEquals("25.00", formatter.summary(openTime, location(isDurationHidden = true, isCostHidden = false)))
        // A cost of "0.00" with the duration hidden leaves nothing to show, so the summary is
        // empty.
        assertEquals("", formatter.summary(openTime.copy(cost = "0.00"), location(isDurationHidden = true, isCostHidden = false)))
        // With no location, the summary is empty.
        assertEquals("", formatter.summary(openTime, null))
    }
}
