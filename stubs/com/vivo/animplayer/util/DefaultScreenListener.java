// Stand-in for the animation player's center-crop scale type (com.vivo.animplayer.util.DefaultScreenListener, named as
// ScaleTypeCenterCropFactory names it); the factory only builds it, so it holds nothing.
package com.vivo.animplayer.util;

public final class DefaultScreenListener {
}
