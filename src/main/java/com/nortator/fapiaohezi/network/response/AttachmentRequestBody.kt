/*
 * Holds an attachment request's nullable fields and lets Android carry it in a Parcel.
 * writeToParcel and Creator.createFromParcel form a pair. The writer emits the fields in
 * declaration order and puts a 0/1 presence flag before each nullable number, list or nested
 * object. The reader consumes that same sequence. The companion invoke and the top-level function
 * each map their own parameter names onto a subset of these fields, leaving the rest null.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable
import com.nortator.fapiaohezi.reimbursement.CoverBean

/**
 * Every field defaults to null, so the factories set only the fields they take. As a data class,
 * equality and copy cover all thirteen fields.
 */
data class AttachmentRequestBody(
        val id: String? = null,
        val url: String? = null,
        val print_mode: String? = null,
        val quality: String? = null,
        val size: Long? = null,
        val formatted_url: String? = null,
        val list_template: String? = null,
        val layout: List<ComposeLayoutBean>? = null,
        val cover_id: Long? = null,
        val cover_data: CoverBean? = null,
        val type_id: Int? = null,
        val fapiao_ids: List<Long>? = null,
        val show_audit_log: Int? = null
) : Parcelable {
    /**
     * Returning 0 declares that the written contents hold no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * The write order is the format: createFromParcel reads by position with no field tags.
     * Adding, removing or reordering a write here without the same change in Creator shifts every
     * later read onto the wrong values.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeString accepts null and readString returns it, so the string fields need no
        // presence flag.
        out.writeString(id)
        out.writeString(url)
        out.writeString(print_mode)
        out.writeString(quality)
        // A lone 0 stands for null; 1 is followed by the value, because a written long has no null
        // state of its own.
        if (size == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(size)
        }
        out.writeString(formatted_url)
        out.writeString(list_template)
        if (layout == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // A list is written as flag, count, then elements. The count tells the reader how many
            // ComposeLayoutBean records to rebuild through its CREATOR, so that type's write and
            // read must also stay in step.
            out.writeInt(layout.size)
            layout.forEach { it.writeToParcel(out, flags) }
        }
        if (cover_id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(cover_id)
        }
        if (cover_data == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The cover is written inline, not through writeParcelable, so no class name is stored
            // and the reader must call CoverBean.CREATOR directly.
            cover_data.writeToParcel(out, flags)
        }
        if (type_id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(type_id)
        }
        if (fapiao_ids == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(fapiao_ids.size)
            // Example: fapiao_ids = [5, 9] writes 1, 2, 5L, 9L, while null writes just 0.
            fapiao_ids.forEach { out.writeLong(it) }
        }
        if (show_audit_log == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(show_audit_log)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AttachmentRequestBody> = Creator()

        /**
         * 上传生成的报销单 PDF 时的参数名：文件、排版、文件大小、质量、单据模板、自定义封面、
         * 主/额外 PDF、包含的发票、是否带审批记录。
         */
        operator fun invoke(
            pdf_file: String?,
            export_mode: String?,
            pdf_file_id: Long?,
            pdf_quality: String?,
            list_template: String?,
            attachment_style_id: Long? = null,
            attachment_style: CoverBean? = null,
            is_multiple: Int? = null,
            cate_ids: List<Long>? = null,
            with_audit: Int? = null,
        ): AttachmentRequestBody = AttachmentRequestBody(
            url = pdf_file,
            print_mode = export_mode,
            size = pdf_file_id,
            quality = pdf_quality,
            list_template = list_template,
            cover_id = attachment_style_id,
            cover_data = attachment_style,
            type_id = is_multiple,
            fapiao_ids = cate_ids,
            show_audit_log = with_audit,
        )
    }

    class Creator : Parcelable.Creator<AttachmentRequestBody> {
        /**
         * The arguments are evaluated left to right in the constructor's parameter order, which
         * keeps these positional reads aligned with writeToParcel. Each readInt() == 0 test
         * consumes the presence flag before the value, or in place of it.
         */
        override fun createFromParcel(parcel: Parcel) =
                AttachmentRequestBody(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readLong(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else List(parcel.readInt()) { ComposeLayoutBean.CREATOR.createFromParcel(parcel) },
                        if (parcel.readInt() == 0) null else parcel.readLong(),
                        if (parcel.readInt() == 0) null else CoverBean.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else List(parcel.readInt()) { parcel.readLong() },
                        if (parcel.readInt() == 0) null else parcel.readInt()
                )

        /**
         * Used by the framework to create arrays of this type; every entry starts as null.
         */
        override fun newArray(size: Int): Array<AttachmentRequestBody?> {
            return arrayOfNulls(size)
        }
    }
}

// qr: for free_composing.UploadReimbursementJob
/** 上传自由排版生成的 PDF 时的参数名：排版方式、文件、预览、文件大小、单据模板、排版、自定义封面 */
fun AttachmentRequestBody(
    name: String?,
    pdf_path: String?,
    preview_image_urls: String?,
    docx_path: Long?,
    list_template: String?,
    layouts: List<ComposeLayoutBean>?,
    custom_style_id: Long? = null,
    custom_style: CoverBean? = null,
): AttachmentRequestBody = AttachmentRequestBody(
    url = pdf_path,
    print_mode = name,
    size = docx_path,
    formatted_url = preview_image_urls,
    list_template = list_template,
    layout = layouts,
    cover_id = custom_style_id,
    cover_data = custom_style,
)
