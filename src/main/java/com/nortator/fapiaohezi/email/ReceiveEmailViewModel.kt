/*
 * Keeps a paged list of received emails as Compose state and fetches its pages from the
 * repository. refresh sets the page number and the spinner state for the chosen action, then
 * launches a coroutine. On success that coroutine replaces or appends the list and records whether
 * all pages are loaded. On failure it stops both spinners and undoes a load-more page step.
 * reportEmail reports one email, marks the matching list entry as reported on success, and passes
 * the outcome to an optional callback.
 */
package com.nortator.fapiaohezi.email

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.nortator.fapiaohezi.BaseViewModel
import com.nortator.fapiaohezi.network.response.EmailBean
import com.nortator.fapiaohezi.network.response.EmailFirstResponse
import kotlinx.coroutines.launch
import refresh.InitialLoad
import refresh.LoadMore
import refresh.PullRefresh
import refresh.RefreshAction
import refresh.SilentRefresh
import repository.EmailRepository
import result.ApiResult
import state.LoadState

class ReceiveEmailViewModel(private val repository: EmailRepository) : BaseViewModel() {
    var refreshState by mutableStateOf(LoadState.Stop)
    var loadMoreState by mutableStateOf(LoadState.Stop)
    var isAllLoaded by mutableStateOf(false)
    var firstResponse by mutableStateOf<EmailFirstResponse?>(null)
    val emailBeans = mutableStateListOf<EmailBean>()
    /**
     * One-based page number that was last requested. LoadMore raises it before the request and
     * every other action resets it to 1.
     */
    var page = 1


    fun refresh(refreshAction: RefreshAction) {
        when (refreshAction) {
            PullRefresh -> {
                refreshState = LoadState.Refreshing
                page = 1
            }
            LoadMore -> {
                loadMoreState = LoadState.Refreshing
                page++
            }
            // These actions set no spinner state, so the UI shows no refresh indicator.
            InitialLoad, SilentRefresh -> {
                page = 1
            }
        }

        viewModelScope.launch {
            when (val result = repository.getEmailList(page)) {
                is ApiResult.Failure, is ApiResult.Exception -> {
                    refreshState = LoadState.Stop
                    loadMoreState = LoadState.Stop
                    // Rolls back the increment so a retry asks for the same page, e.g. a failed
                    // page 3 returns page to 2.
                    if (refreshAction == LoadMore) page--
                }
                is ApiResult.Success -> {
                    isAllLoaded = result.data?.is_all_loaded == 1
                    // The server's current_page replaces the local count, and page falls back to 1
                    // when it is absent.
                    page = result.data?.email_lists?.current_page ?: 1
                    if (refreshAction == PullRefresh) {
                        refreshState = LoadState.Stop
                        firstResponse = result.data
                        // Empties the list so the first page replaces older pages instead of
                        // following them.
                        emailBeans.removeAll(emailBeans)
                        emailBeans.addAll(result.data?.email_lists?.data ?: emptyList())
                    } else if (refreshAction == LoadMore) {
                        loadMoreState = LoadState.Stop
                        emailBeans.addAll(result.data?.email_lists?.data ?: emptyList())
                    } else {
                        firstResponse = result.data
                        emailBeans.removeAll(emailBeans)
                        emailBeans.addAll(result.data?.email_lists?.data ?: emptyList())
                    }
                }
            }
        }
    }

    fun reportEmail(emailBean: EmailBean, callback: ((Boolean) -> Unit)?) {
        viewModelScope.launch {
            when (repository.reportEmail(emailBean.id)) {
                is ApiResult.Failure, is ApiResult.Exception -> {
                    callback?.invoke(false)
                }
                is ApiResult.Success -> {
                    // If no entry in the list equals emailBean, the list stays as it is and only
                    // the callback runs.
                    val index = emailBeans.indexOf(emailBean)
                    if (index != -1) {
                        emailBeans[index] = emailBean.copy(is_reported = 1)
                    }
                    callback?.invoke(true)
                }
            }
        }
    }
}
