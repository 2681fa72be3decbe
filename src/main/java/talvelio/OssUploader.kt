/*
 * Each upload is a two-step exchange. fetchSign gets a signature from the backend, and postObject
 * sends one file as a multipart form to that signature's host, returning the object's URL.
 * uploadFiles drives a batch: it fetches one signature on the main-thread scope, posts every file
 * in order on the IO dispatcher, and reports to a single success or failure callback on the main
 * thread. uploadImages, upload, uploadFile and uploadImage only map their argument and callback
 * names onto uploadFiles; uploadImage first makes a scaled copy. getOssClient separately builds
 * and caches an SDK client whose credentials come from the same signature endpoint.
 */
package talvelio

import android.graphics.Bitmap
import android.util.Log
import android.webkit.MimeTypeMap
import app.network.ApiResult
import app.network.FapiaoService
import app.network.MainRepository
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.blankj.utilcode.util.ImageUtils
import com.google.gson.JsonObject
import com.nortator.fapiaohezi.imageselector.LocalFileInfo
import com.nortator.fapiaohezi.imageselector.OssFileInfo
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import splitties.init.appCtx

/**
 * 把本地文件上传到 OSS：先向服务端取上传签名（/api/v1/system/oss_sign：PostObject 表单字段与 STS 临时密钥），
 * 再以表单直传到签名里的 host；对象名为 目录 + 文件名，上传后的地址（host/对象名）交给回调。
 * 成功回调收到 List<OssFileInfo>（批量）或地址字符串（单个）；失败回调收到 (错误码, 提示)。
 * 各调用方对同一个回调用了不同的参数名（onSuccess / callback / success ...），这里都接受。
 */
object OssUploader {
    /** 附单默认目录 */
    const val RECEIPT_DIR = "fapiao/usercontent/files/attachments/receipts/"

    private const val TAG = "OssUploader"

    /**
     * Built on first use, so the service is not created until a signature is first needed.
     */
    private val repository by lazy { MainRepository(FapiaoService.create()) }

