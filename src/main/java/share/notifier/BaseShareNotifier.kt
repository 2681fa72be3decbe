/*
 * Base for notifiers that keep result listeners in a set, so adding one listener twice stores it
 * once; concrete subclasses supply notifyListeners.
 */
package share.notifier

import share.notifier.ShareNotifier.ShareResultListener

abstract class BaseShareNotifier(): ShareNotifier {

    @JvmField
    val listeners = mutableSetOf<ShareResultListener>()

    override fun removeListener(listener: ShareResultListener) {
        listeners.remove(listener)
    }

    override fun addListener(listener: ShareResultListener) {
        listeners.add(listener)
    }

    fun getListeners(): Set<ShareResultListener> {
        return listeners.toSet()
    }
}
