/*
 * Declares the app's backend HTTP API as a Retrofit interface and builds its implementation. Each
 * suspend method maps to one endpoint. Retrofit turns the path, query, form and body annotations
 * into a request, and the Gson converter from createService decodes the JSON reply into an
 * ApiResponse envelope. The two calls routed to the domain named wechat use a WXApiResponse
 * envelope instead. Callers get an instance from create() or createService(), which share one
 * build: an OkHttp client with a proxy chosen by flavor, two interceptors and 60-second limits,
 * wrapped by RetrofitUrlManager so a Domain-Name header can switch hosts per call. Because these
 * are suspend functions returning body types, a non-2xx status is thrown as an HttpException
 * rather than returned.
 */
package app.network

import app.util2.BuildInfo
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.nortator.fapiaohezi.category.CategoryOrderRequestBody
import com.nortator.fapiaohezi.category.CategoryRequestBody
import com.nortator.fapiaohezi.category.CategoryResponse
import com.nortator.fapiaohezi.category.CreateCategoryResponse
import com.nortator.fapiaohezi.category.UserCategoryResponse
import com.nortator.fapiaohezi.email.custom.ConsumeRequestBody
import com.nortator.fapiaohezi.email.custom.UserCustomEmailsResponse
import com.nortator.fapiaohezi.email.inbox.InboxEmailDetailResponse
import com.nortator.fapiaohezi.email.inbox.InboxListResponse
import com.nortator.fapiaohezi.email.inbox.OtherImportLogDetailResponse
import com.nortator.fapiaohezi.email.inbox.OtherImportLogsResponse
import com.nortator.fapiaohezi.email.inbox.SpamEmailDetailResponse
import com.nortator.fapiaohezi.email.inbox.SpamListResponse
import com.nortator.fapiaohezi.email.inbox.TransferRequestBody
import com.nortator.fapiaohezi.talvelio.TalveLioResponse
import com.nortator.fapiaohezi.talvelio.FapiaoRequestBody
import com.nortator.fapiaohezi.talvelio.MergeFapiaoRequestBody
import com.nortator.fapiaohezi.talvelio.OrderRequestBody
import com.nortator.fapiaohezi.talvelio.ReceiptRequestBody
import com.nortator.fapiaohezi.talvelio.ReimCancelRequestBody
import com.nortator.fapiaohezi.talvelio.ReimChangeRequestBody
import com.nortator.fapiaohezi.talvelio.ReimExcelRequestBody
import com.nortator.fapiaohezi.talvelio.WXFapiaoRequestBody
import com.nortator.fapiaohezi.login.FapiaoLimitResponse
import com.nortator.fapiaohezi.login.UserSettingBean
import com.nortator.fapiaohezi.login.UserSettingResponse
import com.nortator.fapiaohezi.network.request.SplitPdfRequestBody
import com.nortator.fapiaohezi.network.request.UserPasswordLoginRequestBody
import com.nortator.fapiaohezi.network.request.UserPasswordRequestBody
import com.nortator.fapiaohezi.network.response.ApiResponse
import com.nortator.fapiaohezi.network.response.AttachmentRequestBody
import com.nortator.fapiaohezi.network.response.BatchImportFileRequestBody
import com.nortator.fapiaohezi.network.response.BatchImportFileResponse
import com.nortator.fapiaohezi.network.response.ConsumeResponse
import com.nortator.fapiaohezi.network.response.ExportExcelResponse
import com.nortator.fapiaohezi.network.response.FapiaoAttachmentRequestBody
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.FapiaoFirstResponse
import com.nortator.fapiaohezi.network.response.FapiaoSecondResponse
import com.nortator.fapiaohezi.network.response.FapiaoSecondResponseAdapter
import com.nortator.fapiaohezi.network.response.ImportLogResponse
import com.nortator.fapiaohezi.network.response.ImportXMLFileResponse
import com.nortator.fapiaohezi.network.response.ImportXMLRequestBody
import com.nortator.fapiaohezi.network.response.InvoiceBatchRequestBody
import com.nortator.fapiaohezi.network.response.LoginResponse
import com.nortator.fapiaohezi.network.response.LoginTokenResponse
import com.nortator.fapiaohezi.network.response.OCRParseResponse
import com.nortator.fapiaohezi.network.response.RemoveUserRequestBody
import com.nortator.fapiaohezi.network.response.SMSFapiaoRequestBody
import com.nortator.fapiaohezi.network.response.SMSFapiaoResponse
import com.nortator.fapiaohezi.network.response.ServerOCRRequestBody
import com.nortator.fapiaohezi.network.response.SplitPdfResponse
import com.nortator.fapiaohezi.network.response.SystemBannerResponse
import com.nortator.fapiaohezi.network.response.SystemBaseDataResponse
import com.nortator.fapiaohezi.network.response.SystemHomeResponse
import com.nortator.fapiaohezi.network.response.SystemPopupResponse
import com.nortator.fapiaohezi.network.response.UserCustomEmailApplyResponse
import com.nortator.fapiaohezi.network.response.UserResponse
import com.nortator.fapiaohezi.network.response.WXApiResponse
import com.nortator.fapiaohezi.network.response.WechatFapiaoCardResponse
import com.nortator.fapiaohezi.network.response.WechatFapiaoResponse
import com.nortator.fapiaohezi.network.response.XMLFapiaoResponse
import com.nortator.fapiaohezi.network.response.company.CompanyInfoRequestBody
import com.nortator.fapiaohezi.network.response.company.CompanyInfoResponse
import com.nortator.fapiaohezi.network.response.company.CompanyNameSuggestionResponse
import com.nortator.fapiaohezi.network.response.company.CompanyTitleResponse
import com.nortator.fapiaohezi.network.response.company.WechatQrcodeResponse
import com.nortator.fapiaohezi.paymentmatch.MatchPaymentReceiptRequestBody
import com.nortator.fapiaohezi.paymentmatch.MatchPaymentReceiptResponse
import com.nortator.fapiaohezi.reimbursement.FapiaoAttachmentResponse
import com.nortator.fapiaohezi.reimbursement.RealAmountRequestBody
import com.nortator.fapiaohezi.reimbursement.ReimbursementCoverListResponse
import com.nortator.fapiaohezi.reimbursement.ReimbursementFapiaoOrderRequestBody
import com.nortator.fapiaohezi.reimbursement.ReimbursementGroupResponse
import com.nortator.fapiaohezi.reimbursement.ReimbursementListResponse
import com.nortator.fapiaohezi.reimbursement.ReimbursementResponse
import com.nortator.fapiaohezi.reimbursement.TeamReimSubmitRequestBody
import com.nortator.fapiaohezi.reimbursement.TeamReimSubmitResponse
import com.nortator.fapiaohezi.reimbursement.TeamworkRuleResponse
import com.nortator.fapiaohezi.reimbursement.UpdateReimbursementRequestBody
import com.nortator.fapiaohezi.reimbursement.auditremark.AuditRemarkRequest
import com.nortator.fapiaohezi.reimbursement.insert.ReimbursementInsertFapiaoResponse
import com.nortator.fapiaohezi.reimbursement.tag.CreateReimbursementTagResponse
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementSetTagRequestBody
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagOrderRequestBody
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagRequestBody
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagResponse
import com.nortator.fapiaohezi.tag.BatchTagsRequestBody
import com.nortator.fapiaohezi.tag.CreateTagRequestBody
import com.nortator.fapiaohezi.tag.OrderTagsRequestBody
import com.nortator.fapiaohezi.tag.TagListResponse
import com.nortator.fapiaohezi.tag.TagResponse
import com.nortator.fapiaohezi.tag.UpdateTagRequestBody
import com.nortator.fapiaohezi.zallerio.AuditCountResponse
import com.nortator.fapiaohezi.zallerio.ReimAttachmentLogsResponse
import com.nortator.fapiaohezi.tracking.UserBehaviourLogRequestBody
import com.nortator.fapiaohezi.vip.SystemOrderPopupResponse

