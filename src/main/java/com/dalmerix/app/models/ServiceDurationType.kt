/*
 * Says whether a service's duration is fixed or variable.
 */
package com.dalmerix.app.models

enum class ServiceDurationType {
    Fixed, Variable
}
