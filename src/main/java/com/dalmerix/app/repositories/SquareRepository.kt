/*
 * Drives the card entry screen of the sqip library and keeps its outcome in two mutable fields,
 * token and status. The constructor registers this object as the library's card nonce handler.
 * start clears the token and launches the screen through the held activity. The entered card
 * reaches handleEnteredCardInBackground, and the screen's result is fed back through
 * checkActivityResult, which settles the status.
 */
package com.dalmerix.app.repositories

import android.app.Activity
import android.content.Intent
import sqip.Callback
import sqip.CardDetails
import sqip.CardEntry
import sqip.CardEntryActivityCommand
import sqip.CardEntryActivityResult
import sqip.CardNonceBackgroundHandler

class SquareRepository: CardNonceBackgroundHandler {
    var activity: Activity? = null
    enum class CardEntryStatus {
        Idle, Starting, Cancelled, Success
    }
    var token: String? = null
    var status: CardEntryStatus

    init {
        CardEntry.setCardNonceBackgroundHandler(this)
        status = CardEntryStatus.Idle
    }

    fun start(requirePostalCode: Boolean) {
        token = null
        status = CardEntryStatus.Starting
        // If no activity has been set, nothing is launched, yet status still stays Starting with a
        // null token.
        activity?.let {
            CardEntry.startCardEntryActivity(it, requirePostalCode)
        }
    }

    fun checkActivityResult(data: Intent?) {
        CardEntry.handleActivityResult(data, object : Callback<CardEntryActivityResult> {
            override fun onResult(result: CardEntryActivityResult) {
                // Results that are neither Success nor Canceled leave token and status exactly as
                // they were.
                if (result is CardEntryActivityResult.Success) {
                    token = result.nonce
                    status = CardEntryStatus.Success
                } else if (result is CardEntryActivityResult.Canceled) {
                    // The card entry was cancelled
                    token = null
                    status = CardEntryStatus.Cancelled
                }
            }
        })
    }

    /**
     * Stores the nonce and tells the library to close the screen; status is not changed here and
     * stays Starting until checkActivityResult reports Success.
     */
    override fun handleEnteredCardInBackground(cardDetails: CardDetails): CardEntryActivityCommand {
        this.token = cardDetails.nonce

        return CardEntryActivityCommand.Finish()
    }

    fun reset() {
        this.token = null
        this.status = CardEntryStatus.Idle
    }
}
