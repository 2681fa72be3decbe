/*
 * Lists the title check types, each pairing a numeric source code with a description.
 */
package title

/**
 * Title: 抬头校验类型
 */
enum class TitleCheckType(val source: Int, val desc: String) {
    AUTO_CHECK(0, "抬头自动校验"),
    NORMAL(1, "普通抬头")
}
