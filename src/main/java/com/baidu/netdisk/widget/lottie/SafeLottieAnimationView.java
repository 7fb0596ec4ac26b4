/*
 * Wraps a Lottie animation view so that a failure listener, which logs load errors, is installed
 * once before any animation source or fallback resource is set. Detaching the view from its window
 * also cancels the animation.
 */
package com.baidu.netdisk.widget.lottie;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.netdisk.kernel.logging.Logger2;

/**
 * 为Lottie动画View加了加载失败时不闪退、只打印日志的Listener
 */
public class SafeLottieAnimationView extends LottieAnimationView {

    /**
     * Guards initSafeFailListener so the logging listener is registered only on the first
     * load-related call.
     */
    private boolean hasSetSafeListener = false;

    public SafeLottieAnimationView(Context context) {
        super(context);
    }

    public SafeLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initSafeFailListener(){
        if (!hasSetSafeListener){
            hasSetSafeListener = true;
            // A failure listener the caller set before the first of these calls is replaced here;
            // one set afterwards stays.
            setFailureListener(e -> Logger2.e("SafeLottieAnimationView", "LoadFailed: ", e));
        }
    }

    @Override
    public void setAnimation(int rawRes) {
        initSafeFailListener();
        super.setAnimation(rawRes);
    }

    @Override
    public void setAnimation(String assetName) {
        initSafeFailListener();
        super.setAnimation(assetName);
    }

    @Override
    public void setAnimationFromUrl(String url) {
        initSafeFailListener();
        super.setAnimationFromUrl(url);
    }

    @Override
    public void setFallbackResource(int fallbackResource) {
        initSafeFailListener();
        super.setFallbackResource(fallbackResource);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after the superclass detach, so playback is stopped once the view leaves the
        // window.
        cancelAnimation();
    }
}
