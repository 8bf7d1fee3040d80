/*
 * Inflates a layout that holds a RelativeLayout video container and keeps the portrait and
 * landscape scale types. It holds an optional PlayController, and setNeedControlStart passes its
 * flag to the controller's player only when both exist.
 */
package com.vivo.dynamiceffect.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evmerel.account.R;
import com.vivo.dynamiceffect.playcontroller.PlayController;

import mediaplayer.PlayerBase;

/**
 * 视频展示
 */
public class DefaultGiftView extends FrameLayout {

    //动效缩放类型
    public int portScaleType  = 8;
    /**
     * Both orientations default to scale type 8; the setters overwrite these values without any
     * range check.
     */
    public int landScaleType  = 8;

    // 播放器，包括视图和音视频源
    public PlayController playController;

    // 视频展示区域的Layout
    public final RelativeLayout videoContainer;

    /**
     * 视频播放类初始化
     * @param context 上下文
     */
    public DefaultGiftView(Context context, AttributeSet attr) {
        super(context, attr, 0);
        // The layout is inflated straight into this frame, so findViewById can find video_view.
        LayoutInflater.from(context).inflate(R.layout.view_video_gift, this);
        videoContainer = (RelativeLayout) findViewById(R.id.video_view);
    }

    public void setLandScaleType(int scaleType) {
        landScaleType = scaleType;
    }

    public void setNeedControlStart(boolean needControlStart){
        if(playController!=null){
            // The controller's MediaPlayerWrapper is used here through the PlayerBase type.
            PlayerBase playerBase = playController.player;
            if(playerBase!=null){
                playerBase.setNeedControlStart(needControlStart);
            }
        }
    }

    public void setPortScaleType(int scaleType) {
        portScaleType = scaleType;
    }

}
