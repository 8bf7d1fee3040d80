// Stand-in for the avatar SDK's page bridge interface (com.vivo.avatar.core.js.AvatarJsInterface): what the avatar
// web page may ask the app to do.
package com.vivo.avatar.core.js;

public interface AvatarJsInterface {

    void savePicInAlbum(String url);

    void share(String type, String content);

    void jumpApp(String pkgName, String tarClass, String url, String type);

    void avatarSaved();

    void cancelRequest();

    void cancelUploadAccountAvatar();

    void changeStatusBarColor(boolean isWhiteCharacter);

    void finish();

    void saveGifInAlbum(String[] url);

    void uploadAccountAvatar(String uniqueMark, String url, String[] details);

    void uploadAccountVideoAvatar(String uniqueMark, String url, String[] details);

    void uploadParallaxWallPaper(String width, String height, String avaPic, String siliPic, String wallPic, String maskPic);

    void uploadPicWallPaper(String url, String extractColor);

    void toast(String toast);

    void uploadGardeLia(String url, String albumUrl, String[] details);
}
