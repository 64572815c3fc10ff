// Stand-in for the Square In-App Payments SDK (package sqip), which no registry serves here.
// Own code with only what this app calls. The card entered, as the one-time nonce that stands for it.
package sqip

class CardDetails(val nonce: String)
