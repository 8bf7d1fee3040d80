/*
 * Creates a fresh ScreenChangeListener on every invocation, as a no-argument function.
 */
package com.vivo.animplayer.util

import kotlin.jvm.functions.Function0

internal object ScaleTypeFitCenterFactory : Function0<ScreenChangeListener> {
  override fun invoke() = ScreenChangeListener()
}
