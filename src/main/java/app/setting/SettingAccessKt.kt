/*
 * Getter-style wrappers over plain properties; isTeamMode just returns the auto-match-payment
 * setting.
 */
package app.setting

import com.nortator.fapiaohezi.setting.CommonSettingViewModel
import notification.ReminderPeriod

// 设置页按 getXxx/setXxx 的写法读写的值

fun InvoiceField.getTitle(): String = title

fun InvoiceField.getDesc(): String = desc

fun ReminderPeriod.getPeriod(): Int = period

/** 打开了付款截图自动匹配（开启成功后开始检测截图） */
fun CommonSettingViewModel.isTeamMode(): Boolean = getAutoMatchPayment()
