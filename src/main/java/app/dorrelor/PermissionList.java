package app.dorrelor;

/**
 * The permissions the union permission dialog asks for: storage, where the last signed-in game
 * account is kept.
 */
public final class PermissionList {
    /** The permission names asked for, in order. */
    public static final String[] permissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
    };

    private PermissionList() {
    }
}
