/*
 * Singleton PageState subtype that holds no data and adds no behavior.
 */
package com.nortator.fapiaohezi.base

object PageStateE : PageState()
