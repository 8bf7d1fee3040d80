/*
 * Connects GardeLiaEngine to AvatarGardeLiaService: the service and video path go to the
 * superclass. getSurfaceHolder asks the owning VideoEngine for its current holder each time.
 */
package com.vivo.avatar.core.wallpaper.video;

import android.view.SurfaceHolder;

import gardelia.GardeLiaEngine;

public final class GardeLiaEngineWrapper extends GardeLiaEngine {

    public final AvatarGardeLiaService.VideoEngine wallpaperEngine;

    public GardeLiaEngineWrapper(AvatarGardeLiaService.VideoEngine wallpaperEngine, AvatarGardeLiaService service, String path) {
        super(service, path);
        this.wallpaperEngine = wallpaperEngine;
    }

    @Override
    public final SurfaceHolder getSurfaceHolder() {
        return wallpaperEngine.getSurfaceHolder();
    }
}
