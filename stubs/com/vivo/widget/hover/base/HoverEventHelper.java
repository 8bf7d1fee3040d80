// Stand-in for the vendor ROM's pointer hover helper (com.vivo.widget.hover.base.HoverEventHelper); callers only
// name the class to look the ROM method up by reflection.
package com.vivo.widget.hover.base;

public class HoverEventHelper {
}
