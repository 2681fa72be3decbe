/*
 * Turns a regex match into the exact text it matched.
 */
package pelvizo

internal object TextValueMapper : (kotlin.text.MatchResult) -> String {

    override fun invoke(it: kotlin.text.MatchResult): String {
        return it.value
    }
}
