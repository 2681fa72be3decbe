/*
 * Collects results from the main view model's WeChat import flow in the caller's coroutine and
 * reacts to each result code until the flow ends or the coroutine is cancelled.
 */
package com.nortator.fapiaohezi

import com.nortator.fapiaohezi.base.DefaultListMode
import app.inbox.ui.BlockReason
import app.inbox.ui.InboxTab
import app.inbox.ui.showInsufficientStorageAlert
import app.dialog.fpToast
import app.dialog.hideLoading
import kotlinx.coroutines.CoroutineScope
import navigation.AppNavigator

class RetryVerifyResultCollector(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        with(activity) {
            // Each emission is split into a code and a message, and every one first hides loading
            // and switches to the others tab.
            mainViewModel.wechatImportFlow.collect { (code, message) ->
                activity.hideLoading()
                AppNavigator.navigateToTab(
                    activity, InboxTab.OTHERS.index
                )
                when (code) {
                    // Code 1 reloads the system home, then the list with the current filter tags,
                    // then the overview.
                    1 -> {
                        mainViewModel.loadSystemHome(DefaultListMode)
                        mainViewModel.loadList(
                            DefaultListMode, tags = filterViewModel.tags
                        )
                        mainViewModel.refreshOverview()
                    }
                    // The blocked-105 reason shows the insufficient-storage alert, and any other
                    // code only shows its message as a toast.
                    BlockReason.BLOCKED_105.code -> {
                        showInsufficientStorageAlert()
                    }
                    else -> {
                        fpToast(message)
                    }
                }
            }
        }
    }
}
