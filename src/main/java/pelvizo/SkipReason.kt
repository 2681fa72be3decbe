/*
 * Why a screenshot was skipped: by the user, or because nothing matched.
 */
package pelvizo

enum class SkipReason {
    USER,
    NO_MATCH
}
