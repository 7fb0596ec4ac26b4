/*
 * One shared instance resolves resource ids for the current theme. skinResId maps an id to the
 * same-type resource named entry_theme when that resource exists. The getters fetch that id from
 * the remembered application context, or from AppContextHolder before init has run. The instance
 * also keeps the ISkinUpdate observers.
 */
package com.bralatec.themeskin.loader;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.baidu.netdisk.AppContextHolder;
import com.bralatec.themeskin.SkinConfig;
import com.bralatec.themeskin.listener.ISkinUpdate;

import java.util.ArrayList;
import java.util.List;

/**
 * 皮肤资源管理：非默认主题下，资源 name 换成同类型的 name_主题名（存在时），否则用原资源
 */
public class SkinManager {

    private static final SkinManager INSTANCE = new SkinManager();

    private final List<ISkinUpdate> mSkinObservers = new ArrayList<>();

    private Context mContext;

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    /**
     * 按当前主题取资源的入口
     */
    public static SkinManager getSkinResources() {
        // Returns the same instance as getInstance; getResources does the same.
        return INSTANCE;
    }

    public static SkinManager getResources() {
        return INSTANCE;
    }

    /**
     * 页面的 Context 记下来（取其 Application），之前用全局 Context
     */
    void init(Context context) {
        // 每个页面都记一次：一个进程只有一个 Application，宿主（Robolectric）每次运行另建一个时换成新的
        if (context != null) {
            // The application context is kept so the singleton does not hold on to a page. A later
            // init replaces the earlier context.
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    private Context context() {
        return mContext != null ? mContext : AppContextHolder.getAppContext();
    }

    private Resources res() {
        return context().getResources();
    }

    public synchronized void register(ISkinUpdate observer) {
        // Each observer is kept only once, and the list is guarded by the instance lock.
        if (!mSkinObservers.contains(observer)) {
            mSkinObservers.add(observer);
        }
    }

    public synchronized void unregister(ISkinUpdate observer) {
        mSkinObservers.remove(observer);
    }

    /**
     * 当前主题下 resId 对应的资源 id
     */
    int skinResId(int resId) {
        Context context = context();
        // An id of 0, or the default theme, returns the id unchanged with no lookup.
        if (resId == 0 || SkinConfig.isDefaultSkin(context)) {
            return resId;
        }
        Resources res = context.getResources();
        try {
            String name = res.getResourceEntryName(resId) + "_" + SkinConfig.getSkinTheme(context);
            // With entry common_bg of type color and theme night, this looks up color
            // common_bg_night in the same package. If that resource is missing, getIdentifier
            // returns 0 and the original id is kept.
            int skinId = res.getIdentifier(name, res.getResourceTypeName(resId), res.getResourcePackageName(resId));
            return skinId != 0 ? skinId : resId;
        } catch (Resources.NotFoundException e) {
            // An id unknown to these resources is returned unchanged.
            return resId;
        }
    }

    public int getColor(int resId) {
        return res().getColor(skinResId(resId), null);
    }

    public Drawable getDrawable(int resId) {
        return res().getDrawable(skinResId(resId), null);
    }

    public ColorStateList getColorStateList(int resId) {
        return res().getColorStateList(skinResId(resId), null);
    }

    public int getDimen(int resId) {
        return res().getDimensionPixelSize(skinResId(resId));
    }
}
