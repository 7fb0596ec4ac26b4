/*
 * Keeps the cache bookkeeping shared by caching renderers. The cache counts as valid only while it
 * is not flagged dirty and the alpha still equals the value stored by markCacheValid.
 */
package com.baidu.netdisk.graphics;

public abstract class CacheRenderer extends Renderer {
    protected boolean cacheDirty;
    protected float cachedAlpha;

    public CacheRenderer(VectorIcon params) {
        super(params);
    }

    protected void markCacheValid() {
        cachedAlpha = params.mAlpha;
        cacheDirty = false;
    }

    protected boolean isTranslucent() {
        return params.mAlpha < 1f;
    }

    protected boolean isCacheValid() {
        return !cacheDirty && cachedAlpha == params.mAlpha;
    }
}
