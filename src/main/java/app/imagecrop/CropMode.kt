/*
 * Lists the two crop modes, each with an integer type code.
 */
package app.imagecrop

enum class CropMode(val type: Int) {
    FULLSCREEN(0),
    PERSPECTIVE(1);
}
