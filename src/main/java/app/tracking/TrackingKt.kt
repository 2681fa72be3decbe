/*
 * Reports user behaviour events to the backend: each call builds one event stamped with the
 * current time, device model, VIP info and the previous event name, then sends it from a coroutine
 * it does not wait for. Two module-level variables chain calls together, as the last event name
 * and the last key behaviour are kept between events.
 */
package app.tracking

import app.login.AccountStore
import app.network.FapiaoService
import app.network.ResponseUtils
import app.util2.AppSettings
import app.util2.millisFormattedTime
import com.nortator.fapiaohezi.tracking.EventBean
import com.nortator.fapiaohezi.tracking.ParamsBean
import com.nortator.fapiaohezi.tracking.UserBehaviourLogRequestBody
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

var previousEventName: String? = null

var keyReferBehaviourName: String? = null

fun trackingEvent(eventName: String?, paramsBean: ParamsBean? = null, keyBehaviour: Boolean = false) {
    val eventTime = System.currentTimeMillis().millisFormattedTime("yyyy-MM-dd HH:mm:ss")

    val params = paramsBean ?: ParamsBean()
    params.vip_info = AccountStore.getVipInfo()

    // A null name returns here after VIP info was already written, so a caller-supplied bean is
    // changed even when nothing is sent.
    eventName ?: return
    val eventBean = EventBean(
        eventName = eventName,
        preEventName = previousEventName,
        eventSource = AppSettings.getModelName(),
        params = params,
        eventTime = eventTime
    )
    val requestBody = UserBehaviourLogRequestBody(listOf(eventBean))
    CoroutineScope(Dispatchers.Main).launch {
        ResponseUtils.stateResponse { trackingService.logUserBehaviour(requestBody) }
    }

    // Updated only after the event is built, so this event's preEventName still holds the name
    // from the call before.
    previousEventName = eventName
    if (keyBehaviour) keyReferBehaviourName = eventName
}

val trackingService = FapiaoService.create()

/** 上报一次用户行为；isPageView 表示页面浏览（记为后续行为的来源） */
fun trackEvent(title: String?, paramsBean: ParamsBean? = null, isPageView: Boolean = false) {
    trackingEvent(title, paramsBean, isPageView)
}
