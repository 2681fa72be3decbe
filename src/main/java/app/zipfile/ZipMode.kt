/*
 * Defines two zipping states, each carrying a fixed integer code.
 */
package app.zipfile

 enum class ZipMode(
     val mode: Int, ) {
    ZIPPING(1),
    DONE(2);
}
