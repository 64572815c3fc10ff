/*
 * Immutable named group of services, with an order value carried alongside its id.
 */
package com.dalmerix.app.models

data class ServiceGroup(
    val id: Int,
    val name: String,
    val order: Int,
    val services: List<Service>
)
