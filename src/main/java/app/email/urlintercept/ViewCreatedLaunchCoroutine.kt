/*
 * Starts three independent collectors in the given scope, one for each result stream on the
 * fragment's importLogViewModel. Each collector first hides the loading indicator and then shows a
 * toast. On code 1 it stores an id in urlInterceptorViewModel.downloadId and only then calls
 * setFinish(true). All three collectors write the same downloadId, so whichever success arrives
 * last decides its value.
 */
package app.email.urlintercept

import app.dialog.fpToast
import app.dialog.hideLoading
import valbevik.toLongOrDefault
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 分别观察发票详情、消费结果、XML 导入结果
 */
class ViewCreatedLaunchCoroutine(
    private val fragment: UrlInterceptorFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch {
            fragment.importLogViewModel.talveLioResult.collect { talveLioLiveData2 ->
                fragment.hideLoading()
                // Destructuring takes the emitted result's component values in the order code,
                // msg, data.
                val (code, msg, data) = talveLioLiveData2

                msg.fpToast()

                // Any code other than 1 only shows the message and leaves downloadId and the
                // finish flag unchanged.
                if (code == 1) {
                    // 完成导入
                    fragment.urlInterceptorViewModel.downloadId = data?.fapiao?.id
                    fragment.urlInterceptorViewModel.setFinish(true)
                }
            }
        }
        scope.launch {
            fragment.importLogViewModel.consumeResult.collect { consumeResultLiveData2 ->
                fragment.hideLoading()
                val (code, msg, data) = consumeResultLiveData2

                msg.fpToast()
                if (code == 1) {
                    // 取第一个成功项的 id
                    fragment.urlInterceptorViewModel.downloadId = data?.succeed_consume_items?.firstOrNull()?.id
                    fragment.urlInterceptorViewModel.setFinish(true)
                }
            }
        }
        scope.launch {
            fragment.importLogViewModel.xmlImportResult.collect { xmlImportResultLiveData2 ->
                fragment.hideLoading()
                val (code, msg) = xmlImportResultLiveData2

                if (code == 1) {
                    /**
                     * 导入成功，msg 为导入后的 id
                     */
                    "导入 XML 成功".fpToast()
                    fragment.urlInterceptorViewModel.downloadId = msg.toLongOrDefault()
                    fragment.urlInterceptorViewModel.setFinish(true)
                } else {
                    msg.fpToast()
                }
            }
        }
    }
}
