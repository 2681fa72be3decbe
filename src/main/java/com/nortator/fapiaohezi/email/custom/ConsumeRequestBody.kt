/*
 * Holds invoice beans with optional type, email, import and attachment ids and a duplicate-force
 * flag, and is Parcelable so the whole body can travel in Intents or Bundles. Each nullable field
 * is written as a presence int, 1 or 0, followed by its value only when present, and CREATOR reads
 * them back in that same order, so a change to one side must be mirrored in the other.
 */
package com.nortator.fapiaohezi.email.custom

import android.os.Parcel
import android.os.Parcelable
import com.nortator.fapiaohezi.network.response.FapiaoBean

data class ConsumeRequestBody(
    val consume_items: ArrayList<FapiaoBean>? = null,
    val type_id: Int? = null,
    val email_id: Long? = null,
    val import_id: Long? = null,
    val attachment_id: Long? = null,
    val duplicate_force: Int = 0,
) : Parcelable {

    /**
     * EmailRepository.batchCreateConsumeItems 的参数名：projectId 为邮件 id，ownerId 为导入记录 id，
     * consumeId 为附件 id，forceCreate 为是否强制导入重复发票（1 是）
     */
    constructor(
        type: Int?,
        fapiaoList: ArrayList<FapiaoBean>?,
        projectId: Long?,
        ownerId: Long?,
        consumeId: Long?,
        forceCreate: Int,
    ) : this(
        consume_items = fapiaoList,
        type_id = type,
        email_id = projectId,
        import_id = ownerId,
        attachment_id = consumeId,
        duplicate_force = forceCreate,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A two-bean list writes 1, then 2, then each bean's own parcel data in order; a null list
        // writes only 0.
        consume_items?.let {
            parcel.apply {
                writeInt(1)
                writeInt(it.size)
                it.forEach { item -> item.writeToParcel(this, flags) }
            }
        } ?: parcel.writeInt(0)
        type_id?.let {
            parcel.writeInt(1)
            parcel.apply { writeInt(type_id) }
        } ?: parcel.writeInt(0)
        email_id?.let {
            parcel.writeInt(1)
            parcel.apply { writeLong(email_id) }
        } ?: parcel.writeInt(0)
        import_id?.let {
            parcel.writeInt(1)
            parcel.apply { writeLong(it) }
        } ?: parcel.writeInt(0)
        attachment_id?.let {
            parcel.writeInt(1)
            parcel.apply { writeLong(attachment_id) }
        } ?: parcel.writeInt(0)
        // duplicate_force is non-null, so it goes last with no presence marker.
        parcel.writeInt(duplicate_force)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ConsumeRequestBody> {
            override fun createFromParcel(parcel: Parcel): ConsumeRequestBody {
                return ConsumeRequestBody(
                    0.takeIf { parcel.readInt() != 0 }?.let {
                        val size = parcel.readInt()
                        ArrayList<FapiaoBean>(size).apply {
                            // The list is pre-sized to the written count and filled through
                            // FapiaoBean's own CREATOR.
                            repeat(size) { add(FapiaoBean.CREATOR.createFromParcel(parcel)) }
                        }
                    },
                    0.takeIf { parcel.readInt() != 0 }?.run { parcel.readInt() },
                    0.takeIf { parcel.readInt() != 0 }?.run { parcel.readLong() },
                    0.takeIf { parcel.readInt() != 0 }?.run { parcel.readLong() },
                    0.takeIf { parcel.readInt() != 0 }?.run { parcel.readLong() },
                    parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<ConsumeRequestBody?> {
                return arrayOfNulls(size)
            }
        }
    }
}
