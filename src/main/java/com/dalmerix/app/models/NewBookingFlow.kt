/*
 * Pairs start options with a step list and a nullable Int current.
 */
package com.dalmerix.app.models

data class NewBookingFlow(
    val startOptions: NewBookingStartOptions,
    val steps: List<NewBookingStep>,
    val current: Int?,
)
