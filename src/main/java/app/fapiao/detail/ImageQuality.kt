/*
 * Maps the shared quality strings to constants; findByQuality matches exactly and
 * case-sensitively, returning null for null or unknown values.
 */
package app.fapiao.detail

/** PDF 图片清晰度：quality 是与服务端（附件 quality）共用的取值；高清为会员权益 */
enum class ImageQuality(val quality: String) {
    STANDARD("standard"),
    HIGH("high");

    companion object {
        fun findByQuality(quality: String?): ImageQuality? = values().firstOrNull { it.quality == quality }
    }
}
