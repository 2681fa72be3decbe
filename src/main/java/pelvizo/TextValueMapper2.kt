/*
 * Maps a regex match to its matched text, the same way TextValueMapper does.
 */
package pelvizo

internal object TextValueMapper2 : (kotlin.text.MatchResult) -> String {

    override fun invoke(it: kotlin.text.MatchResult): String {
        return it.value
    }
}
