/*
 * True for exactly three codes: -2000, -2001 and -2002.
 */
package app.network

fun Int.isVipLimit(): Boolean = this == -2000 || this == -2001 || this == -2002
