// Stand-in for the Square In-App Payments SDK (package sqip), which no registry serves here.
// Own code with only what this app calls. Receives a result, e.g. from CardEntry.handleActivityResult.
package sqip

interface Callback<T> {
    fun onResult(result: T)
}
