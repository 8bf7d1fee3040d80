// Stand-in for the vendor ROM's segmented hover scene (com.vivo.widget.hover.scene.SegmentScene): the pointer
// snaps to one target of a row of targets.
package com.vivo.widget.hover.scene;

import com.vivo.widget.hover.base.Scene;

public class SegmentScene extends Scene {
}
