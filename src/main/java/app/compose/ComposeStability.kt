/*
 * Declares an empty class with no members, fields or behavior.
 */
package app.compose

class ComposeStability
