/*
 * Data layer for system, home, invoice list and import, WeChat card pack, category, tag, company
 * title and user-setting requests on FapiaoService. Every method except the two WeChat ones runs
 * through the inherited execute, which returns an ApiResult. Most pass execute a lambda; the
 * category lookups pass a request object. The WeChat calls use ResponseUtils.wxStateResponse and
 * return WxApiResult instead. Several requests have two or three names that only delegate, so
 * either name issues the same call. The class holds no state beyond the service.
 */
package app.network

import app.fapiao.detail.ImportMethod
import app.network.flow.RequestExecutor
import com.google.gson.JsonObject
import com.nortator.fapiaohezi.category.CategoryOrderRequestBody
import com.nortator.fapiaohezi.category.CategoryRequestBody
import com.nortator.fapiaohezi.category.CategoryResponse
import com.nortator.fapiaohezi.category.CreateCategoryResponse
import com.nortator.fapiaohezi.category.UserCategoryResponse
import com.nortator.fapiaohezi.login.FapiaoLimitResponse
import com.nortator.fapiaohezi.login.UserSettingBean
import com.nortator.fapiaohezi.login.UserSettingResponse
import com.nortator.fapiaohezi.network.response.BatchImportFileBean
import com.nortator.fapiaohezi.network.response.BatchImportFileRequestBody
import com.nortator.fapiaohezi.network.response.BatchImportFileResponse
import com.nortator.fapiaohezi.network.response.FapiaoFirstResponse
import com.nortator.fapiaohezi.network.response.InvoiceBatchRequestBody
import com.nortator.fapiaohezi.network.response.RemoveUserRequestBody
import com.nortator.fapiaohezi.network.response.SystemBannerResponse
import com.nortator.fapiaohezi.network.response.SystemBaseDataResponse
import com.nortator.fapiaohezi.network.response.SystemHomeResponse
import com.nortator.fapiaohezi.network.response.SystemPopupResponse
import com.nortator.fapiaohezi.network.response.WechatFapiaoCardResponse
import com.nortator.fapiaohezi.network.response.WechatFapiaoResponse
import com.nortator.fapiaohezi.network.response.company.CompanyInfoRequestBody
import com.nortator.fapiaohezi.network.response.company.CompanyInfoResponse
import com.nortator.fapiaohezi.network.response.company.CompanyTitleResponse
import com.nortator.fapiaohezi.network.response.company.WechatQrcodeResponse
import com.nortator.fapiaohezi.tag.CreateTagRequestBody
import com.nortator.fapiaohezi.tag.OrderTagsRequestBody
import com.nortator.fapiaohezi.tag.TagListResponse
import com.nortator.fapiaohezi.tag.TagResponse
import com.nortator.fapiaohezi.talvelio.WXFapiaoRequestBody
import com.nortator.fapiaohezi.vip.SystemOrderPopupResponse
import valbevik.isNotNullOrZero

// 首页、账号基础数据、归类、标签、抬头、设置等的数据层
class MainRepository(val service: FapiaoService) : RequestExecutor() {

    //region 系统
    suspend fun getSystemBaseData(): ApiResult<SystemBaseDataResponse> = execute { service.getSystemBaseData() }

    /**
     * Alias of getSystemBaseData: same request, same result type.
     */
    suspend fun fetchSystemBaseData() = getSystemBaseData()

    suspend fun getSystemHome(): ApiResult<SystemHomeResponse> = execute { service.getSystemHome() }

    suspend fun getSystemBanners(): ApiResult<SystemBannerResponse> = execute { service.getSystemBanners() }

    suspend fun getSystemPopup(): ApiResult<SystemPopupResponse> = execute { service.getSystemPopup() }

    suspend fun fetchSystemOrderPopup(): ApiResult<SystemOrderPopupResponse> = execute { service.getSystemOrderPopup() }

    /**
     * Sends the body unchanged to removeSystemAdUser; the ApiResult carries no payload.
     */
    suspend fun removeUser(body: RemoveUserRequestBody): ApiResult<Unit> = execute { service.removeSystemAdUser(body) }

    /**
     * Returns the signature as a raw JsonObject, so reading its fields is left to the caller.
     */
    suspend fun systemOssSign(): ApiResult<JsonObject> = execute { service.getOssSignature() }

    /**
     * The param string is the service call's only argument and is passed as given.
     */
    suspend fun getWechatQrcode(param: String): ApiResult<WechatQrcodeResponse> = execute { service.getWechatQrcode(param) }
    //endregion

