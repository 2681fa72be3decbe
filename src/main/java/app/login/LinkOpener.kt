/*
 * Click handler for annotated text that takes a character index, looks up annotations under two
 * tags and opens each match's item in a web view.
 */
package app.login

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import navigation.AppNavigator

class LinkOpener(
    private val annotatedText: AnnotatedString,
    private val firstKey: String,
    private val secondKey: String,
    private val context: Context
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        openLink(index)
    }

    fun openLink(index: Int) {
        // Start and end are both the index, so only annotations covering that character match, and
        // only the first one for each tag is used.
        val firstLink = annotatedText.getStringAnnotations(firstKey, index, index).firstOrNull()
        if (firstLink != null) {
            AppNavigator.openCommonWebView(context, "https://short-links.example/s/first", firstLink.item)
        }
        val secondLink = annotatedText.getStringAnnotations(secondKey, index, index).firstOrNull()
        // This is not an else branch, so two web views open if both tags cover the index.
        if (secondLink != null) {
            AppNavigator.openCommonWebView(context, "https://short-links.example/s/second", secondLink.item)
        }
    }
}
