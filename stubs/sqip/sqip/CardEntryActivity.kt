// Stand-in for the Square In-App Payments SDK's card entry screen (package sqip), which no registry
// serves here. Own code. It shows nothing: with no nonce given (see CardEntry.nonceForNextEntry) it
// ends cancelled; with one, it hands the card to the app's CardNonceBackgroundHandler (if one is
// set) on a background thread and, unless the handler answers otherwise than Finish, ends with the
// nonce. Declare it in the app's manifest, e.g.
// <activity android:name="sqip.CardEntryActivity" android:exported="false"
//     android:theme="@android:style/Theme.NoDisplay" />
package sqip

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class CardEntryActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val result = Intent().putExtra(CardEntry.EXTRA_FROM_CARD_ENTRY, true)
        // Cancelled unless the entered card is accepted below; also what Back returns.
        setResult(RESULT_CANCELED, result)
        val nonce = intent.getStringExtra(CardEntry.EXTRA_NONCE)
        val handler = CardEntry.handler
        if (nonce != null) {
            var command: CardEntryActivityCommand? = CardEntryActivityCommand.Finish()
            var failure: Throwable? = null
            // The handler may do network work, so it runs off the main thread; this screen waits.
            val worker = Thread {
                try {
                    if (handler != null) command = handler.handleEnteredCardInBackground(CardDetails(nonce))
                } catch (t: Throwable) {
                    failure = t
                }
            }
            worker.start()
            worker.join()
            failure?.let { throw it }
            if (command is CardEntryActivityCommand.Finish) {
                setResult(RESULT_OK, Intent(result).putExtra(CardEntry.EXTRA_NONCE, nonce))
            }
        }
        finish()
    }
}
