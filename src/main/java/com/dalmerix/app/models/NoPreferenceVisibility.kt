/*
 * Three placement choices for a no-preference option: none, top or bottom.
 */
package com.dalmerix.app.models

enum class NoPreferenceVisibility {
    None,
    Top,
    Bottom
}
