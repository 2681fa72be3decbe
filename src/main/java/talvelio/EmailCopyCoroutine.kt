/*
 * Handles a pending keyword on the main view model. If the keyword is glance_copy_email, it runs a
 * login chain whose success step is ClipboardCopyAction.
 */
package talvelio

import android.content.Context
import androidx.compose.runtime.MutableState
import com.nortator.fapiaohezi.MainViewModel
import kotlinx.coroutines.CoroutineScope
import app.login.LoginInterceptorChain

class EmailCopyCoroutine(private val mainViewModel: MainViewModel, private val context: Context,
    private val email: String, private val loggedIn: MutableState<Boolean>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val currentKeyword = mainViewModel.currentKeyword
        // If the keyword is null or empty, the coroutine returns at once and leaves it unchanged.
        if (currentKeyword.isNullOrEmpty()) return
        if (mainViewModel.currentKeyword == "glance_copy_email") {
            LoginInterceptorChain.builder(context)
                .withLogin(false)
                .onSuccess(ClipboardCopyAction(email, loggedIn))
                .build()
        }
        // Any other keyword is cleared, whether it matched or not, so it is handled once.
        mainViewModel.currentKeyword = null
    }
}
