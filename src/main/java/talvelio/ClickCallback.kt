/*
 * Zero-argument function object that passes each call through to the wrapped onClick lambda.
 */
package talvelio

class ClickCallback(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