import me.jessyan.retrofiturlmanager.RetrofitUrlManager

import okhttp3.OkHttpClient

import retrofit2.Retrofit

import retrofit2.converter.gson.GsonConverterFactory

import java.net.Proxy
import java.util.concurrent.TimeUnit

import retrofit2.http.*

interface FapiaoService {
    // The number is sent as a single form field. The payload type is Any?, so nothing in the reply
    // is modeled beyond the envelope.
    @FormUrlEncoded
    @POST("/api/v1/user/send_sms_code")
    suspend fun sendSmsCode(@Field("mobile") mobile: String): ApiResponse<Any?>

    // The caller's map supplies every form field, so the parameter names the server expects are
    // decided at the call site. Retrofit rejects a null key or value in a @FieldMap with an
    // IllegalArgumentException before any request goes out.
    @FormUrlEncoded
    @POST("/api/v1/user/mobile_auth")
    suspend fun loginWithMobile(@FieldMap params: MutableMap<String, String>): ApiResponse<LoginResponse>

    // Unlike loginWithMobile, the two form fields are fixed here. Both calls return LoginResponse,
    // so one type carries the result of either login route.
    @FormUrlEncoded
    @POST("/api/v1/user/native_sms_code_auth")
    suspend fun loginWithSmsCode(
        @Field("mobile") mobile: String,
        @Field("code") code: String,
    ): ApiResponse<LoginResponse>

    // The JSON body is serialized by the Gson instance built in createService, not form-encoded
    // like the v1 login calls above.
    @POST("/api/v2/user/password/login")
    suspend fun loginWithPassword(@Body body: UserPasswordLoginRequestBody): ApiResponse<LoginResponse>