    //region 发票列表与导入
    suspend fun getFapiaoList(
        page: Int,
        cateIds: String,
        titleId: String,
        sort: String,
        order: String,
        hasFapiao: String?,
        reimbursedStatus: Int,
        tagIds: String?,
        minAmount: String?,
        maxAmount: String?,
        keywords: String?,
        spendDateStart: String?,
        spendDateEnd: String?,
        specialOptions: String?,
        reimId: Long?
    ): ApiResult<FapiaoFirstResponse> {
        // Builds the query map inside the execute block. page, cate_ids, title_id, sort,
        // reimbursed_status and order are always put in the map, whatever their content.
        return execute {
            val map = hashMapOf<String, String>()
            map["page"] = page.toString()
            map["cate_ids"] = cateIds
            map["title_id"] = titleId
            map["sort"] = sort
            map["reimbursed_status"] = reimbursedStatus.toString()
            map["order"] = order
            // Each optional filter is added only when it is neither null nor empty, so the server
            // gets no key at all rather than a blank one.
            if (!hasFapiao.isNullOrEmpty()) map["has_fapiao"] = hasFapiao
            if (!tagIds.isNullOrEmpty()) map["tag_ids"] = tagIds
            if (!minAmount.isNullOrEmpty()) map["min_amount"] = minAmount
            if (!maxAmount.isNullOrEmpty()) map["max_amount"] = maxAmount
            if (!keywords.isNullOrEmpty()) map["keywords"] = keywords
            if (!spendDateStart.isNullOrEmpty()) map["spend_date_start"] = spendDateStart
            if (!spendDateEnd.isNullOrEmpty()) map["spend_date_end"] = spendDateEnd
            if (!specialOptions.isNullOrEmpty()) map["special_options"] = specialOptions
            // reim_id goes in only when isNotNullOrZero(reimId) holds, and then as
            // reimId.toString(); for example, 42 is sent as "42".
            if (isNotNullOrZero(reimId)) map["reim_id"] = reimId.toString()
            service.getFapiaoList(map)
        }
    }

    /**
     * The import method adds only its typeId to the body, next to the file list.
     */
    suspend fun batchImportFile(fileList: List<BatchImportFileBean>, importMethod: ImportMethod): ApiResult<BatchImportFileResponse> =
        execute { service.importBatchFileAsync(BatchImportFileRequestBody(fileList, importMethod.typeId)) }

    /**
     * batchImportFiles and batchImport both delegate to batchImportFile with the same arguments
     * and result.
     */
    suspend fun batchImportFiles(fileList: List<BatchImportFileBean>, importMethod: ImportMethod) = batchImportFile(fileList, importMethod)

    suspend fun batchImport(fileList: List<BatchImportFileBean>, importMethod: ImportMethod) = batchImportFile(fileList, importMethod)

    /**
     * The card list and the isCompany flag go together into one WXFapiaoRequestBody.
     */
    suspend fun importWechatFapiao(wechatItemList: ArrayList<WechatFapiaoCardResponse>, isCompany: Boolean): ApiResult<WechatFapiaoResponse> =
        execute { service.importWechatFapiaoAsync(WXFapiaoRequestBody(wechatItemList, isCompany)) }

    // 微信卡包：access token 与批量拉取发票
    suspend fun getAccessToken(): WxApiResult<Any?> =
        ResponseUtils.wxStateResponse { service.getWechatAccessToken("client_credential", WECHAT_APP_ID, WECHAT_APP_SECRET) }

    /**
     * Sends the batch with the given token. getAccessToken above fetches one using the
     * client_credential grant and the app constants. Both results are wrapped by wxStateResponse,
     * not execute.
     */
    suspend fun submitInvoiceBatch(accessToken: String, body: InvoiceBatchRequestBody): WxApiResult<WechatFapiaoCardResponse> =
        ResponseUtils.wxStateResponse { service.getWechatInvoiceBatch(accessToken, body) }
    //endregion

    //region 归类
    suspend fun getFapiaoCategories(fapiaoId: String?, companyName: String?, companyTaxNo: String?, companyCate: String): ApiResult<CategoryResponse> =
        execute(FetchFapiaoCategories(fapiaoId, companyName, companyTaxNo, companyCate, this))

    /**
     * Like getFapiaoCategories, this passes execute a request object built with this repository
     * instead of a lambda; reimId is forwarded as is, null included.
     */
    suspend fun getUserCategory(reimId: Long?): ApiResult<UserCategoryResponse> = execute(FetchUserFapiaoCategories(reimId, this))

    /**
     * Create and rename return CreateCategoryResponse; delete, move and reorder return an untyped
     * ApiResult<Any?>.
     */
    suspend fun createCategory(name: String): ApiResult<CreateCategoryResponse> = execute { service.createCategory(name) }

    suspend fun renameCategory(id: Long, name: String): ApiResult<CreateCategoryResponse> = execute { service.renameCategory(id, name) }

