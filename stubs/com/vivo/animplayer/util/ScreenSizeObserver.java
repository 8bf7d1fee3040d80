// Stand-in for the animation player's fit-XY scale type (com.vivo.animplayer.util.ScreenSizeObserver, named as
// ScaleTypeFitXYFactory names it); the factory only builds it, so it holds nothing.
package com.vivo.animplayer.util;

public final class ScreenSizeObserver {
}
