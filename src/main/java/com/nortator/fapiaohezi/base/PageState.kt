/*
 * Sealed base that the lettered singleton objects in this package extend.
 */
package com.nortator.fapiaohezi.base

sealed class PageState