    suspend fun deleteCategory(id: Long): ApiResult<Any?> = execute { service.deleteCategory(id) }

    suspend fun changeCategory(body: CategoryRequestBody): ApiResult<Any?> = execute { service.changeFapiaoCategory(body) }

    /**
     * The new order travels as a CategoryOrderRequestBody to reorderCategories.
     */
    suspend fun changeCategoryOrder(body: CategoryOrderRequestBody): ApiResult<Any?> = execute { service.reorderCategories(body) }
    //endregion

    //region 标签
    suspend fun fetchUserTags(): ApiResult<TagListResponse> = execute { service.getTagList() }

    /**
     * Create and rename both wrap the name in CreateTagRequestBody; rename also passes the tag id
     * as a separate argument.
     */
    suspend fun createTag(name: String): ApiResult<TagResponse> = execute { service.createUserTag(CreateTagRequestBody(name)) }

    suspend fun renameTag(id: Long, name: String): ApiResult<TagResponse> = execute { service.updateUserTag(id, CreateTagRequestBody(name)) }

    suspend fun deleteTag(id: Long): ApiResult<Any?> = execute { service.deleteUserTag(id) }

    /**
     * Wraps the ids, in the caller's order, in an OrderTagsRequestBody for reorderUserTags.
     */
    suspend fun changeTagsOrder(ids: List<String>): ApiResult<Any?> = execute { service.reorderUserTags(OrderTagsRequestBody(ids)) }
    //endregion

    //region 抬头
    suspend fun getCompanyTitles(): ApiResult<CompanyTitleResponse> = execute { service.getCompanyTitles() }

    /**
     * Alias of getCompanyTitles.
     */
    suspend fun fetchCompanyTitles() = getCompanyTitles()

    /**
     * Every field except isVerify must be given; isVerify is 0 when omitted.
     */
    suspend fun createUserTitles(
        companyName: String, companyTaxNo: String, companyContact: String, companyTelephone: String,
        companyBankAccount: String, companyBankNo: String, deliveryAddress: String, qrcode: String, isVerify: Int = 0
    ): ApiResult<CompanyInfoResponse> = execute {
        service.createCompanyTitle(companyName, companyTaxNo, companyContact, companyTelephone, companyBankAccount, companyBankNo, deliveryAddress, qrcode, isVerify)
    }

    suspend fun changeUserTitle(
        id: String, companyName: String, companyTaxNo: String, companyContact: String, companyTelephone: String,
        companyBankAccount: String, companyBankNo: String, deliveryAddress: String, qrcode: String?, isVerify: Int
    ): ApiResult<CompanyInfoResponse> = execute {
        // A null qrcode is sent as an empty string, so null and empty send the same value.
        service.updateCompanyTitle(id, companyName, companyTaxNo, companyContact, companyTelephone, companyBankAccount, companyBankNo, deliveryAddress, qrcode.orEmpty(), isVerify)
    }

    /**
     * Title reordering goes through updateCompanyInfo, with the ordered ids wrapped in a
     * CompanyInfoRequestBody.
     */
    suspend fun changeUserTitleOrder(orderedIds: List<String>): ApiResult<Any?> = execute { service.updateCompanyInfo(CompanyInfoRequestBody(orderedIds)) }

    /**
     * Deletes one title by its string id.
     */
    suspend fun deleteUserTitles(id: String): ApiResult<Any?> = execute { service.deleteCompanyTitle(id) }
    //endregion

    //region 用户设置与额度
    suspend fun requestUserSettings(): ApiResult<UserSettingResponse> = execute { service.getUserSettings() }

    /**
     * Sends the whole UserSettingBean as given.
     */
    suspend fun saveUserSettings(userSettings: UserSettingBean): ApiResult<Any?> = execute { service.updateUserSettings(userSettings) }

    /**
     * Requests the limit with an empty parameter map.
     */
    suspend fun getUserFapiaoLimit(): ApiResult<FapiaoLimitResponse> = execute { service.getFapiaoLimit(hashMapOf()) }
    //endregion

    companion object {
        // 微信开放平台应用，与 share/wechat/WxApiSender 注册的是同一个
        const val WECHAT_APP_ID = "YOUR_WX_APP_ID"
        /**
         * Both constants go to getWechatAccessToken together with the client_credential grant
         * type.
         */
        const val WECHAT_APP_SECRET = "YOUR_WX_APP_SECRET"
    }
}

/**
 * Function-form wrapper over the Long? extension of the same name; getFapiaoList uses it to decide
 * whether reim_id is sent.
 */
private fun isNotNullOrZero(value: Long?): Boolean = value.isNotNullOrZero()
