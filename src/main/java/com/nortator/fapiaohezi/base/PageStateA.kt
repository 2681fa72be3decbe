/*
 * Singleton PageState subtype with no fields or behavior of its own.
 */
package com.nortator.fapiaohezi.base

object PageStateA : PageState()
