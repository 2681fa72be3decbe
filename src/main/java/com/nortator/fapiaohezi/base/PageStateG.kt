/*
 * Singleton subtype of PageState with no fields or behavior of its own.
 */
package com.nortator.fapiaohezi.base

object PageStateG : PageState()
