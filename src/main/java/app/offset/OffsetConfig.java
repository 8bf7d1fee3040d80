package app.offset;

/** Whether a view follows the summed elevation of its ancestors (VerifyHelper.syncViewOffset). */
public class OffsetConfig {
    public boolean enabled;
}
