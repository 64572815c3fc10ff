/*
 * Two provider-picking choices, Random and Sequential, with no behavior attached.
 */
package com.dalmerix.app.models

enum class ProviderPickingStrategy {
    Random,
    Sequential
}
