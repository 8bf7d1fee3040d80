/*
 * Connects GardeLiaEngine to AvatarGardeLiaService2: the constructor passes the service and video
 * path to the superclass. getSurfaceHolder returns the owning Video2Engine's current holder rather
 * than storing one.
 */
package com.vivo.avatar.core.wallpaper.video;

import android.view.SurfaceHolder;

import gardelia.GardeLiaEngine;

public final class GardeLia2EngineWrapper extends GardeLiaEngine {

    public final AvatarGardeLiaService2.Video2Engine wallpaperEngine;

    public GardeLia2EngineWrapper(AvatarGardeLiaService2.Video2Engine wallpaperEngine, AvatarGardeLiaService2 service,
                                        String path) {
        super(service, path);
        this.wallpaperEngine = wallpaperEngine;
    }

    @Override
    public final SurfaceHolder getSurfaceHolder() {
        return wallpaperEngine.getSurfaceHolder();
    }

}