    // No parameter identifies the session, so the request carries only what the client's
    // interceptors attach.
    @POST("/api/v1/user/logout")
    suspend fun logout(): ApiResponse<Any?>

    // Returns LoginTokenResponse rather than LoginResponse. As with loginWithMobile, the form
    // fields come entirely from the caller's map.
    @FormUrlEncoded
    @POST("/api/v1/user/refresh_token")
    suspend fun refreshToken(@FieldMap params: MutableMap<String, String>): ApiResponse<LoginTokenResponse>

    // Retrofit percent-encodes the id into its path segment and sends the title as one form field
    // of a PUT.
    @FormUrlEncoded
    @PUT("/api/v1/reimbursements/{id}/title")
    suspend fun updateReimbursementTitle(
        @Path("id") id: Long, @Field("title") title: String,
    ): ApiResponse<Any?>

    // The reply type is a full UserResponse rather than Any?, so the caller receives user data
    // back from a rename.
    @FormUrlEncoded
    @PUT("/api/v1/user/update_alias_email_name")
    suspend fun updateAliasEmailName(
        @FieldMap map: MutableMap<String, String>,
    ): ApiResponse<UserResponse>

    // A further login route that yields LoginResponse, fed from a form map the caller builds, on
    // the admin path.
    @FormUrlEncoded
    @POST("/api/v1/admin/admin_user/act_user")
    suspend fun loginAdminUser(@FieldMap map: MutableMap<String, String>): ApiResponse<LoginResponse>


    @GET("/api/v1/system/base_data")
    suspend fun getSystemBaseData(): ApiResponse<SystemBaseDataResponse>

    // The name is percent-encoded into the company_name query value, so spaces and non-ASCII
    // characters reach the server intact.
    @GET("/api/v1/system/get_company_name_suggestions")
    suspend fun getCompanyNameSuggestions(@Query("company_name") companyName: String): ApiResponse<CompanyNameSuggestionResponse>

    // Looks up a company by a token query value rather than by name. The company title create and
    // update calls below return the same CompanyInfoResponse type.
    @GET("/api/v1/system/get_company_info")
    suspend fun getCompanyInfo(@Query("token") token: String): ApiResponse<CompanyInfoResponse>

    // Each map entry becomes one query parameter. An empty map sends the bare path with no query
    // string.
    @GET("/api/v1/user/fapiao_categories")
    suspend fun getUserCategories(@QueryMap map: MutableMap<String, String>): ApiResponse<UserCategoryResponse>

    @POST("/api/v2/fapiao/parse_image")
    suspend fun parseFapiaoImage(@Body body: ServerOCRRequestBody): ApiResponse<OCRParseResponse>

    // Fetches an import log by numeric id. getOtherImportLogDetail below reads a separate path
    // with its own response type.
    @GET("/api/v2/user/import_log/{id}")
    suspend fun getImportLog(@Path("id") id: Long): ApiResponse<ImportLogResponse>

    // Create, fetch, update, append, merge and receipt changes all return TalveLioResponse, so one
    // reply type covers the whole edit cycle of a FapiaoBean.
    @POST("/api/v1/fapiao")
    suspend fun createFapiao(@Body body: FapiaoBean): ApiResponse<TalveLioResponse>

    // Follows the same query-map pattern as getUserCategories, but on the v2 path and with
    // CategoryResponse.
    @GET("/api/v2/fapiao/categories")
    suspend fun getCategories(@QueryMap map: MutableMap<String, String>): ApiResponse<CategoryResponse>

    @POST("/api/v2/fapiao/async_import_sms_fapiao")
    suspend fun importSmsFapiaoAsync(@Body body: SMSFapiaoRequestBody): ApiResponse<SMSFapiaoResponse>

    // This call carries no Domain-Name header, so despite the WeChat-related body it goes to the
    // main backend host.
    @POST("/api/v2/fapiao/async_import_wechat_fapiao")
    suspend fun importWechatFapiaoAsync(@Body body: WXFapiaoRequestBody): ApiResponse<WechatFapiaoResponse>

    @POST("/api/v2/fapiao/import_xml_file")
    suspend fun importXmlFile(@Body body: ImportXMLRequestBody): ApiResponse<ImportXMLFileResponse>

    // A DELETE without a body, so plain @DELETE is enough here; compare batchDeleteFapiao.
    @DELETE("/api/v2/fapiao/xml/{id}")
    suspend fun deleteXmlFapiao(@Path("id") id: Long): ApiResponse<XMLFapiaoResponse>

    @POST("/api/v2/fapiao/async_batch_import_file")
    suspend fun importBatchFileAsync(@Body body: BatchImportFileRequestBody): ApiResponse<BatchImportFileResponse>

    @GET("/api/v1/fapiao/{id}")
    suspend fun getTalveLio(@Path("id") id: Long): ApiResponse<TalveLioResponse>

    @DELETE("/api/v1/fapiao/attachment/{id}")
    suspend fun deleteFapiaoAttachment(@Path("id") id: Long): ApiResponse<Any?>

