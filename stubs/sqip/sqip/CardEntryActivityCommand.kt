// Stand-in for the Square In-App Payments SDK (package sqip), which no registry serves here.
// Own code with only what this app calls. What a CardNonceBackgroundHandler tells card entry to do.
package sqip

sealed class CardEntryActivityCommand {
    /** Close card entry with a successful result carrying the nonce. */
    class Finish : CardEntryActivityCommand()
}
