package com.evmerel.account.avatar.clip.bean;

/**
 * Face area found in a picture: the square's corners and the picture size they were measured in.
 */
public interface AvatarLoadCallback {

    /** Returns left, top, right and bottom of the face square, in picture pixels. */
    int[] getPoints();

    /** Returns the width of the picture the points refer to. */
    int getPicWidth();

    /** Returns the height of the picture the points refer to. */
    int getPicHeight();
}
