// Stand-in for the Square In-App Payments SDK (package sqip), which no registry serves here.
// Own code with only what this app calls. How a card entry ended.
package sqip

sealed class CardEntryActivityResult {
    class Success(val nonce: String) : CardEntryActivityResult()
    object Canceled : CardEntryActivityResult()
}
