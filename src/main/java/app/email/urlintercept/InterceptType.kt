/*
 * Lists intercepted content kinds, each carrying a fixed integer code 0–4.
 */
package app.email.urlintercept

enum class InterceptType(val type: Int) {
    IMAGE(0),
    PDF(1),
    OFD(2),
    XML(3),
    LINK(4),
}
