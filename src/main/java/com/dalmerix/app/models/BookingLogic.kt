/*
 * Static booking rules. Payment skipping and save-card visibility both depend on whether
 * cancellation is required. organizeOpenTimes keeps one open time per start time, picks it by
 * strategy and sorts the result by start.
 */
package com.dalmerix.app.models

class BookingLogic {
    companion object {
        fun canSkipAllPayments(booking: Booking?): Boolean {
            if (booking == null) return false
            if (booking.cancellation.required == true) return false
            return booking.isPaymentOptional
        }

        fun showSaveCardSetting(booking: Booking?): Boolean {
            if (booking == null) return false
            return booking.cancellation.required != true
        }

        fun organizeOpenTimes(
            openTimes: List<OpenTime>,
            strategy: ProviderPickingStrategy,
            providers: List<ServiceProvider>?
        ): List<OpenTime> {
            // Fewer than two entries come back unchanged, with no selection or sorting.
            if (openTimes.size < 2) {
                return openTimes
            }

            val result = mutableListOf<OpenTime>()
            val groups = openTimes.groupBy { it.startsAt }

            when (strategy) {
                ProviderPickingStrategy.Random -> {
                    for ((_, items) in groups) {
                        // groupBy never yields an empty group, so random() cannot throw here.
                        items.random().let {
                            result.add(it)
                        }
                    }
                }

                ProviderPickingStrategy.Sequential -> {
                    // Without providers every index is -1, so the stable sortedBy keeps the
                    // group's original order and the first entry is kept.
                    val providerIdsInOrder = providers?.sortedBy { it.order }?.map { it.id } ?: listOf()

                    // For example, with provider ids ordered [7, 3], a start time with slots for
                    // providers 3 and 9 ranks them 1 and Int.MAX_VALUE, so the slot for provider 3
                    // is kept.
                    for ((_, items) in groups) {
                        // Providers missing from the ordered list go last
                        val sortedByOrder = items.sortedBy { openTime ->
                            var index = providerIdsInOrder.indexOf(openTime.providerId)

                            if (index < 0) {
                                index = Int.MAX_VALUE
                            }

                            index
                        }

                        val one = sortedByOrder.firstOrNull()
                        if (one != null)
                            result.add(one)
                    }
                }
                else -> {}
            }

            return result.sortedBy { it.startsAt }
        }
    }
}
