/*
 * Contract for notifiers that hold result listeners, each receiving a list of share items.
 */
package share.notifier

import item.ShareItem

interface ShareNotifier {
    interface ShareResultListener {
        fun onResult(items: List<out ShareItem>)
    }

    fun removeListener(listener: ShareResultListener)

    fun addListener(listener: ShareResultListener)

    fun notifyListeners()
}
