// Part of the player SDK stand-in (com.baidu.vast), not of the SDK's API: the size a render view
// takes for the video size, sample aspect ratio, rotation and aspect ratio id (see IRenderView).
package com.baidu.vast;

import android.view.View;

final class RenderMeasure {
    int videoWidth;
    int videoHeight;
    int videoSarNum;
    int videoSarDen;
    int videoRotationDegree;
    int aspectRatio = IRenderView.AR_ASPECT_FIT_PARENT;
    int measuredWidth;
    int measuredHeight;

    void measure(int widthMeasureSpec, int heightMeasureSpec) {
        if (videoRotationDegree == 90 || videoRotationDegree == 270) {
            int t = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = t;
        }
        int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        if (videoWidth <= 0 || videoHeight <= 0 || aspectRatio == IRenderView.AR_MATCH_PARENT) {
            measuredWidth = View.getDefaultSize(videoWidth, widthMeasureSpec);
            measuredHeight = View.getDefaultSize(videoHeight, heightMeasureSpec);
            if (aspectRatio == IRenderView.AR_MATCH_PARENT) {
                measuredWidth = parentWidth;
                measuredHeight = parentHeight;
            }
            return;
        }
        float videoRatio = (float) videoWidth / videoHeight;
        if (videoSarNum > 0 && videoSarDen > 0) {
            videoRatio = videoRatio * videoSarNum / videoSarDen;
        }
        if (videoRotationDegree == 90 || videoRotationDegree == 270) {
            videoRatio = 1f / videoRatio;
        }
        if (aspectRatio == IRenderView.AR_16_9_FIT_PARENT) {
            videoRatio = 16f / 9f;
        } else if (aspectRatio == IRenderView.AR_4_3_FIT_PARENT) {
            videoRatio = 4f / 3f;
        }
        if (aspectRatio == IRenderView.AR_ASPECT_WRAP_CONTENT) {
            measuredWidth = Math.min(videoWidth, parentWidth);
            measuredHeight = Math.min(videoHeight, parentHeight);
            if ((float) measuredWidth / measuredHeight > videoRatio) {
                measuredWidth = (int) (measuredHeight * videoRatio);
            } else {
                measuredHeight = (int) (measuredWidth / videoRatio);
            }
            return;
        }
        float parentRatio = parentHeight == 0 ? videoRatio : (float) parentWidth / parentHeight;
        boolean widerThanParent = videoRatio > parentRatio;
        boolean fill = aspectRatio == IRenderView.AR_ASPECT_FILL_PARENT;
        if (widerThanParent != fill) {
            measuredWidth = parentWidth;
            measuredHeight = (int) (parentWidth / videoRatio);
        } else {
            measuredHeight = parentHeight;
            measuredWidth = (int) (parentHeight * videoRatio);
        }
    }
}
