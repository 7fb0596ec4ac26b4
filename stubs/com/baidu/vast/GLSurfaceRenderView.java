// Stand-in for the player SDK (com.baidu.vast.GLSurfaceRenderView): the GL render view; here a
// SurfaceRenderView whose snapshot asks the player for a capture, which reaches the bitmap
// listener set here.
package com.baidu.vast;

import android.content.Context;

public class GLSurfaceRenderView extends SurfaceRenderView {
    private IPlayer player;
    private IPlayer.IGetBitmapReadyListener bitmapListener;

    public GLSurfaceRenderView(Context context) {
        super(context);
    }

    @Override
    public void setPlayer(IPlayer player) {
        super.setPlayer(player);
        this.player = player;
    }

    public void setGetBitmapReadyListener(IPlayer.IGetBitmapReadyListener listener) {
        bitmapListener = listener;
        if (player != null) {
            player.removeGetBitmapListener();
            if (listener != null) {
                player.addGetBitmapListener(listener);
            }
        }
    }

    public void snapshotBitmap() {
        if (player != null) {
            player.captureScreen();
        }
    }
}