    // Update and appendFapiao take the same FapiaoBean body and differ only in their path,
    // fapiao/{id} versus fapiao/append/{id}.
    @PUT("/api/v1/fapiao/{id}")
    suspend fun updateFapiao(
        @Path("id") id: Long, @Body body: FapiaoBean,
    ): ApiResponse<TalveLioResponse>

    @PUT("/api/v1/fapiao/append/{id}")
    suspend fun appendFapiao(
        @Path("id") id: Long, @Body body: FapiaoBean,
    ): ApiResponse<TalveLioResponse>

    // Retrofit refuses a @Body on @DELETE when the method is first invoked. The generic @HTTP form
    // with hasBody = true is used instead, so the ids travel in the DELETE body.
    @HTTP(method = "DELETE", path = "/api/v1/fapiaos/batch_delete", hasBody = true)
    suspend fun batchDeleteFapiao(@Body body: FapiaoRequestBody): ApiResponse<Any?>

    @PUT("/api/v1/fapiao/change_category")
    suspend fun changeFapiaoCategory(@Body body: CategoryRequestBody): ApiResponse<Any?>

    @POST("/api/v2/fapiao/batch_create_consume_items")
    suspend fun createConsumeItems(@Body body: ConsumeRequestBody): ApiResponse<ConsumeResponse>

    @POST("/api/v2/fapiao/merge")
    suspend fun mergeFapiao(@Body body: MergeFapiaoRequestBody): ApiResponse<TalveLioResponse>

    // Returns a raw Gson JsonObject instead of a model, so callers read the signature fields by
    // name with no compile-time check that they exist.
    @GET("/api/v1/system/oss_sign")
    suspend fun getOssSignature(): ApiResponse<JsonObject>

    // Adding and deleteFapiaoReceipt both return the updated TalveLioResponse, while reordering
    // through orderFapiaoReceipt returns Any?.
    @PUT("/api/v1/fapiao/{id}/receipts")
    suspend fun addFapiaoReceipt(
        @Path("id") id: Long,
        @Body body: ReceiptRequestBody,
    ): ApiResponse<TalveLioResponse>

    @POST("/api/v2/fapiao/receipt/order/{id}")
    suspend fun orderFapiaoReceipt(
        @Path("id") id: Long,
        @Body body: OrderRequestBody,
    ): ApiResponse<Any?>

    // Two path placeholders, each filled and percent-encoded separately from its own parameter.
    @DELETE("/api/v1/fapiao/{id}/receipts/{receipt_id}")
    suspend fun deleteFapiaoReceipt(
        @Path("id") id: Long,
        @Path("receipt_id") receiptId: Long,
    ): ApiResponse<TalveLioResponse>

    // Returns the same ConsumeResponse as createConsumeItems, but takes a form map instead of a
    // JSON body.
    @FormUrlEncoded
    @POST("/api/v2/fapiao/extract_consume_from_file")
    suspend fun extractConsumeFromFile(@FieldMap map: MutableMap<String, String>): ApiResponse<ConsumeResponse>

    // The page is written as decimal text, so page 2 becomes page=2 in the query string.
    @GET("/api/v1/reimbursements/group_lists")
    suspend fun getReimbursementGroups(@Query("page") page: Int): ApiResponse<ReimbursementGroupResponse>

    @GET("/api/v1/reimbursements/cover_list")
    suspend fun getReimbursementCoverList(): ApiResponse<ReimbursementCoverListResponse>

    // Builds a reimbursement from the same FapiaoRequestBody type that batch delete, export and
    // removal also send.
    @POST("/api/v1/reimbursements")
    suspend fun createReimbursement(@Body body: FapiaoRequestBody): ApiResponse<ReimbursementResponse>

    // Pairs with exportFapiaoExcel: both return ExportExcelResponse, and this status call takes
    // its id as a String query value.
    @GET("/api/v1/fapiao/export_excel_status")
    suspend fun getExportExcelStatus(@Query("id") id: String): ApiResponse<ExportExcelResponse>

    @POST("/api/v1/fapiao/export_excel")
    suspend fun exportFapiaoExcel(@Body body: FapiaoRequestBody): ApiResponse<ExportExcelResponse>

    // createService registers a dedicated adapter only for the FapiaoSecondResponse type. Any
    // field of that type inside this reply is decoded with that adapter.
    @GET("/api/v2/fapiao/lists")
    suspend fun getFapiaoList(@QueryMap map: MutableMap<String, String>): ApiResponse<FapiaoFirstResponse>

    @GET("/api/v2/reimbursements/lists")
    suspend fun getReimbursementList(@QueryMap map: MutableMap<String, String>): ApiResponse<ReimbursementListResponse>

    // Paged by an Int query value, like getInboxList and getSpamList.
    @GET("/api/v2/user/other_import_logs")
    suspend fun getOtherImportLogs(@Query("page") page: Int): ApiResponse<OtherImportLogsResponse>

