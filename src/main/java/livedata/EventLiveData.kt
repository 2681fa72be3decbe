/*
 * A counter bumped on every setValue, including the main-thread delivery of postValue, lets each
 * observeEvent observer forward only versions newer than the last one it saw.
 */
package livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * 页面间通知用的 LiveData：任一线程都可发送（post / tryEmit），主线程直接设值，
 * observeEvent 只收到注册之后发出的事件（不重放注册前的旧值）。
 */
open class EventLiveData<T> : MutableLiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)

    /**
     * Is 0 after either constructor, so an initial value passed to the constructor is never
     * delivered by observeEvent.
     */
    private var version = 0

    override fun setValue(value: T?) {
        version++
        super.setValue(value)
    }

    /** 发送事件：主线程直接设值，其他线程转到主线程 */
    fun post(value: T) {
        // Off the main thread this goes through postValue, so several posts made before the main
        // thread runs can merge into the last one.
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) setValue(value) else postValue(value)
    }

    /**
     * Always returns true after posting.
     */
    fun tryEmit(value: T): Boolean {
        post(value)
        return true
    }

    /** 只接收之后发出的事件 */
    fun observeEvent(owner: LifecycleOwner, onEvent: (T) -> Unit) {
        // The value LiveData replays on subscribe has a version equal to seen and is dropped; for
        // example, registering at version 3 skips that value and delivers at version 4.
        val startVersion = version
        var seen = startVersion
        observe(owner, Observer { value ->
            if (version > seen) {
                seen = version
                onEvent(value)
            }
        })
    }
}
