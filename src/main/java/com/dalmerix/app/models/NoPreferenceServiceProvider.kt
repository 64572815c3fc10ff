/*
 * Exposes a compile-time constant provider id of -1 under the no-preference name.
 */
package com.dalmerix.app.models

class NoPreferenceServiceProvider {
    companion object {
        const val noPreferenceId = -1
    }
}