    @GET("/api/v2/user/other_import_log/{id}")
    suspend fun getOtherImportLogDetail(@Path("id") id: Long): ApiResponse<OtherImportLogDetailResponse>

    @POST("/api/v2/reimbursements/fapiao/export")
    suspend fun exportReimbursementExcel(@Body body: ReimExcelRequestBody): ApiResponse<ExportExcelResponse>

    @GET("/api/v2/user/tags")
    suspend fun getTagList(): ApiResponse<TagListResponse>

    // RetrofitUrlManager reads the Domain-Name header and swaps the base URL for the one
    // registered under wechat, so this request leaves the backend host. The reply uses the
    // WXApiResponse envelope, and the token goes in the query while the batch goes in the JSON
    // body.
    @Headers("Domain-Name: wechat")
    @POST("/card/invoice/reimburse/getinvoicebatch")
    suspend fun getWechatInvoiceBatch(@Query("access_token") token: String, @Body body: InvoiceBatchRequestBody): WXApiResponse<WechatFapiaoCardResponse>

    // Retrofit ignores annotation order, so this header works exactly as on getWechatInvoiceBatch.
    // grant_type, appid and secret are sent as query parameters.
    @GET("/cgi-bin/token")
    @Headers("Domain-Name: wechat")
    suspend fun getWechatAccessToken(
        @Query("grant_type") grantType: String,
        @Query("appid") appid: String,
        @Query("secret") secret: String,
    ): WXApiResponse<Any?>

    // Uses the same @HTTP form as batchDeleteFapiao, here combined with a path id, so the ids to
    // remove travel in the DELETE body.
    @HTTP(method = "DELETE", path = "/api/v2/reimbursements/{id}/fapiaos", hasBody = true)
    suspend fun removeFapiaoFromReimbursement(@Path("id") id: Long, @Body body: FapiaoRequestBody): ApiResponse<ReimbursementResponse>

    // The batch counterpart of updateFapiaoTag, which tags a single fapiao by id and returns it.
    @PATCH("/api/v2/fapiao/batch_tag")
    suspend fun batchUpdateTags(@Body body: BatchTagsRequestBody): ApiResponse<Any?>

    @GET("/api/v2/user/fapiao_limit")
    suspend fun getFapiaoLimit(@QueryMap map: MutableMap<String, String>): ApiResponse<FapiaoLimitResponse>


    @PATCH("/api/v2/fapiao/attachment/{id}")
    suspend fun updateFapiaoAttachment(
        @Path("id") id: Long,
        @Body body: FapiaoAttachmentRequestBody,
    ): ApiResponse<FapiaoAttachmentResponse>

    // The reply is the full TalveLioResponse, unlike batchUpdateTags, which returns Any?.
    @PATCH("/api/v2/fapiao/tags/{id}")
    suspend fun updateFapiaoTag(@Path("id") id: Long, @Body body: UpdateTagRequestBody): ApiResponse<TalveLioResponse>

    // Submit and revokeTeamReimbursement take the same TeamReimSubmitRequestBody and return the
    // same type, so one body builder serves both.
    @POST("/api/v2/reimbursements/team/reim/submit")
    suspend fun submitTeamReimbursement(@Body body: TeamReimSubmitRequestBody): ApiResponse<TeamReimSubmitResponse>

    @GET("/api/v2/reimbursements/{id}")
    suspend fun getReimbursement(@Path("id") id: Long): ApiResponse<ReimbursementResponse>

    // The only query map here with Long values. Retrofit sends each value in its toString form, so
    // 42L goes out as 42.
    @GET("/api/v2/reimbursements/team/work/rule")
    suspend fun getTeamWorkRule(@QueryMap map: MutableMap<String, Long>): ApiResponse<TeamworkRuleResponse>

    // PUTs the whole UserSettingBean as JSON. getUserSettings reads the settings back wrapped in
    // UserSettingResponse.
    @PUT("/api/v1/user/user_settings")
    suspend fun updateUserSettings(@Body userSetting: UserSettingBean): ApiResponse<Any?>

    @GET("/api/v1/user/user_settings")
    suspend fun getUserSettings(): ApiResponse<UserSettingResponse>

    @POST("/api/v2/system/tool/pdf/split")
    suspend fun splitPdf(@Body body: SplitPdfRequestBody): ApiResponse<SplitPdfResponse>

    // Adding returns ReimbursementInsertFapiaoResponse, while removeFapiaoFromReimbursement on the
    // same path returns ReimbursementResponse.
    @POST("/api/v2/reimbursements/{id}/fapiaos")
    suspend fun addFapiaoToReimbursement(
        @Path("id") id: Long,
        @Body body: FapiaoRequestBody,
    ): ApiResponse<ReimbursementInsertFapiaoResponse>

