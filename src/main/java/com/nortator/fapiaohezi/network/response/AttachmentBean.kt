/*
 * Carries an attachment record with its print settings, optional cover, selected fapiao ids and
 * local file paths, and converts it to and from an Android Parcel. writeToParcel writes the fields
 * in a fixed order, and AttachmentBeanCreator.createFromParcel reads them back in exactly that
 * order, so the two must always change together. Nullable numbers, lists and nested beans are
 * preceded by an int flag: 0 for null, 1 for present. Strings go through writeString and
 * readString, which record null on their own.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable
import com.nortator.fapiaohezi.reimbursement.CoverBean

/**
 * The three local path fields at the end are written to the parcel like every other field, so a
 * bean rebuilt from a parcel keeps them.
 */
data class AttachmentBean(
        val id: String? = null,
        var url: String? = null, // 文件地址
        val print_mode: String? = null, // 打印模式
        val quality: String? = null, // 打印质量
        val formatted_url: String? = null,
        // 清单模板
        var list_template: String? = null,
        // 打印布局
        val layout: List<ComposeLayoutBean>? = null,
        var cover_id: Long? = null, // 封面ID
        var cover_data: CoverBean? = null, // 封面数据
        var fapiao_ids: List<Long>? = null, // 选择的发票Ids
        val show_audit_log: Int? = null // 是否显示历史记录
        , var originFilePath: String? = null, // 本地原文件（只在本机使用，不上传）
        var cropFilePath: String? = null, // 本地裁剪后的文件
        var localFilePath: String? = null, // 本地生成的 PDF
) : Parcelable {
    /**
     * Returns 0, so no CONTENTS_FILE_DESCRIPTOR flag is reported for this bean.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(url)
        out.writeString(print_mode)
        out.writeString(quality)
        out.writeString(formatted_url)
        out.writeString(list_template)
        // A list is written as flag 1, then its size, then each element through that element's own
        // writeToParcel. A null list is only the single int 0, so an empty list (1, 0) stays
        // distinct from null.
        val layoutVal = this@AttachmentBean.layout
        if (layoutVal == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)

            out.writeInt(layoutVal.size)
            for (variableVal in layoutVal) {
                variableVal.writeToParcel(out, flags)
            }
        }
        // A null cover_id writes only 0. A present one writes 1 and then the long, so an id of 42
        // gives int 1 followed by long 42.
        val coverIdVal = this@AttachmentBean.cover_id
        if (coverIdVal == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(coverIdVal)
        }
        val coverDataVal = this@AttachmentBean.cover_data
        if (coverDataVal == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            coverDataVal.writeToParcel(out, flags)
        }
        // For example, fapiao_ids of [5, 9] writes 1, 2, 5L, 9L, while null writes only 0.
        val fapiao_idsVal = this@AttachmentBean.fapiao_ids
        if (fapiao_idsVal == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)

            out.writeInt(fapiao_idsVal.size)
            for (variableVal in fapiao_idsVal) {
                out.writeLong(variableVal)
            }
        }
        val showAuditLogVal = this@AttachmentBean.show_audit_log
        if (showAuditLogVal == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(showAuditLogVal)
        }
        // The local paths come last, after show_audit_log, which matches the read order in
        // createFromParcel.
        out.writeString(originFilePath)
        out.writeString(cropFilePath)
        out.writeString(localFilePath)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AttachmentBean> = AttachmentBeanCreator()
    }

    class AttachmentBeanCreator : Parcelable.Creator<AttachmentBean> {
        /**
         * Reads each value in the same sequence writeToParcel wrote it. Reading one value too many
         * or too few shifts every later field.
         */
        override fun createFromParcel(parcel: Parcel): AttachmentBean {
            val _id = parcel.readString()
            val _url = parcel.readString()
            val _print_mode = parcel.readString()
            val _quality = parcel.readString()
            val _formatted_url = parcel.readString()
            val _list_template = parcel.readString()
            // A flag of 0 means null. Otherwise the length is read, the list is presized to it,
            // and the post-decrement loop runs exactly that many times, so a length of 0 yields an
            // empty list.
            val _layout: List<ComposeLayoutBean>? = if (parcel.readInt() == 0) {
                null
            } else {
                var _layoutlength = parcel.readInt()
                ArrayList<ComposeLayoutBean>(_layoutlength).apply {
                    while (_layoutlength-- > 0) {
                        // Each element is rebuilt by ComposeLayoutBean.CREATOR, which must consume
                        // exactly the bytes ComposeLayoutBean.writeToParcel produced so that
                        // cover_id lines up after the loop.
                        add(ComposeLayoutBean.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            val _cover_id: Long? = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readLong()
            }
            val _cover_data: CoverBean? = if (parcel.readInt() == 0) {
                null
            } else {
                CoverBean.CREATOR.createFromParcel(parcel)
            }
            val _fapiao_ids: List<Long>? = if (parcel.readInt() == 0) {
                null
            } else {
                var _fapiao_idslength = parcel.readInt()
                ArrayList<Long>(_fapiao_idslength).apply {
                    while (_fapiao_idslength-- > 0) {
                        add(parcel.readLong())
                    }
                }
            }
            val _show_audit_log: Int? = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }
            val _originFilePath = parcel.readString()
            val _cropFilePath = parcel.readString()
            val _localFilePath = parcel.readString()
            return AttachmentBean(
                    id = _id,
                    url = _url,
                    print_mode = _print_mode,
                    quality = _quality,
                    formatted_url = _formatted_url,
                    list_template = _list_template,
                    layout = _layout,
                    cover_id = _cover_id,
                    cover_data = _cover_data,
                    fapiao_ids = _fapiao_ids,
                    show_audit_log = _show_audit_log
                    , originFilePath = _originFilePath,
                    cropFilePath = _cropFilePath,
                    localFilePath = _localFilePath,
            )
        }

        /**
         * Returns a null-filled array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<AttachmentBean?> = arrayOfNulls(size)
    }
}
