// Stand-in for the vendor ROM's pointer hover scene base (com.vivo.widget.hover.base.Scene): how the pointer
// treats the hover targets of one screen area.
package com.vivo.widget.hover.base;

public abstract class Scene {
}
