/*
 * Gson-mapped custom-field answer pairing question and answer text with their integer ids from
 * snake_case keys.
 */
package com.dalmerix.app.api

import com.google.gson.annotations.SerializedName

data class ApiBookingCustomFieldAnswer(
        val answer: String,
        @SerializedName("answer_id")
        val answerId: Int,
        val question: String,
        @SerializedName("question_id")
        val questionId: Int
)
