/*
 * Records the icon into a Picture and replays it scaled into dstRect. Recording happens again only
 * when the requested size differs from the recorded one or the cache is invalid.
 */
package com.baidu.netdisk.graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Picture;
import android.graphics.Rect;

public class PictureRenderer extends CacheRenderer {
    private Picture picture;

    public PictureRenderer(VectorIcon params) {
        super(params);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, ColorFilter colorFilter, Rect dstRect) {
        ensurePicture(width, height);

        if (!isCacheValid()) {
            // The colour filter is baked into the recording, so the replay needs no paint.
            recordPicture(width, height, colorFilter);
            markCacheValid();
        }
        drawPicture(canvas, dstRect);
    }

    private void ensurePicture(int width, int height) {
        if (picture == null || !pictureMatches(width, height)) {
            picture = new Picture();
            cacheDirty = true;
        }
    }

    private boolean pictureMatches(int width, int height) {
        // A Picture reports the size it was recorded at, so any size change makes ensurePicture
        // start a fresh recording and mark the cache dirty.
        return width == picture.getWidth() && height == picture.getHeight();
    }

    private void recordPicture(int width, int height, ColorFilter colorFilter) {
        Canvas pictureCanvas = picture.beginRecording(width, height);
        params.drawContent(pictureCanvas, width, height, colorFilter);
        picture.endRecording();
    }

    private void drawPicture(Canvas canvas, Rect dstRect) {
        canvas.drawPicture(picture, dstRect);
    }
}
