/*
 * Stores the application as static globals in attachBaseContext, which runs before content
 * providers and onCreate, and initializes ArchitectureConstants in onCreate. Code that reads
 * mContext, appContext, getInstance or the constants earlier sees null or the defaults. Modules
 * register service classes statically, and getServiceClass and getVipServiceClass read back the
 * same one. Each application instance owns one SchedulerManager.
 */
package com.baidu.netdisk.kernel;

import android.app.Application;
import android.app.Service;
import android.content.Context;

import com.baidu.netdisk.AppContextHolder;
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用的 Application 基类: 持有全局 Context 和应用实例, 记录各模块注册的后台服务类.
 */
public class BaseApplication extends Application {

    /**
     * 全局 Context, attachBaseContext 后可用.
     */
    public static Context mContext;

    /**
     * 同 mContext, 供以属性方式读取的调用方.
     */
    public static Context appContext;

    private static BaseApplication sInstance;

    /**
     * 执行后台任务的服务类, 由服务模块在 install 时注册.
     */
    private static Class<? extends Service> sServiceClass;

    private static Class<? extends Service> sJobServiceClass;

    private final List<Class<? extends Service>> mServiceClasses = new ArrayList<>();

    private final SchedulerManager mSchedulerManager = new SchedulerManager();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set during attach rather than in onCreate, so providers created before onCreate can
        // already reach the instance.
        sInstance = this;
        mContext = this;
        appContext = this;
        AppContextHolder.applicationContext = this;
        new AppContext().init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fills in the package version and the device id; anything read before this call gets the
        // default values.
        ArchitectureConstants.init(this);
    }

    public static BaseApplication getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return mContext;
    }

    public static Context getAppContext() {
        return mContext;
    }

    public static void registerServiceClass(Class<? extends Service> serviceClass) {
        // A later registration replaces the earlier one, because only one class is held.
        sServiceClass = serviceClass;
    }

    public static void registerJobServiceClass(Class<? extends Service> jobServiceClass) {
        sJobServiceClass = jobServiceClass;
    }

    public static Class<? extends Service> getServiceClass() {
        return sServiceClass;
    }

    /**
     * 会员状态由同一个后台服务处理.
     */
    public static Class<? extends Service> getVipServiceClass() {
        return sServiceClass;
    }

    public SchedulerManager getSchedulerManager() {
        return mSchedulerManager;
    }

    public void addServiceClass(Class<? extends Service> serviceClass) {
        // Duplicates are ignored, so each class appears once, in the order it was first added.
        if (!mServiceClasses.contains(serviceClass)) {
            mServiceClasses.add(serviceClass);
        }
    }
}
