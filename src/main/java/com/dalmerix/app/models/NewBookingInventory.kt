/*
 * Groups nine lists of booking data as an immutable value. Each list is nullable, so null stays
 * distinct from an empty list.
 */
package com.dalmerix.app.models

data class NewBookingInventory(
    val locations: List<Location>?,
    val services: List<Service>?,
    val providers: List<ServiceProvider>?,
    val serviceGroups: List<ServiceGroup>?,
    val openings: List<Opening>?,
    val openTimes: List<OpenTime>?,
    val endTimes: List<EndTime>?,
    val clients: List<User>?,
    val customFields: List<CustomField>?,
)
