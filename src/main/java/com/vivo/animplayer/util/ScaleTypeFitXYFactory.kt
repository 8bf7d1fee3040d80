/*
 * Creates a fresh ScreenSizeObserver on every invocation, as a no-argument function.
 */
package com.vivo.animplayer.util

import kotlin.jvm.functions.Function0

internal object ScaleTypeFitXYFactory : Function0<ScreenSizeObserver> {
  override fun invoke() = ScreenSizeObserver()
}
