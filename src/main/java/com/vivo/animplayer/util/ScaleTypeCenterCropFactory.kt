/*
 * Creates a fresh DefaultScreenListener on every invocation, as a no-argument function.
 */
package com.vivo.animplayer.util

import kotlin.jvm.functions.Function0

internal object ScaleTypeCenterCropFactory : Function0<DefaultScreenListener> {
  override fun invoke() = DefaultScreenListener()
}