    @PATCH("/api/v2/reimbursements/{id}/fapiao/real_amount")
    suspend fun updateRealAmount(@Path("id") id: Long, @Body body: RealAmountRequestBody): ApiResponse<ReimbursementResponse>

    // updateFapiaoGroupOrder and updateFapiaoOrder share ReimbursementFapiaoOrderRequestBody and
    // differ only in the last path segment, group_order versus order. Which method is called alone
    // decides the endpoint.
    @PATCH("/api/v2/reimbursements/{id}/fapiao/group_order")
    suspend fun updateFapiaoGroupOrder(@Path("id") id: Long, @Body body: ReimbursementFapiaoOrderRequestBody): ApiResponse<ReimbursementResponse>

    @PATCH("/api/v2/reimbursements/{id}")
    suspend fun updateReimbursement(@Path("id") id: Long, @Body body: UpdateReimbursementRequestBody): ApiResponse<ReimbursementResponse>

    @PATCH("/api/v2/reimbursements/{id}/fapiao/order")
    suspend fun updateFapiaoOrder(@Path("id") id: Long, @Body body: ReimbursementFapiaoOrderRequestBody): ApiResponse<ReimbursementResponse>

    @PUT("/api/v2/reimbursements/audit_remark/{id}")
    suspend fun updateAuditRemark(@Path("id") id: Long, @Body body: AuditRemarkRequest): ApiResponse<Any?>

    // Takes a read-only Map, unlike the MutableMap used elsewhere. Retrofit only reads the
    // entries, so either type works.
    @GET("/api/v2/reimbursements/team/fapiao/list")
    suspend fun getTeamFapiaoList(@QueryMap map: Map<String, String>): ApiResponse<FapiaoFirstResponse>

    @GET("/api/v2/reimbursements/team/user/category")
    suspend fun getTeamUserCategories(@QueryMap map: MutableMap<String, String>): ApiResponse<UserCategoryResponse>

    // Combines a path id with extra query parameters taken from the map.
    @GET("/api/v2/reimbursements/team/reim/{id}")
    suspend fun getTeamReimbursement(@Path("id") id: Long, @QueryMap map: MutableMap<String, String>): ApiResponse<ReimbursementResponse>

    @GET("/api/v2/reimbursements/team/reim/audit_count")
    suspend fun getAuditCount(@QueryMap map: MutableMap<String, String>): ApiResponse<AuditCountResponse>

    @GET("/api/v1/system/home")
    suspend fun getSystemHome(): ApiResponse<SystemHomeResponse>

    @GET("/api/v2/system/banners")
    suspend fun getSystemBanners(): ApiResponse<SystemBannerResponse>

    @GET("/api/v2/reimbursements/tags")
    suspend fun getReimbursementTags(@QueryMap map: MutableMap<String, String>): ApiResponse<ReimbursementTagResponse>

    // The annotations appear in the reverse order of the other form calls, which Retrofit ignores.
    // The single form field is named param.
    @POST("/api/v2/system/wechat/qrcode")
    @FormUrlEncoded
    suspend fun getWechatQrcode(
        @Field("param")
        param: String,
    ): ApiResponse<WechatQrcodeResponse>

    // Unit payload type, so only the envelope is meaningful to the caller.
    @POST("/api/v2/system/ad/remove_user")
    suspend fun removeSystemAdUser(@Body body: RemoveUserRequestBody): ApiResponse<Unit>

    @GET("/api/v2/system/popup")
    suspend fun getSystemPopup(): ApiResponse<SystemPopupResponse>

    @GET("/api/v2/system/order_popup")
    suspend fun getSystemOrderPopup(): ApiResponse<SystemOrderPopupResponse>

    @GET("/api/v2/user/titles")
    suspend fun getCompanyTitles(): ApiResponse<CompanyTitleResponse>

    // Every parameter is a non-null String or Int, so all nine fields are always sent. An empty
    // string still goes out as an empty value, such as company_bank_no=, and is_verify is sent as
    // decimal text such as 1.
    @FormUrlEncoded
    @POST("/api/v1/user/titles")
    suspend fun createCompanyTitle(
        @Field("company_name") name: String,
        @Field("company_tax_no") taxNo: String,
        @Field("company_contact") contact: String,
        @Field("company_telephone") phone: String,
        @Field("company_bank_account") bankAccount: String,
        @Field("company_bank_no") bankNo: String,
        @Field("delivery_address") address: String,
        @Field("qrcode") qrcode: String,
        @Field("is_verify") isVerify: Int,
    ): ApiResponse<CompanyInfoResponse>

    // Takes the same nine fields as createCompanyTitle plus a String id. Retrofit percent-encodes
    // the id into the path, so an id containing a slash stays one segment.
    @FormUrlEncoded
    @PUT("/api/v1/user/titles/{id}")
    suspend fun updateCompanyTitle(
        @Path("id") id: String,
        @Field("company_name") name: String,
        @Field("company_tax_no") taxNo: String,
        @Field("company_contact") contact: String,
        @Field("company_telephone") phone: String,
        @Field("company_bank_account") bankAccount: String,
        @Field("company_bank_no") bankNo: String,
        @Field("delivery_address") address: String,
        @Field("qrcode") qrcode: String,
        @Field("is_verify") isVerify: Int,
    ): ApiResponse<CompanyInfoResponse>

