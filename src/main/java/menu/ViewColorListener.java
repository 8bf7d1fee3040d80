package menu;

import com.torviria.core.utils.VThemeIconUtils;

/** A menu view whose colours follow the system colours (day, night and default). */
public interface ViewColorListener extends VThemeIconUtils.ISystemColorRom14 {
}
