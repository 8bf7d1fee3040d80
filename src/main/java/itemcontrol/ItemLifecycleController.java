package itemcontrol;

import java.util.ArrayList;

/**
 * The rows an adapter has created, so the screen can show or hide their actions together.
 */
public final class ItemLifecycleController {
    public ArrayList items;
}
