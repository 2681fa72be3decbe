/*
 * Declares a closed set of three image preview kinds for callers to choose between.
 */
package app.videopreview

enum class ImagePreviewType {
    FAPIAO,
    RECEIPT,
    NORMAL
}