    // Uses the same path as createCompanyTitle, but with PUT, a JSON body and no id.
    @PUT("/api/v1/user/titles")
    suspend fun updateCompanyInfo(@Body body: CompanyInfoRequestBody): ApiResponse<Any?>

    @DELETE("/api/v1/user/titles/{id}")
    suspend fun deleteCompanyTitle(@Path("id") id: String): ApiResponse<Any?>

    @GET("/api/v2/reimbursements/attachment_log")
    suspend fun getReimbursementAttachmentLogs(@QueryMap map: MutableMap<String, String>): ApiResponse<ReimAttachmentLogsResponse>

    // The team and personal attachment calls, the latter being addReimbursementAttachment, share
    // AttachmentRequestBody and the ReimbursementResponse reply. They differ only in the team/reim
    // path prefix.
    @POST("/api/v2/reimbursements/team/reim/{id}/attachments")
    suspend fun addTeamReimAttachment(
        @Path("id") id: Long,
        @Body body: AttachmentRequestBody,
    ): ApiResponse<ReimbursementResponse>

    @POST("/api/v1/user/behaviour_log")
    suspend fun logUserBehaviour(@Body body: UserBehaviourLogRequestBody): ApiResponse<Any?>

    @POST("/api/v2/reimbursements/change_status")
    suspend fun changeReimbursementStatus(@Body body: ReimChangeRequestBody): ApiResponse<Any?>

    @POST("/api/v2/reimbursements/team/reim/revoke")
    suspend fun revokeTeamReimbursement(@Body body: TeamReimSubmitRequestBody): ApiResponse<TeamReimSubmitResponse>

    @POST("/api/v2/reimbursements/cancel")
    suspend fun cancelReimbursement(@Body body: ReimCancelRequestBody): ApiResponse<Any?>

    @GET("/api/v2/email/user_custom_emails")
    suspend fun getUserCustomEmails(): ApiResponse<UserCustomEmailsResponse>

    // Setting a default and deleteUserCustomEmail both return the whole UserCustomEmailsResponse
    // rather than Any?.
    @PATCH("/api/v2/email/default_user_custom_email/{id}")
    suspend fun setDefaultUserCustomEmail(@Path("id") id: Long): ApiResponse<UserCustomEmailsResponse>

    @DELETE("/api/v2/email/user_custom_email/{id}")
    suspend fun deleteUserCustomEmail(@Path("id") id: Long): ApiResponse<UserCustomEmailsResponse>

    // Tag reordering and deleting return Any?, while creating and updating a tag return
    // CreateReimbursementTagResponse.
    @PUT("/api/v2/reimbursements/tag/order")
    suspend fun reorderReimbursementTags(@Body body: ReimbursementTagOrderRequestBody): ApiResponse<Any?>

    @POST("/api/v2/reimbursements/tag")
    suspend fun createReimbursementTag(@Body body: ReimbursementTagRequestBody): ApiResponse<CreateReimbursementTagResponse>

    @POST("/api/v2/reimbursements/{id}/attachments")
    suspend fun addReimbursementAttachment(
        @Path("id") id: Long,
        @Body body: AttachmentRequestBody,
    ): ApiResponse<ReimbursementResponse>

    @DELETE("/api/v2/reimbursements/tag/{id}")
    suspend fun deleteReimbursementTag(@Path("id") id: Long): ApiResponse<Any?>

    @PUT("/api/v2/reimbursements/tag/{id}")
    suspend fun updateReimbursementTag(@Path("id") id: Long, @Body body: ReimbursementTagRequestBody): ApiResponse<CreateReimbursementTagResponse>

    @PUT("/api/v2/reimbursements/set_tag/{id}")
    suspend fun setReimbursementTag(@Path("id") id: Long, @Body body: ReimbursementSetTagRequestBody): ApiResponse<ReimbursementResponse>

    @PUT("/api/v2/fapiao/categories/orders")
    suspend fun reorderCategories(@Body body: CategoryOrderRequestBody): ApiResponse<Any?>

    @GET("/api/v2/email/inbox")
    suspend fun getInboxList(@Query("page") page: Int): ApiResponse<InboxListResponse>

    // Renaming and createCategory both return CreateCategoryResponse, with the name sent as one
    // form field.
    @FormUrlEncoded
    @PUT("/api/v1/category/{id}")
    suspend fun renameCategory(@Path("id") id: Long, @Field("name") name: String): ApiResponse<CreateCategoryResponse>

    @DELETE("/api/v1/category/{id}")
    suspend fun deleteCategory(@Path("id") id: Long): ApiResponse<Any?>

