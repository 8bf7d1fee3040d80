/*
 * Maps a toolbar menu id and a text size to a drawable resource id. The constructor seeds a table
 * keyed by menu id and text size, mostly at 13.5 with some entries at 14.0, and a few entries map
 * to 0. The first call to resolveIconRes may add three icons from the theme at the caller's size.
 * A lookup prefers an entry at exactly the requested size; otherwise it falls back to the matching
 * entry with the largest size. One lazily created instance holds the table.
 */
package toolbar;

import android.content.Context;

import com.evmerel.account.R;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;

import java.util.HashMap;

public final class IconResolver {
    /**
     * Declared volatile so that the double-checked locking in getInstance hands other threads a
     * fully built instance.
     */
    public static volatile IconResolver instance;
    /**
     * Key and value are the same object. Because equality ignores iconRes, putting an existing
     * menu id and size again replaces the old icon.
     */
    public final HashMap<IconSizeKey, IconSizeKey> entries = new HashMap<>();
    /**
     * Set by the first resolveIconRes call whatever its text size, so the theme icons are tried
     * only once.
     */
    public boolean initialized = false;

    public IconResolver() {
        putEntry(14.0F, 3907, R.drawable.torviria_vtoolbar_icon_edit_rom13_5);
        putEntry(14.0F, 3909, R.drawable.torviria_toolbar_icon_back_rom13_5);
        putEntry(14.0F, 3908, R.drawable.torviria_vtoolbar_icon_add_rom13_5);
        putEntry(14.0F, 3857, R.drawable.torviria_vtoolbar_icon_edit_rom13_5);
        putEntry(14.0F, 3859, R.drawable.torviria_toolbar_icon_back_rom13_5);
        putEntry(14.0F, 3874, R.drawable.torviria_vtoolbar_icon_add_rom13_5);
        putEntry(13.5F, 3856, R.drawable.torviria_vtoolbar_icon_save_rom13_5);
        putEntry(13.5F, 3858, R.drawable.torviria_vtoolbar_icon_menu_rom13_5);
        putEntry(13.5F, 3860, R.drawable.torviria_vtoolbar_icon_share_rom13_5);
        putEntry(13.5F, 3861, R.drawable.torviria_vtoolbar_icon_more_rom13_5);
        putEntry(13.5F, 3862, R.drawable.torviria_vtoolbar_icon_timer_rom13_5);
        putEntry(13.5F, 3863, R.drawable.torviria_vtoolbar_icon_unlock_rom13_5);
        putEntry(13.5F, 3864, R.drawable.torviria_vtoolbar_icon_contact_rom13_5);
        putEntry(13.5F, 3865, R.drawable.torviria_vtoolbar_icon_list_rom13_5);
        putEntry(13.5F, 3866, R.drawable.torviria_vtoolbar_icon_sort_rom13_5);
        putEntry(13.5F, 3867, R.drawable.torviria_vtoolbar_icon_scan_rom13_5);
        putEntry(13.5F, 3868, R.drawable.torviria_vtoolbar_icon_delete_rom13_5);
        putEntry(13.5F, 3869, R.drawable.torviria_vtoolbar_icon_previous_rom13_5);
        putEntry(13.5F, 3870, R.drawable.torviria_vtoolbar_icon_next_rom13_5);
        putEntry(13.5F, 3871, R.drawable.torviria_vtoolbar_icon_settings_rom13_5);
        putEntry(13.5F, 3872, R.drawable.torviria_vtoolbar_icon_video_rom13_5);
        putEntry(13.5F, 3873, R.drawable.torviria_vtoolbar_icon_search_rom13_5);
        putEntry(13.5F, 3875, R.drawable.torviria_vtoolbar_icon_complete_rom13_5);
        putEntry(13.5F, 3876, R.drawable.torviria_vtoolbar_icon_message_rom13_5);
        putEntry(13.5F, 3877, R.drawable.torviria_vtoolbar_icon_option_rom13_5);
        putEntry(13.5F, 3878, R.drawable.torviria_vtoolbar_icon_choose_rom13_5);
        putEntry(13.5F, 3879, R.drawable.torviria_vtoolbar_icon_email_rom13_5);
        putEntry(13.5F, 3880, R.drawable.torviria_vtoolbar_icon_voice_rom13_5);
        putEntry(13.5F, 3881, R.drawable.torviria_vtoolbar_icon_adjust_font_rom13_5);
        putEntry(13.5F, 3884, R.drawable.torviria_vtoolbar_icon_camera_rom13_5);
        putEntry(13.5F, 3885, R.drawable.torviria_vtoolbar_icon_convert_doc_rom13_5);
        putEntry(13.5F, 3886, R.drawable.torviria_vtoolbar_icon_delivery_rom13_5);
        putEntry(13.5F, 3887, R.drawable.torviria_vtoolbar_icon_details_rom13_5);
        putEntry(13.5F, 3888, R.drawable.torviria_vtoolbar_icon_export_rom13_5);
        putEntry(13.5F, 3889, R.drawable.torviria_vtoolbar_icon_filter_rom13_5);
        putEntry(13.5F, 3890, R.drawable.torviria_vtoolbar_icon_fun_description_rom13_5);
        putEntry(13.5F, 3891, R.drawable.torviria_vtoolbar_icon_game_data_rom13_5);
        putEntry(13.5F, 3892, R.drawable.torviria_vtoolbar_icon_help_rom13_5);
        putEntry(13.5F, 3893, R.drawable.torviria_vtoolbar_icon_history_rom13_5);
        putEntry(13.5F, 3894, R.drawable.torviria_vtoolbar_icon_home_rom13_5);
        putEntry(13.5F, 3895, R.drawable.torviria_vtoolbar_icon_label_rom13_5);
        putEntry(13.5F, 3896, R.drawable.torviria_vtoolbar_icon_like_rom13_5);
        putEntry(13.5F, 3897, R.drawable.torviria_vtoolbar_icon_listen_off_rom13_5);
        putEntry(13.5F, 3898, R.drawable.torviria_vtoolbar_icon_listen_on_rom13_5);
        putEntry(13.5F, 3899, R.drawable.torviria_vtoolbar_icon_music_recognizer_rom13_5);
        putEntry(13.5F, 3900, R.drawable.torviria_vtoolbar_icon_palace_grid_rom13_5);
        putEntry(13.5F, 3901, R.drawable.torviria_vtoolbar_icon_picture_rom13_5);
        putEntry(13.5F, 3902, R.drawable.torviria_vtoolbar_icon_projection_screen_rom13_5);
        putEntry(13.5F, 3903, R.drawable.torviria_vtoolbar_icon_scan_card_rom13_5);
        putEntry(13.5F, 3904, R.drawable.torviria_vtoolbar_icon_schedule_rom13_5);
        putEntry(13.5F, 3905, R.drawable.torviria_vtoolbar_icon_shop_cart_rom13_5);
        putEntry(13.5F, 3906, R.drawable.torviria_vtoolbar_icon_traffic_switch_rom13_5);
        putEntry(13.5F, 3910, R.drawable.torviria_vtoolbar_icon_ring_bell_rom13_5);
        putEntry(13.5F, 3913, R.drawable.torviria_vtoolbar_icon_close_x_rom13_5);
        putEntry(13.5F, 3920, R.drawable.torviria_vtoolbar_icon_columns_rom13_5);
        putEntry(14.0F, 3923, R.drawable.torviria_toolbar_icon_store_rom16_0);
        // Entries with icon 0 are found like any others, so resolveIconRes returns 0 for these
        // ids.
        putEntry(13.5F, 3882, 0);
        putEntry(13.5F, 3883, 0);
        putEntry(13.5F, 3921, 0);
        putEntry(13.5F, 3922, 0);
        putEntry(13.5F, 3911, 0);
        putEntry(13.5F, 3912, 0);
    }

