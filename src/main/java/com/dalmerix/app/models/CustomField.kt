/*
 * Describes one custom question with its type plus required and active flags.
 */
package com.dalmerix.app.models

data class CustomField(
        val id: Int,
        val isRequired: Boolean,
        val isActive: Boolean,
        val question: String,
        val type: String
)
