/*
 * Parcelable wrapper holding one other_import_log entry, which may be null.
 */
package com.nortator.fapiaohezi.email.inbox

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OtherImportLogDetailResponse(val other_import_log: ImportLogBean?) : Parcelable
