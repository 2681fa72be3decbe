package com.nortator.fapiaohezi.email.inbox

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.util2.swapList

/**
 * 邮件 / 导入记录的 id 可为空：只保留有 id 的项
 */
@JvmName("swapNullableIds")
fun SnapshotStateList<Long>.swapList(ids: List<Long?>) = swapList(ids.filterNotNull())

/**
 * 列表总数：接口未给出时为 0
 */
fun orZero(total: Long?): Long = total ?: 0L
