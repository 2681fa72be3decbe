/*
 * Three states a screenshot can be in: pending, matched, or skipped.
 */
package pelvizo

enum class ScreenshotStatus {
    PENDING,
    MATCHED,
    SKIPPED
}
