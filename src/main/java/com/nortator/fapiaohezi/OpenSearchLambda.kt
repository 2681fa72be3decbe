/*
 * Callback that starts the search screen, using the main activity as the Context both to build the
 * intent and to launch it.
 */
package com.nortator.fapiaohezi

import android.content.Context
import com.nortator.fapiaohezi.search.SearchActivity

/** 打开搜索页 */
internal class OpenSearchLambda(
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        val context: Context = activity
        context.startActivity(SearchActivity.newIntent(context))
    }
}
