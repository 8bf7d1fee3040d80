// Stand-in for the animation player's fit-center scale type (com.vivo.animplayer.util.ScreenChangeListener, named as
// ScaleTypeFitCenterFactory names it); the factory only builds it, so it holds nothing.
package com.vivo.animplayer.util;

public final class ScreenChangeListener {
}