    private val httpClient by lazy {
        OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS).build()
    }

    /**
     * SupervisorJob keeps one failed upload coroutine from cancelling the others, and
     * Dispatchers.Main makes the callbacks run on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** 上传签名 */
    class OssSign(
        val host: String,
        val accessId: String,
        val policy: String,
        val signature: String,
        val securityToken: String?,
        val accessKeySecret: String?,
        val expiration: String?,
        val endpoint: String?,
        val bucketName: String?,
    ) {
        // Trailing slashes are stripped from host before joining, so host "h/" with "dir/a.pdf"
        // gives "h/dir/a.pdf".
        fun objectUrl(objectName: String): String = host.trimEnd('/') + "/" + objectName

        companion object {
            fun from(json: JsonObject): OssSign {
                // s returns the first key whose value is present, not JSON null and not empty, so
                // "accessid" wins over "AccessKeyId" and an empty string counts as missing.
                fun s(vararg keys: String) = keys.firstNotNullOfOrNull { k ->
                    json.get(k)?.takeIf { !it.isJsonNull }?.asString?.takeIf { it.isNotEmpty() }
                }
                // The four form fields fall back to empty strings, while the STS and endpoint
                // fields stay null when absent.
                return OssSign(
                    host = s("host").orEmpty(),
                    accessId = s("accessid", "AccessKeyId").orEmpty(),
                    policy = s("policy").orEmpty(),
                    signature = s("signature").orEmpty(),
                    securityToken = s("SecurityToken"),
                    accessKeySecret = s("AccessKeySecret"),
                    expiration = s("Expiration"),
                    endpoint = s("endpoint"),
                    bucketName = s("bucketName"),
                )
            }
        }
    }

    /** 取上传签名；失败时返回 (错误码, 提示) */
    private suspend fun fetchSign(): Pair<OssSign?, Pair<String, String>?> {
        return when (val result = repository.systemOssSign()) {
            is ApiResult.Success -> {
                val data = result.data
                // A null body, or one without "host", becomes error "-1". Each branch sets exactly
                // one side of the pair: a sign or an error.
                if (data == null || !data.has("host")) null to ("-1" to "获取上传凭证失败") else OssSign.from(data) to null
            }
            is ApiResult.Error -> null to (result.code.toString() to result.msg)
            is ApiResult.Failure -> null to ("-9999" to result.msg)
        }
    }

    /** 表单直传一个文件，返回对象地址 */
    private fun postObject(sign: OssSign, objectName: String, file: File, mimeType: String?): String {
        // An explicit mime type wins, otherwise one is guessed from the file name; a type that
        // cannot be parsed leaves the file part without a content type.
        val type = (mimeType ?: guessMimeType(file.name)).toMediaTypeOrNull()
        // The file part is added last, because the PostObject form expects the file field after
        // the others. The security token field is included only when the sign carries STS
        // credentials.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("key", objectName)
            .addFormDataPart("OSSAccessKeyId", sign.accessId)
            .addFormDataPart("policy", sign.policy)
            .addFormDataPart("Signature", sign.signature)
            .addFormDataPart("success_action_status", "200")
            .apply { sign.securityToken?.let { addFormDataPart("x-oss-security-token", it) } }
            .addFormDataPart("file", file.name, file.asRequestBody(type))
            .build()
        val request = Request.Builder().url(sign.host).post(body).build()
        // execute blocks, so postObject must run off the main thread, as uploadFiles arranges on
        // Dispatchers.IO; use closes the response on every path.
        httpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                // A non-2xx reply throws with the status code and at most 200 characters of the
                // body; uploadFiles catches this and logs it.
                throw java.io.IOException("OSS ${response.code}: ${response.body?.string().orEmpty().take(200)}")
            }
        }
        return sign.objectUrl(objectName)
    }

    private fun guessMimeType(name: String): String {
        // Takes the lower-cased text after the last dot, or an empty string when there is no dot.
        // The platform table is asked first, and the fixed list covers types it lacks, such as
        // "ofd".
        val ext = name.substringAfterLast('.', "").lowercase()
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: when (ext) {
            "pdf" -> "application/pdf"
            "jpg", "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            "ofd" -> "application/ofd"
            "xml" -> "application/xml"
            else -> "application/octet-stream"
        }
    }

    /**
     * A name that already starts with dir is used as is; otherwise exactly one slash joins the
     * two, so "r/" and "/a.png" give "r/a.png".
     */
    private fun objectNameOf(dir: String, fileName: String): String =
        if (fileName.startsWith(dir)) fileName else dir.trimEnd('/') + "/" + fileName.trimStart('/')

    /**
     * 批量上传（按顺序，一个失败即整体失败）。
     */
    fun uploadFiles(
        files: List<LocalFileInfo>,
        type: String = RECEIPT_DIR,
        onSuccess: ((List<OssFileInfo>) -> Unit)? = null,
        callback: ((List<OssFileInfo>) -> Unit)? = null,
        filesHandler: ((List<OssFileInfo>) -> Unit)? = null,
        errorHandler: ((Pair<String, String>) -> Unit)? = null,
        onError: ((Pair<String, String>) -> Unit)? = null,
        onFailure: ((Pair<String, String>) -> Unit)? = null,
    ) {
        // Of the alias callbacks, the first non-null one in this order is used, and the others are
        // ignored; failure follows the same rule.
        val success = onSuccess ?: callback ?: filesHandler
        val failure = onFailure ?: onError ?: errorHandler
        scope.launch {
            // One signature is fetched per batch and shared by all of its files.
            val (sign, error) = fetchSign()
            if (sign == null) {
                // A null sign without an error falls back to the generic "-1" pair; with no
                // failure callback the error is dropped.
                failure?.invoke(error ?: ("-1" to "获取上传凭证失败"))
                return@launch
            }
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    // map stops at the first exception, so later files are not sent while earlier
                    // ones remain uploaded. runCatching turns that exception into a single batch
                    // failure.
                    files.map { info ->
                        val file = File(info.filePath)
                        val url = postObject(sign, objectNameOf(type, info.fileName), file, info.mimeType)
                        // The reported size is the caller's when positive, otherwise the file's
                        // length on disk, which is 0 for a missing file.
                        OssFileInfo(url, info.fileName, info.filePath, if (info.fileSize > 0) info.fileSize else file.length())
                    }
                }
            }
            result.onSuccess { success?.invoke(it) }
                .onFailure {
                    Log.w(TAG, "upload failed", it)
                    // Every upload error becomes the same "-9999" pair, and the cause is only
                    // logged.
                    failure?.invoke("-9999" to "文件上传失败，请重试")
                }
        }
    }

    fun uploadImages(
        localFiles: List<LocalFileInfo>,
        uploadPath: String = RECEIPT_DIR,
        onSuccess: ((List<OssFileInfo>) -> Unit)? = null,
        success: ((List<OssFileInfo>) -> Unit)? = null,
        onUploadSuccess: ((List<OssFileInfo>) -> Unit)? = null,
        onUploadFail: ((Pair<String, String>) -> Unit)? = null,
        failure: ((Pair<String, String>) -> Unit)? = null,
        onError: ((Pair<String, String>) -> Unit)? = null,
        onFailure: ((Pair<String, String>) -> Unit)? = null,
    ) {
        // Success prefers onSuccess, then success, then onUploadSuccess; failure prefers
        // onFailure, then onError, then failure, then onUploadFail.
        uploadFiles(localFiles, uploadPath, onSuccess ?: success ?: onUploadSuccess, onFailure = onFailure ?: onError ?: failure ?: onUploadFail)
    }

    fun upload(
        files: List<LocalFileInfo>,
        dir: String = RECEIPT_DIR,
        onSuccess: ((List<OssFileInfo>) -> Unit)? = null,
        onError: ((Pair<String, String>) -> Unit)? = null,
    ) {
        uploadFiles(files, dir, onSuccess, onFailure = onError)
    }

    /**
     * 上传单个文件，成功回调收到文件地址。
     */
    fun uploadFile(
        key: String,
        filePath: String = "",
        dir: String = RECEIPT_DIR,
        onSuccess: ((String) -> Unit)? = null,
        urlSuccess: ((String) -> Unit)? = null,
        localFilePath: String? = null,
        error: ((Pair<String, String>) -> Unit)? = null,
        onError: ((Pair<String, String>) -> Unit)? = null,
        onFailure: ((Pair<String, String>) -> Unit)? = null,
    ) {
        // localFilePath takes precedence over filePath, and the file's current length is passed as
        // its size.
        val path = localFilePath ?: filePath
        val file = File(path)
        // Only the first uploaded entry's URL is passed on, and onSuccess is preferred over
        // urlSuccess.
        uploadFiles(
            listOf(LocalFileInfo(key, path, file.length())),
            dir,
            onSuccess = { list -> list.firstOrNull()?.let { (onSuccess ?: urlSuccess)?.invoke(it.ossUrl) } },
            onFailure = onFailure ?: onError ?: error,
        )
    }

    /**
     * 上传图片；withThumb 为 true 时先把大图缩到 1600px 以内再上传。
     */
    fun uploadImage(
        key: String,
        filePath: String,
        dir: String,
        withThumb: Boolean,
        onSuccess: (String) -> Unit,
        onFailure: ((Pair<String, String>) -> Unit)? = null,
    ) {
        scope.launch {
            // Scaling runs on IO; uploadFile is then called from the main scope and launches its
            // own batch.
            val path = if (withThumb) withContext(Dispatchers.IO) { scaledCopy(filePath) } else filePath
            uploadFile(key, path, dir, onSuccess = onSuccess, onFailure = onFailure)
        }
    }

    private fun scaledCopy(filePath: String): String {
        return runCatching {
            // A file that cannot be decoded, or any failure inside runCatching, leads to uploading
            // the original path.
            val bitmap = ImageUtils.getBitmap(filePath) ?: return filePath
            val max = maxOf(bitmap.width, bitmap.height)
            // Images whose longer side is at most 1600px are sent unchanged.
            if (max <= 1600) return filePath
            val ratio = 1600f / max
            // Both sides scale by the same ratio, so 4000x3000 gives a ratio of 0.4 and a
            // 1600x1200 copy.
            val scaled = ImageUtils.scale(bitmap, (bitmap.width * ratio).toInt(), (bitmap.height * ratio).toInt())
            // The copy goes to the cache directory as "thumb_" plus the original name and is saved
            // as JPEG whatever that name's extension; a later file with the same name overwrites
            // it.
            val out = File(appCtx.cacheDir, "thumb_" + File(filePath).name)
            ImageUtils.save(scaled, out, Bitmap.CompressFormat.JPEG)
            out.path
        }.getOrDefault(filePath)
    }

    /** OSS 对象名：时间戳_随机串.后缀 */
    fun buildFileObjectName(file: File, suffix: String?): String {
        // A given suffix wins, with leading dots removed; otherwise the file's own extension is
        // used.
        val ext = suffix?.trimStart('.')?.takeIf { it.isNotEmpty() } ?: file.extension
        // The name is millisecond time plus the first 8 hex characters of a random UUID without
        // dashes; when there is no extension, the dot is omitted.
        val name = System.currentTimeMillis().toString() + "_" + UUID.randomUUID().toString().replace("-", "").take(8)
        return if (ext.isEmpty()) name else "$name.$ext"
    }

    fun buildImageNameFromPath(path: String?, ext: String): String? {
        // A null or empty path yields null instead of a name.
        if (path.isNullOrEmpty()) return null
        return buildFileObjectName(File(path), ext)
    }

    /**
     * Aliyun OSS SDK 客户端（STS 临时密钥来自同一个上传签名，过期后由 SDK 重新获取），
     * endpoint 与 bucket 都取自签名。
     */
    @Volatile
    private var ossClient: OSSClient? = null

    fun getOssClient(): OSSClient? {
        // Once built, the client is reused; @Volatile makes a client built on one thread visible
        // to the others.
        ossClient?.let { return it }
        // Blocks the calling thread while the signature is fetched; a failure or missing sign
        // returns null and caches nothing, so a later call tries again.
        val sign = runCatching { runBlocking(Dispatchers.IO) { fetchSign().first } }.getOrNull() ?: return null
        // No client is built without an endpoint in the sign.
        val endpoint = sign.endpoint ?: return null
        val provider = object : OSSFederationCredentialProvider() {
            override fun getFederationToken(): OSSFederationToken {
                // Each credential refresh fetches a new signature and falls back to the first one
                // when that fetch yields none.
                val s = runBlocking { fetchSign().first } ?: sign
                return OSSFederationToken(s.accessId, s.accessKeySecret.orEmpty(), s.securityToken.orEmpty(), s.expiration.orEmpty())
            }
        }
        // Path-style access puts the bucket name in the request path instead of the host name.
        val config = ClientConfiguration().apply { isPathStyleAccessEnable = true }
        return OSSClient(appCtx, endpoint, provider, config).also { ossClient = it }
    }

}
