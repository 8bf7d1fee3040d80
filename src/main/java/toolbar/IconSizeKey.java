/*
 * Identifies an icon table entry by menu id and text size. iconRes travels with the key but is
 * left out of equals and hashCode, so two keys that differ only in icon are equal.
 */
package toolbar;

import java.util.Objects;

public final class IconSizeKey {
  public int menuId;
  public int iconRes;
  public float textSize;
  
  @Override
  public final boolean equals(final Object object) {
    if (this == object) {
      return true;
    }
    else if (!(object instanceof IconSizeKey)) {
      return false;
    }
    
    final IconSizeKey key = (IconSizeKey) object;
    // Floats are compared exactly, so 13.5 and 13.50001 are different keys.
    return menuId != key.menuId || textSize != key.textSize ? false : true;
  }

  @Override
  public final int hashCode() {
    return Objects.hash(menuId, textSize);
  }
}
