// Stand-in for the player SDK (com.baidu.vast.IRenderView): the view a player draws into, with
// the surface events that bind the player to it. Aspect ratio ids: 0 fit parent, 1 fill parent,
// 2 wrap content, 3 match parent, 4 16:9 fit parent, 5 4:3 fit parent.
package com.baidu.vast;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

public interface IRenderView {
    int AR_ASPECT_FIT_PARENT = 0;
    int AR_ASPECT_FILL_PARENT = 1;
    int AR_ASPECT_WRAP_CONTENT = 2;
    int AR_MATCH_PARENT = 3;
    int AR_16_9_FIT_PARENT = 4;
    int AR_4_3_FIT_PARENT = 5;

    View getView();

    void setPlayer(IPlayer player);

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen);

    void setVideoRotation(int degree);

    void setAspectRatio(int aspectRatio);

    void addRenderCallback(IRenderCallback callback);

    void removeRenderCallback(IRenderCallback callback);

    void destroyRender();

    interface ISurfaceHolder {
        /** Hands this holder's surface to the player (setDisplay or setSurface). */
        void bindToMediaPlayer(IPlayer player);

        IRenderView getRenderView();

        SurfaceHolder getSurfaceHolder();

        Surface openSurface();
    }

    interface IRenderCallback {
        void onSurfaceCreated(ISurfaceHolder holder, int width, int height);

        void onSurfaceChanged(ISurfaceHolder holder, int format, int width, int height);

        void onSurfaceDestroyed(ISurfaceHolder holder);
    }
}