    @GET("/api/v2/email/spam")
    suspend fun getSpamList(@Query("page") page: Int): ApiResponse<SpamListResponse>

    // The target address is sent as the email_address form field, and the id goes in the path.
    @POST("/api/v1/email/{id}/resend")
    @FormUrlEncoded
    suspend fun resendEmail(@Path("id") id: Long, @Field("email_address") emailAddr: String): ApiResponse<Any?>

    @GET("/api/v2/email/inbox/{id}")
    suspend fun getInboxEmailDetail(@Path("id") id: Long): ApiResponse<InboxEmailDetailResponse>

    @GET("/api/v2/email/spam/{id}")
    suspend fun getSpamEmailDetail(@Path("id") id: Long): ApiResponse<SpamEmailDetailResponse>

    @POST("/api/v2/email/process/{id}")
    suspend fun processEmail(@Path("id") id: Long): ApiResponse<Any?>

    @POST("/api/v1/category")
    @FormUrlEncoded
    suspend fun createCategory(@Field("name") name: String): ApiResponse<CreateCategoryResponse>

    @GET("/api/v1/user/user_custom_email")
    suspend fun getUserCustomEmailApply(): ApiResponse<UserCustomEmailApplyResponse>

    // The id is an Int here, while the other path ids are Long.
    @POST("/api/v1/user/accept_transform_email/{id}")
    suspend fun acceptTransformEmail(@Path("id") id: Int): ApiResponse<UserCustomEmailApplyResponse>

    @POST("/api/v2/fapiao/match_payment_receipt")
    suspend fun matchPaymentReceipt(@Body body: MatchPaymentReceiptRequestBody): ApiResponse<MatchPaymentReceiptResponse>

    // Creating and updating a user tag share CreateTagRequestBody. Only the method, PATCH versus
    // POST, and the id in the path differ.
    @PATCH("/api/v2/user/tags/{id}")
    suspend fun updateUserTag(@Path("id") id: Long, @Body body: CreateTagRequestBody): ApiResponse<TagResponse>

    @POST("/api/v2/user/tags")
    suspend fun createUserTag(@Body body: CreateTagRequestBody): ApiResponse<TagResponse>

    @DELETE("/api/v2/user/tags/{id}")
    suspend fun deleteUserTag(@Path("id") id: Long): ApiResponse<Any?>

    @PATCH("/api/v2/user/tags_order")
    suspend fun reorderUserTags(@Body body: OrderTagsRequestBody): ApiResponse<Any?>

    @PUT("/api/v2/user/password")
    suspend fun changePassword(@Body body: UserPasswordRequestBody): ApiResponse<Any?>

    @POST("/api/v2/email/transfer/{id}")
    suspend fun transferEmail(@Path("id") id: Long, @Body body: TransferRequestBody): ApiResponse<Any?>

    @POST("/api/v1/user/expunge_account")
    suspend fun expungeAccount(): ApiResponse<Any?>

    // Nothing here caches the result, so each call builds a new OkHttp client with its own
    // connection pool and a new Retrofit instance.
    companion object {

        // Delegates straight to createService.
        fun create(): FapiaoService = createService()

        /**
         *  创建FapiaoService
         */
        fun createService(): FapiaoService {
            // Official builds ignore any system proxy
            val client: OkHttpClient = RetrofitUrlManager.getInstance().with(OkHttpClient.Builder()).proxy(if (BuildInfo.isOfficialFlavor()) {
                // Proxy.NO_PROXY makes OkHttp connect directly and skip the ProxySelector.
                Proxy.NO_PROXY
            } else {
                // A null proxy leaves OkHttp on its ProxySelector. RetrofitUrlManager's with()
                // adds its own interceptor to the builder first, so host rewriting runs before
                // HeaderInterceptor, and HeaderInterceptor runs before AuthInterceptor.
                // callTimeout bounds the whole call, so a 20-second connect followed by a body
                // arriving over 50 seconds is cancelled at 60 seconds, even though no per-phase
                // limit fired.
                null
            }).addInterceptor(HeaderInterceptor()).addInterceptor(AuthInterceptor()).readTimeout(60, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).callTimeout(60, TimeUnit.SECONDS).retryOnConnectionFailure(true).build()
            // registerTypeAdapter binds the adapter to exactly FapiaoSecondResponse and not to its
            // subclasses, which would need registerTypeHierarchyAdapter.
            val gsonBuild = GsonBuilder().registerTypeAdapter(FapiaoSecondResponse::class.java, FapiaoSecondResponseAdapter()).create()
            // Every path in this interface begins with a slash, and Retrofit resolves such paths
            // against the host of the base URL. The same Gson serializes @Body arguments and
            // decodes replies.
            return Retrofit.Builder().baseUrl("https://api.app-backend.example").client(client).addConverterFactory(GsonConverterFactory.create(gsonBuild)).build().create(FapiaoService::class.java)
        }
    }
}
