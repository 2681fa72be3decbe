/*
 * Rebuilds a FapiaoBean from a Parcel by reading back, step for step, the sequence that
 * FapiaoBean.writeToParcel produced. Each optional non-string value starts with an int flag, where
 * 0 means null and any other value means the value follows; lists add a count before their
 * elements. Nested beans are delegated to their own creators, which must each read exactly what
 * they wrote. The collected values are passed to the constructor by name at the end, and the three
 * properties the writer skips keep their null defaults.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

class FapiaoBeanParcelCreator : Parcelable.Creator<FapiaoBean> {
    /**
     * Reads must follow the writer's order exactly: a single missed or extra read shifts every
     * later field and yields wrong values or a failure further down.
     */
    override fun createFromParcel(parcel: Parcel): FapiaoBean {
        val tmpId = parcel.readInt()
        // The writer emitted 1 then the long for a present id, or only 0 for null, so the long is
        // read only after a nonzero flag.
        val id = if (tmpId == 0) null else parcel.readLong()
        // Strings need no flag because readString returns null where writeString stored null.
        val code: String? = parcel.readString()
        val number: String? = parcel.readString()
        val machineNo: String? = parcel.readString()
        val checkCode: String? = parcel.readString()
        val date: String? = parcel.readString()
        val spendDate: String? = parcel.readString()
        val createdAt: String? = parcel.readString()
        val companyName: String? = parcel.readString()
        val companyTaxNo: String? = parcel.readString()
        val companyContact: String? = parcel.readString()
        val companyBankAccount: String? = parcel.readString()
        val sellerName: String? = parcel.readString()
        val sellerTaxNo: String? = parcel.readString()
        val sellerContact: String? = parcel.readString()
        val sellerBankAccount: String? = parcel.readString()
        val tmpProducts = parcel.readInt()
        val products: java.util.ArrayList<com.nortator.fapiaohezi.network.response.ProductBean>? =
        if (tmpProducts == 0) null else {
            // The count follows the flag. For a stream 1, 2, p1, p2 this reads 2, sizes the list
            // for two entries and loops twice, each pass letting ProductBean's creator read one
            // product.
            val productCount = parcel.readInt()
            val productList = java.util.ArrayList<com.nortator.fapiaohezi.network.response.ProductBean>(productCount)
            var index = 0
            while (index != productCount) {
                productList.add(com.nortator.fapiaohezi.network.response.ProductBean.CREATOR.createFromParcel(parcel))
                index++
            }
            productList
        }

        val tmpReceipts = parcel.readInt()
        val receipts: java.util.ArrayList<com.nortator.fapiaohezi.network.response.ReceiptBean>? =
        if (tmpReceipts == 0) null else {
            // Receipts use the same flag, count and elements layout as products.
            val receiptCount = parcel.readInt()
            val receiptList = java.util.ArrayList<com.nortator.fapiaohezi.network.response.ReceiptBean>(receiptCount)
            var index = 0
            while (index != receiptCount) {
                receiptList.add(com.nortator.fapiaohezi.network.response.ReceiptBean.CREATOR.createFromParcel(parcel))
                index++
            }
            receiptList
        }

        val tmpFile = parcel.readInt()
        // A single FileBean has only a flag, no count, matching the writer.
        val file = if (tmpFile == 0) null else com.nortator.fapiaohezi.network.response.FileBean.CREATOR.createFromParcel(parcel)
        val tmpSub_files = parcel.readInt()
        val subFiles: java.util.ArrayList<com.nortator.fapiaohezi.network.response.FileBean>? =
        if (tmpSub_files == 0) null else {
            // sub_files follows the list layout even though its element type matches file above.
            val subFileCount = parcel.readInt()
            val subFileList = java.util.ArrayList<com.nortator.fapiaohezi.network.response.FileBean>(subFileCount)
            var index = 0
            while (index != subFileCount) {
                subFileList.add(com.nortator.fapiaohezi.network.response.FileBean.CREATOR.createFromParcel(parcel))
                index++
            }
            subFileList
        }

        val tmpReimbursement_info = parcel.readInt()
        val reimbursementInfo = if (tmpReimbursement_info == 0) null else com.nortator.fapiaohezi.network.response.ReimbursementInfo.CREATOR.createFromParcel(parcel)
        val totalAmount: String? = parcel.readString()
        val realAmount: String? = parcel.readString()
        val totalTaxFee: String? = parcel.readString()
        val pretaxAmount: String? = parcel.readString()
        val tmpCategory = parcel.readInt()
        // CategoryBean's creator comes via parcelableCreator rather than a direct CREATOR
        // reference, while the writer calls category.writeToParcel; the two must agree on
        // CategoryBean's layout.
        val category = if (tmpCategory == 0) null else parcelableCreator<com.nortator.fapiaohezi.category.CategoryBean>().createFromParcel(parcel)
        val tmpTag_ids = parcel.readInt()
        val tagIds: java.util.ArrayList<kotlin.Long>? =
        if (tmpTag_ids == 0) null else {
            val tagIdCount = parcel.readInt()
            // Ids are read as plain longs and boxed into the list, mirroring the writer's
            // writeLong per id. The ArrayList is handed to the constructor's List<Long> parameter.
            val tagIdList = java.util.ArrayList<kotlin.Long>(tagIdCount)
            var index = 0
            while (index != tagIdCount) {
                tagIdList.add(parcel.readLong())
                index++
            }
            tagIdList
        }

        val tmpTags = parcel.readInt()
        val tags: java.util.ArrayList<com.nortator.fapiaohezi.tag.TagBean>? =
        if (tmpTags == 0) null else {
            val tagCount = parcel.readInt()
            val tagList = java.util.ArrayList<com.nortator.fapiaohezi.tag.TagBean>(tagCount)
            var index = 0
            while (index != tagCount) {
                // TagBean elements go through TagBean.CREATOR, matching tag.writeToParcel on the
                // writer side.
                tagList.add(com.nortator.fapiaohezi.tag.TagBean.CREATOR.createFromParcel(parcel))
                index++
            }
            tagList
        }

        val ciphertext: String? = parcel.readString()
        val drawerName: String? = parcel.readString()
        val reviewerName: String? = parcel.readString()
        val payeeName: String? = parcel.readString()
        val remark: String? = parcel.readString()
        val memo: String? = parcel.readString()
        val source: String? = parcel.readString()
        val reimbursedStatus: String? = parcel.readString()
        val status: String? = parcel.readString()
        val attachmentId: String? = parcel.readString()
        val tmpForce_mode = parcel.readInt()
        val forceMode = if (tmpForce_mode == 0) null else parcel.readInt()
        // duplicate_force was written without a flag, so this int is taken as the value itself;
        // reading a flag here would shift every field after it.
        val duplicateForce: Int = parcel.readInt()
        val tmpEmail_id = parcel.readInt()
        val emailId = if (tmpEmail_id == 0) null else parcel.readLong()
        val tmpType_id = parcel.readInt()
        val typeId = if (tmpType_id == 0) null else parcel.readInt()
        val tmpImport_id = parcel.readInt()
        val importId = if (tmpImport_id == 0) null else parcel.readLong()
        val xmlPath: String? = parcel.readString()
        val validateImage: String? = parcel.readString()
        val validateImageUrl: String? = parcel.readString()
        val tmpValidate_log = parcel.readInt()
        val validateLog = if (tmpValidate_log == 0) null else com.nortator.fapiaohezi.network.response.ValidateLogBean.CREATOR.createFromParcel(parcel)
        val tmpOcr_result_id = parcel.readInt()
        // ocr_result_id is the final entry written, so after this read the parcel position sits
        // just past this bean's data.
        val ocrResultId = if (tmpOcr_result_id == 0) null else parcel.readLong()
        // Named arguments keep each local tied to its property regardless of constructor parameter
        // order.
        return FapiaoBean(
            id = id,
            code = code,
            number = number,
            machine_no = machineNo,
            check_code = checkCode,
            date = date,
            spend_date = spendDate,
            created_at = createdAt,
            company_name = companyName,
            company_tax_no = companyTaxNo,
            company_contact = companyContact,
            company_bank_account = companyBankAccount,
            seller_name = sellerName,
            seller_tax_no = sellerTaxNo,
            seller_contact = sellerContact,
            seller_bank_account = sellerBankAccount,
            products = products,
            receipts = receipts,
            file = file,
            sub_files = subFiles,
            reimbursement_info = reimbursementInfo,
            total_amount = totalAmount,
            real_amount = realAmount,
            total_tax_fee = totalTaxFee,
            pretax_amount = pretaxAmount,
            category = category,
            tag_ids = tagIds,
            tags = tags,
            ciphertext = ciphertext,
            drawer_name = drawerName,
            reviewer_name = reviewerName,
            payee_name = payeeName,
            remark = remark,
            memo = memo,
            source = source,
            reimbursed_status = reimbursedStatus,
            status = status,
            attachment_id = attachmentId,
            force_mode = forceMode,
            duplicate_force = duplicateForce,
            email_id = emailId,
            type_id = typeId,
            import_id = importId,
            xml_path = xmlPath,
            validate_image = validateImage,
            validate_image_url = validateImageUrl,
            validate_log = validateLog,
            ocr_result_id = ocrResultId,
        )
    }

    /**
     * Returns an array of the requested length filled with null, as the Parcelable.Creator
     * contract for typed arrays expects.
     */
    override fun newArray(size: Int): Array<FapiaoBean?> {
        return arrayOfNulls(size)
    }
}
