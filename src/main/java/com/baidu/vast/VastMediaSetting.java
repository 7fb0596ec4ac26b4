/*
 * Holds process-wide player settings in a lazily created singleton and loads the native libraries
 * the player depends on. Callers set library paths first, through setVastMediaSoPath and
 * setPaddleMobileSoPath, then call the load methods. Each loader tries an explicit file path
 * through System.load, then falls back to bundled library names through System.loadLibrary.
 * loadPlayerDependSo and loadSuperResolutionDependSo record success in flags, so later calls
 * return true at once and ignore any paths set afterwards. loadMMLDependSo and loadOpencvDependSo
 * keep no flag and try again on every call. getVastMediaVersion loads the player library before
 * asking it for its version.
 */
package com.baidu.vast;

import com.baidu.vast.IPlayer.IPlayerLogListener;
import com.baidu.vast.ISettingConstant.LogLevel;

/**
 * 播放器全局 [单例]
 *
 */
public class VastMediaSetting {

    private static final String DEFAULT_VERSION = "1.6.1.48";
    private static VastMediaSetting sInstance = null;
    private boolean isBuildSuperResolution = false;
    private boolean isLoadPaddleMobileSo = false;
    private boolean isLoadMMLSo = false;
    private boolean isLoadOpencvSo = false;
    private String mmlSoPath = null;
    private String opencvSoPath = null;
    private String cpuVerSoPath = null;
    private String gpuVerSoPath = null;
    /**
     * Holds one of the four constants below, recording which super-resolution library variant
     * loaded.
     */
    private int loadPaddleMobileSoSatus = NO_LOAD;
    private static final int NO_LOAD = 0;
    private static final int LOADED_GPU_SO = 1;
    private static final int LOADED_CPU_SO = 2;
    private static final int LOADED_DEFAULT_SO = 3;
    private String playerSoPath = null;
    private boolean isLoadPlayerSo = false;
    private IPlayerLogListener ubcLogListener = null;
    private LogLevel ubcLogLevel = LogLevel.LT_DEBUG;
    private LogLevel logLevel = LogLevel.LT_ERROR;

    private VastMediaSetting() {
    }

    /**
     * Synchronized so two threads cannot each create an instance on first use. The setters and
     * loaders themselves are not synchronized.
     */
    public synchronized static VastMediaSetting getInstance() {
        if (sInstance == null) {
            sInstance = new VastMediaSetting();
        }
        return sInstance;
    }

    /**
     * Stored only. The paths are read when loadSuperResolutionDependSo runs, and a null or empty
     * path is skipped there.
     */
    public void setPaddleMobileSoPath(final String cpuVerSoPath, final String gpuVerSoPath) {
        this.cpuVerSoPath = cpuVerSoPath;
        this.gpuVerSoPath = gpuVerSoPath;
    }

    public void setVastMediaSoPath(final String vastMediaPathSo) {
        this.playerSoPath = vastMediaPathSo;
    }

    public String getVastMediaVersion() {
        // 播放器 so 加载成功时从原生库获取版本，否则返回默认版本
        if (loadPlayerDependSo()) {
            return Media.getSDKVersion();
        }
        return DEFAULT_VERSION;
    }

    public boolean getIsBuildSuperResolution() {
        return isBuildSuperResolution;
    }

    public int getPaddleMobileLoadSoSatus() {
        return loadPaddleMobileSoSatus;
    }

    /**
     * Nothing is loaded unless isBuildSuperResolution is true; otherwise the flag is set and the
     * method returns true. A failed attempt returns false before setting the flag, so the next
     * call tries again.
     */
    public boolean loadSuperResolutionDependSo() {
        if (!isLoadPaddleMobileSo) {
            if (isBuildSuperResolution) {
                // The GPU file is tried only when a GPU path is given and OpenCL loads first.
                // Example: OpenCL loads, the GPU file fails and the CPU path is null, so loadSo
                // returns false for it; "paddle-mobile" then loads and the status becomes
                // LOADED_DEFAULT_SO (3).
                if (gpuVerSoPath != null && !gpuVerSoPath.isEmpty() && loadSo("OpenCL", true)) {
                    if (loadSo(gpuVerSoPath, false)) {
                        loadPaddleMobileSoSatus = LOADED_GPU_SO;
                    } else if (loadSo(cpuVerSoPath, false)) {
                        loadPaddleMobileSoSatus = LOADED_CPU_SO;
                    } else if (loadSo("paddle-mobile", true)) {
                        loadPaddleMobileSoSatus = LOADED_DEFAULT_SO;
                    } else {
                        loadPaddleMobileSoSatus = NO_LOAD;
                        return false;
                    }
                } else if (cpuVerSoPath != null && !cpuVerSoPath.isEmpty()) {
                    if (loadSo(cpuVerSoPath, false)) {
                        loadPaddleMobileSoSatus = LOADED_CPU_SO;
                    } else if (loadSo("paddle-mobile", true)) {
                        loadPaddleMobileSoSatus = LOADED_DEFAULT_SO;
                    } else {
                        loadPaddleMobileSoSatus = NO_LOAD;
                        return false;
                    }
                } else {
                    if (loadSo("paddle-mobile", true)) {
                        loadPaddleMobileSoSatus = LOADED_DEFAULT_SO;
                    } else {
                        loadPaddleMobileSoSatus = NO_LOAD;
                        return false;
                    }
                }
            }
            isLoadPaddleMobileSo = true;
        }

        return true;
    }

    public boolean loadMMLDependSo() {
        if (loadSo(mmlSoPath, false) || loadSo("mml_framework", true)) {
            return true;
        }

        return false;
    }

    public boolean loadOpencvDependSo() {
        // Tries the configured path first, then the "opencv_java4" library, then "opencv_java3",
        // and stops at the first that loads.
        if (loadSo(opencvSoPath, false) || loadSo("opencv_java4", true) || loadSo("opencv_java3", true)) {
            return true;
        }

        return false;
    }

    /**
     * A configured path that fails to load still falls back to the "vastplayer" library. False is
     * returned only when both fail, and the flag is left unset so a later call retries.
     */
    public boolean loadPlayerDependSo() {
        if (!isLoadPlayerSo) {
            if (playerSoPath != null) {
                if (!loadSo(playerSoPath, false)) {
                    if (!loadSo("vastplayer", true)) {
                        return false;
                    }
                }
            } else {
                if (!loadSo("vastplayer", true)) {
                    return false;
                }
            }
            isLoadPlayerSo = true;
        }
        return true;
    }

    /**
     * A null or empty path returns false without trying. isLibraryName picks System.loadLibrary,
     * which takes a bare library name, over System.load, which takes a file path. Load errors are
     * printed and turned into false rather than thrown.
     */
    private Boolean loadSo(final String path, final boolean isLibraryName) {
        Boolean ret = false;
        if (path != null && !path.isEmpty()) {
            try{
                if (isLibraryName) {
                    System.loadLibrary(path.toString());
                } else {
                    System.load(path.toString());
                }
                ret = true;
            } catch(SecurityException e) {
                e.printStackTrace();
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public void setUbcLogListener(IPlayerLogListener listener) {
        ubcLogListener = listener;
    }

    public void setUbcLogLevel(LogLevel level) {
        ubcLogLevel = level;
    }

    public void setPrintLogLevel(LogLevel level) {
        logLevel = level;
    }
}