    public static IconResolver getInstance() {
        if (instance == null) {
            synchronized (IconResolver.class) {
                if (instance == null) {
                    instance = new IconResolver();
                }
            }
        }
        return instance;
    }

    public static int resolveIconRes(Context context, float textSize, int menuId) {
        // Locking the instance makes this check-and-set atomic with putEntry, which locks the same
        // monitor.
        synchronized (getInstance()) {
            if (!getInstance().initialized) {
                getInstance().initialized = true;
                // Only a text size of 13.5 or less takes the theme icons. A first call at, say,
                // 14.0 marks the resolver initialized without adding them.
                if (!(textSize > 13.5F)) {
                    int editIconRes = VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_btn_title_create_center_internet_light", "drawable", "vivo");
                    int backIconRes = VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_btn_title_back_center_internet_light", "drawable", "vivo");
                    int addIconRes = VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_btn_title_new_center_internet_light", "drawable", "vivo");
                    // A theme name that gives no usable id falls back to the bundled icon for the
                    // same menu id.
                    if (!VResUtils.isAvailableResId(editIconRes)) editIconRes = R.drawable.torviria_vtoolbar_icon_edit_rom13_5;
                    if (!VResUtils.isAvailableResId(backIconRes)) backIconRes = R.drawable.torviria_toolbar_icon_back_rom13_5;
                    if (!VResUtils.isAvailableResId(addIconRes)) addIconRes = R.drawable.torviria_vtoolbar_icon_add_rom13_5;
                    // These are keyed by the caller's text size. At 13.5 they add three new keys
                    // beside the 14.0 ones, and a later lookup at exactly 13.5 returns the theme
                    // icon.
                    getInstance().putEntry(textSize, 3907, editIconRes);
                    getInstance().putEntry(textSize, 3909, backIconRes);
                    getInstance().putEntry(textSize, 3908, addIconRes);
                }
            }
        }

        IconSizeKey match = null;
        IconSizeKey fallback = null;
        // An entry matches when menuId equals either its menu id or its icon resource, so an
        // already resolved resource id is accepted too. Iteration over the hash map has no fixed
        // order.
        for (IconSizeKey entry : getInstance().entries.values()) {
            if (menuId != entry.menuId && menuId != entry.iconRes) {
                continue;
            }
            // Example: menu id 3860 exists only at 13.5. A request at 13.5 returns it here, while
            // a request at 15.0 finds no exact entry and takes the fallback.
            if (entry.textSize == textSize) {
                match = entry;
                break;
            }
            // Keeps the matching entry with the largest size seen so far. On equal sizes, the
            // later entry in iteration order wins.
            if (fallback == null || entry.textSize >= fallback.textSize) {
                fallback = entry;
            }
        }
        if (match != null) {
            return match.iconRes;
        }
        if (fallback != null) {
            return fallback.iconRes;
        }
        return 0;
    }

    /**
     * Builds a fresh key on each call, so a key is never changed after it is inserted.
     */
    public final synchronized void putEntry(float textSize, int menuId, int iconRes) {
        IconSizeKey key = new IconSizeKey();
        key.menuId = menuId;
        key.textSize = textSize;
        key.iconRes = iconRes;
        entries.put(key, key);
    }
}
