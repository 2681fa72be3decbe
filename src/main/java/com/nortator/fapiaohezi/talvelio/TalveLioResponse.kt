/*
 * Parcelize generates the parcel code for this single optional FapiaoBean, which defaults to null
 * when omitted.
 */
package com.nortator.fapiaohezi.talvelio

import android.os.Parcelable
import com.nortator.fapiaohezi.network.response.FapiaoBean
import kotlinx.parcelize.Parcelize

@Parcelize
data class TalveLioResponse(
    val fapiao: FapiaoBean? = null,
) : Parcelable
