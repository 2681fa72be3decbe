/*
 * Four states; declaration order fixes each constant's ordinal value.
 */
package validate

/**
 * 发票验证状态
 */
enum class ValidateStatus {
    UNVERIFIED,
    UNSUPPORTED,
    VERIFIED,
    SUSPICIOUS,
}
