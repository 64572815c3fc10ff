/*
 * Pairs a zone-less threeten LocalDateTime with a provider id as one end time.
 */
package com.dalmerix.app.models

import org.threeten.bp.LocalDateTime

data class EndTime(
	val date: LocalDateTime,
	val providerId: Int
) {
}
