/*
 * Zero-argument function object that passes each call through to the wrapped onDismiss lambda.
 */
package talvelio

class DismissCallback(private val onDismiss: () -> Unit) : () -> Unit {
    override fun invoke() {
        onDismiss()
    }
}
