/*
 * Tests `BookingLogic`'s rules for skipping payments and showing the save-card setting, using a
 * real quote and copies of it with single fields changed. It also tests how open times are reduced
 * to one slot per start time under each provider-picking strategy. Slots and providers are built
 * by small helpers, all on a fixed upcoming Wednesday.
 */
package com.dalmerix.app.client

import com.dalmerix.app.models.BookRequest
import com.dalmerix.app.models.BookingLogic
import com.dalmerix.app.models.OpenTime
import com.dalmerix.app.models.PaymentCaptureMethod
import com.dalmerix.app.models.ProviderPickingStrategy
import com.dalmerix.app.models.ServiceProvider
import com.dalmerix.app.repositories.BookRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.TemporalAdjusters

class BookingLogicTest : ClientTest() {
    /**
     * `TemporalAdjusters.next` gives the next Wednesday strictly after today, so the day is always
     * in the future.
     */
    private val day = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.WEDNESDAY))

    /**
     * Builds an open time on `day` at the given hour for the given provider. The other fields are
     * fixed, so slots at the same hour differ only by provider.
     */
    private fun slot(hour: Int, providerId: Int) = OpenTime(day.atTime(hour, 0), null, "$80.00", false, providerId, null, false)

    /**
     * The second number is the provider's place in the picking order.
     */
    private fun provider(id: Int, order: Int) = ServiceProvider(id, "P$id", null, "", 60, false, order, false, null, null, false, null)

    @Test
    fun skippingPaymentsAndOfferingToSaveTheCardFollowTheCancellationProtection() {
        signIn("client@example.com", "client1234")
        // Uptown's quote for a massage: payment optional, cancellation protection required.
        val quote = runBlocking {
            // The repository's booking call is run to completion on the test thread. It returns
            // the quote the server gives for a massage (201) at Uptown (2) at 13:00.
            koin.get<BookRepository>().book(BookRequest(true, 2, 2, 201, 21, null, day.atTime(13, 0), null, emptyList(),
                hashMapOf(), null, false, false, PaymentCaptureMethod.None, "test", false))
        }
        assertTrue(quote.isPaymentOptional && quote.cancellation.required == true)
        assertFalse(BookingLogic.canSkipAllPayments(quote))
        assertFalse(BookingLogic.showSaveCardSetting(quote))

        // Clearing only `required` on the cancellation settings turns protection off, which allows
        // skipping and shows the save-card setting.
        val unprotected = quote.copy(cancellation = quote.cancellation.copy(required = null))
        assertTrue(BookingLogic.canSkipAllPayments(unprotected))
        assertTrue(BookingLogic.showSaveCardSetting(unprotected))
        // A required payment blocks skipping even without protection.
        assertFalse(BookingLogic.canSkipAllPayments(unprotected.copy(isPaymentOptional = false, isPaymentRequired = true)))
        // A missing quote gives false for both checks.
        assertFalse(BookingLogic.canSkipAllPayments(null))
        assertFalse(BookingLogic.showSaveCardSetting(null))
    }

    @Test
    fun sequentialPicksTheFirstProviderInOrderForEachTimeWithUnknownProvidersLast() {
        // The list order is deliberately reversed. The order field, not the list position, decides
        // that provider 11 (order 1) comes before 12 (order 2).
        val providers = listOf(provider(12, 2), provider(11, 1))
        val times = listOf(slot(10, 12), slot(10, 99), slot(10, 11), slot(9, 99), slot(9, 12))
        // At 10:00, providers 12, 99 and 11 offer slots, and 11 wins by order. At 9:00, 99 is not
        // in the list, so it goes after 12 and 12 wins. The result is sorted by time.
        assertEquals(listOf(slot(9, 12), slot(10, 11)), BookingLogic.organizeOpenTimes(times, ProviderPickingStrategy.Sequential, providers))
        // When only an unknown provider offers a time, its slot is still kept.
        assertEquals(listOf(slot(9, 99)), BookingLogic.organizeOpenTimes(listOf(slot(9, 99)), ProviderPickingStrategy.Sequential, providers))
    }

    @Test
    fun randomKeepsOneOfTheProvidersForEachTimeInTimeOrder() {
        val times = listOf(slot(11, 12), slot(10, 12), slot(10, 11), slot(11, 11))
        // Random picking is repeated so that each run shows one slot per hour, 10 then 11, every
        // one taken from the input.
        repeat(20) {
            val picked = BookingLogic.organizeOpenTimes(times, ProviderPickingStrategy.Random, null)
            assertEquals(listOf(10, 11), picked.map { it.startsAt.hour })
            assertTrue(picked.all { it in times })
        }
    }
}
