/*
 * Holds one invoice record, mostly nullable strings plus nested beans, and flattens it into an
 * Android Parcel by hand. writeToParcel emits the fields in a fixed order. Strings go in directly.
 * Every other nullable field goes in as an int presence flag (0 absent, 1 present) followed by its
 * value, and lists go in as flag, size, then each element. The CREATOR hands reading to
 * FapiaoBeanParcelCreator, which must consume the very same sequence, so any field added, removed
 * or reordered here has to change in both places together.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable
import com.nortator.fapiaohezi.category.CategoryBean
import com.nortator.fapiaohezi.tag.TagBean

/**
 * Because this is a data class, equals, hashCode and copy cover every constructor property,
 * including the three trailing ones the parcel skips. A copy restored from a parcel therefore
 * differs from the original whenever any of those three was set.
 */
data class FapiaoBean(
    var id: Long? = null,
    val code: String? = null,
    val number: String? = null,
    val machine_no: String? = null,
    val check_code: String? = null,
    var date: String? = null,
    val spend_date: String? = null,
    val created_at: String? = null,
    val company_name: String? = null,
    val company_tax_no: String? = null,
    val company_contact: String? = null,
    val company_bank_account: String? = null,
    val seller_name: String? = null,
    val seller_tax_no: String? = null,
    val seller_contact: String? = null,
    val seller_bank_account: String? = null,
    val products: ArrayList<ProductBean>? = null,
    var receipts: ArrayList<ReceiptBean>? = null,
    var file: FileBean? = null,
    var sub_files: ArrayList<FileBean>? = null,
    val reimbursement_info: ReimbursementInfo? = null,

    val total_amount: String? = null,
    val real_amount: String? = null,
    val total_tax_fee: String? = null,
    val pretax_amount: String? = null,
    var category: CategoryBean? = null,
    var tag_ids: List<Long>? = null,
    var tags: List<TagBean>? = null,
    val ciphertext: String? = null,
    val drawer_name: String? = null,
    val reviewer_name: String? = null,
    val payee_name: String? = null,
    val remark: String? = null,
    val memo: String? = null,
    val source: String? = null,
    val reimbursed_status: String? = null,
    val status: String? = null,
    var attachment_id: String? = null,
    var force_mode: Int? = null,
    var duplicate_force: Int = 0,
    var email_id: Long? = null,
    var type_id: Int? = null,
    var import_id: Long? = null,
    val xml_path: String? = null,

    // 发票图片验证相关信息
    val validate_image: String? = null,
    val validate_image_url: String? = null,
    val validate_log: ValidateLogBean? = null,
    var ocr_result_id: Long? = null,
    // home: for MainViewModel.appendFapiao（追加发票请求的附加字段，不进 Parcel）
    var need_continue: Int? = null,
    var recent_changed: Int? = null,
    var reim_id: Long? = null,
) : Parcelable {

    // Returns 0 since no field writes a file descriptor into the parcel.
    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Copied to a local val because id is a var property, which Kotlin will not smart-cast to
        // non-null; the same pattern repeats for the other var fields below.
        val id = this.id
        if (id == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeLong(id)
        }
        // writeString accepts null and records it itself, so string fields need no separate
        // presence flag.
        out.writeString(code)
        out.writeString(number)
        out.writeString(machine_no)
        out.writeString(check_code)
        out.writeString(date)
        out.writeString(spend_date)
        out.writeString(created_at)
        out.writeString(company_name)
        out.writeString(company_tax_no)
        out.writeString(company_contact)
        out.writeString(company_bank_account)
        out.writeString(seller_name)
        out.writeString(seller_tax_no)
        out.writeString(seller_contact)
        out.writeString(seller_bank_account)
        // products is a val, so it smart-casts without a local copy. For two products the stream
        // holds 1, 2, then each product's own bytes; for null it holds just 0.
        if (products == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(products.size)
            for (product in products) {
                // Each nested bean writes with the same flags, and the reader relies on each one
                // consuming exactly what it wrote.
                product.writeToParcel(out, flags)
            }
        }
        val receipts = this.receipts
        if (receipts == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(receipts.size)
            for (receipt in receipts) {
                receipt.writeToParcel(out, flags)
            }
        }
        val file = this.file
        if (file == null) out.writeInt(0) else {
            out.writeInt(1)
            file.writeToParcel(out, flags)
        }
        val sub_files = this.sub_files
        if (sub_files == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(sub_files.size)
            for (subFile in sub_files) {
                subFile.writeToParcel(out, flags)
            }
        }
        if (reimbursement_info == null) out.writeInt(0) else {
            out.writeInt(1)
            reimbursement_info.writeToParcel(out, flags)
        }
        out.writeString(total_amount)
        out.writeString(real_amount)
        out.writeString(total_tax_fee)
        out.writeString(pretax_amount)
        val category = this.category
        if (category == null) out.writeInt(0) else {
            out.writeInt(1)
            category.writeToParcel(out, flags)
        }
        val tag_ids = this.tag_ids
        if (tag_ids == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(tag_ids.size)
            for (tagId in tag_ids) {
                // Tag ids go out as raw longs, not beans, so the reader must use readLong for
                // each.
                out.writeLong(tagId)
            }
        }
        val tags = this.tags
        if (tags == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(tags.size)
            for (tag in tags) {
                tag.writeToParcel(out, flags)
            }
        }
        out.writeString(ciphertext)
        out.writeString(drawer_name)
        out.writeString(reviewer_name)
        out.writeString(payee_name)
        out.writeString(remark)
        out.writeString(memo)
        out.writeString(source)
        out.writeString(reimbursed_status)
        out.writeString(status)
        out.writeString(attachment_id)
        val force_mode = this.force_mode
        if (force_mode == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(force_mode)
        }
        // duplicate_force is non-null, so it is written bare with no flag; the reader takes this
        // int directly.
        out.writeInt(duplicate_force)
        val email_id = this.email_id
        if (email_id == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeLong(email_id)
        }
        val type_id = this.type_id
        if (type_id == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(type_id)
        }
        val import_id = this.import_id
        if (import_id == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeLong(import_id)
        }
        out.writeString(xml_path)
        out.writeString(validate_image)
        out.writeString(validate_image_url)
        if (validate_log == null) out.writeInt(0) else {
            out.writeInt(1)
            validate_log.writeToParcel(out, flags)
        }
        // ocr_result_id is the last value written, and the reader ends with it too.
        val ocr_result_id = this.ocr_result_id
        if (ocr_result_id == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeLong(ocr_result_id)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FapiaoBean> = FapiaoBeanParcelCreator()
    }
}
