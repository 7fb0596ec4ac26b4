/*
 * Puts an in-memory map of pending changes in front of one private SharedPreferences file. Reads
 * check the pending map first, then a pending clear, then the file. Writes and removes touch only
 * the map until commit or asyncCommit, which build one Editor from the map and then empty it. All
 * this state is guarded by the instance lock.
 */
package com.baidu.netdisk.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.netdisk.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个 SharedPreferences 文件上的键值配置. put/remove 先记在内存里, 立即可读;
 * commit 同步写入, asyncCommit 异步写入.
 */
public abstract class PreferencesConfig {

    /**
     * 标记一个已删除但还未写入的 key.
     */
    private static final Object REMOVED = new Object();

    private final String mFileName;

    /**
     * Keys changed since the last commit, each mapped to its new value or to REMOVED; the last
     * write to a key wins.
     */
    private final Map<String, Object> mPending = new HashMap<>();

    /**
     * Set by clearAll and reset when the next Editor is built. While it is set, keys with no
     * pending change read as absent.
     */
    private boolean mClear;

    protected PreferencesConfig(String fileName) {
        mFileName = fileName;
    }

    /**
     * 每次从当前的 Application 取 (系统按文件名缓存同一实例).
     */
    private SharedPreferences preferences() {
        return AppContextHolder.getApplicationContext().getSharedPreferences(mFileName, Context.MODE_PRIVATE);
    }

    /**
     * 取出 key 的当前值: 未写入的修改优先; 没有值时返回 null.
     */
    private synchronized Object value(String key) {
        // A pending entry wins over the file, and REMOVED reads as absent even if the file still
        // has the key.
        if (mPending.containsKey(key)) {
            Object value = mPending.get(key);
            return value == REMOVED ? null : value;
        }
        if (mClear) {
            return null;
        }
        // Values come back in their stored type, which the typed readers below convert.
        return preferences().getAll().get(key);
    }

    public boolean has(String key) {
        return value(key) != null;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        Object value = value(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = value(key);
        // Strings are parsed too: "TRUE" gives true, but any other text such as "yes" gives false
        // rather than the default.
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return Boolean.parseBoolean((String) value);
        }
        return defaultValue;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        Object value = value(key);
        // Any Number is narrowed, so a stored Long 4294967297 gives 1; text that cannot be parsed
        // falls back to the default.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException ignored) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defaultValue) {
        Object value = value(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException ignored) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public float getFloat(String key, float defaultValue) {
        Object value = value(key);
        // Unlike the int and long readers, this one does not parse a string and returns the
        // default instead.
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        return defaultValue;
    }

    protected synchronized void put(String key, Object value) {
        // Null becomes REMOVED, so putString(key, null) deletes the key on the next commit.
        mPending.put(key, value == null ? REMOVED : value);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    public void putFloat(String key, float value) {
        put(key, value);
    }

    public synchronized void remove(String key) {
        mPending.put(key, REMOVED);
    }

    /**
     * 清空全部配置并立即写入.
     */
    public boolean clearAll() {
        // Pending changes are dropped and mClear is set under the lock. Puts made after this but
        // before the commit survive, because edit applies them on top of the clear.
        synchronized (this) {
            mPending.clear();
            mClear = true;
        }
        return commit();
    }

    /**
     * Both commits build the Editor under the same lock, so no put can slip in between building it
     * and emptying the map.
     */
    public synchronized boolean commit() {
        return edit().commit();
    }

    public synchronized void asyncCommit() {
        edit().apply();
    }

    /**
     * 把内存中的修改交给 Editor; 交出后写入的新修改留给下一次提交.
     */
    private synchronized SharedPreferences.Editor edit() {
        SharedPreferences.Editor editor = preferences().edit();
        // Editor.clear takes effect before the puts of the same Editor, so pending values survive
        // a clear.
        if (mClear) {
            editor.clear();
            mClear = false;
        }
        for (Map.Entry<String, Object> entry : mPending.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value == REMOVED) {
                editor.remove(key);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else {
                // Other types such as Double are written as their string form, so 1.5 becomes
                // "1.5".
                editor.putString(key, String.valueOf(value));
            }
        }
        mPending.clear();
        return editor;
    }
}
