// Stand-in for the Square In-App Payments SDK (package sqip), which no registry serves here.
// Own code with only what this app calls. There is no card form and no Square server: a card entry
// ends Canceled (nothing is paid) unless a test has set nonceForNextEntry before it starts.
package sqip

import android.app.Activity
import android.content.Intent

/**
 * Card entry runs in [CardEntryActivity], started for a result from the app's activity; the
 * activity's onActivityResult hands the returned data to [handleActivityResult].
 *
 * Under Robolectric a test drives it like any activity started for a result:
 * ```
 * CardEntry.nonceForNextEntry = "cnon:test-ok"          // omit to have the entry cancelled
 * // … the app calls startCardEntryActivity(activity, …) …
 * val started = shadowOf(activity).nextStartedActivityForResult
 * val entry = Robolectric.buildActivity(CardEntryActivity::class.java, started.intent).setup().get()
 * shadowOf(activity).receiveResult(started.intent, shadowOf(entry).resultCode, shadowOf(entry).resultIntent)
 * ```
 */
object CardEntry {
    internal const val REQUEST_CODE = 51_723
    internal const val EXTRA_FROM_CARD_ENTRY = "sqip.standin.FROM_CARD_ENTRY"
    internal const val EXTRA_NONCE = "sqip.standin.NONCE"
    internal const val EXTRA_REQUIRE_POSTAL_CODE = "sqip.standin.REQUIRE_POSTAL_CODE"

    @Volatile
    internal var handler: CardNonceBackgroundHandler? = null
        private set

    /**
     * For tests only: the nonce the next card entry reports as entered. It is used by one entry and
     * then cleared; while it is null, every card entry is cancelled.
     */
    @Volatile
    var nonceForNextEntry: String? = null

    fun setCardNonceBackgroundHandler(handler: CardNonceBackgroundHandler) {
        this.handler = handler
    }

    fun startCardEntryActivity(activity: Activity, requirePostalCode: Boolean) {
        val intent = Intent(activity, CardEntryActivity::class.java)
            .putExtra(EXTRA_REQUIRE_POSTAL_CODE, requirePostalCode)
        nonceForNextEntry?.let {
            intent.putExtra(EXTRA_NONCE, it)
            nonceForNextEntry = null
        }
        activity.startActivityForResult(intent, REQUEST_CODE)
    }

    /**
     * Reports how the card entry ended to [callback]: Success with the nonce, or Canceled (also
     * when no data came back). Data returned by any other activity is ignored.
     */
    fun handleActivityResult(data: Intent?, callback: Callback<CardEntryActivityResult>) {
        if (data != null && !data.getBooleanExtra(EXTRA_FROM_CARD_ENTRY, false)) return
        val nonce = data?.getStringExtra(EXTRA_NONCE)
        callback.onResult(
            if (nonce != null) CardEntryActivityResult.Success(nonce) else CardEntryActivityResult.Canceled
        )
    }
}
