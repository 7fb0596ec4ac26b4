/*
 * Coordinates download tasks. submitRequest builds or reuses a task keyed by URL plus download id,
 * stores it in mTaskMap and posts it to a background looper thread. In the shown code, all changes
 * to the wait queue and the running list happen on that thread. The handler moves tasks from a
 * priority wait queue into a running list capped at mMaxConcurrent, and can swap a waiting task in
 * for a lower-priority running one. It reschedules itself every 5 seconds while work remains,
 * holding a partial wake lock meanwhile. A connectivity receiver posts a delayed network-change
 * message that refreshes the network type and lets each task's "network" interceptor pause it, and
 * observers receive TaskEvent objects through notifyObservers.
 */
package com.baidu.down.request.taskmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.down.common.CallbackEntry;
import com.baidu.down.common.DownConstants;
import com.baidu.down.common.DownloadRequest;
import com.baidu.down.common.DownloadSettings;
import com.baidu.down.common.TaskEvent;
import com.baidu.down.common.TaskObserverInterface;
import com.baidu.down.common.intercepter.InterceptResult;
import com.baidu.down.loopj.android.http.ConnectHelper;
import com.baidu.down.loopj.android.http.ConnectManager.NetWorkType;
import com.baidu.down.loopj.android.request.handler.HostResolver;
import com.baidu.down.request.task.BaseDownloadTask;
import com.baidu.down.request.task.CookieDownloadTask;
import com.baidu.down.request.task.SimpleDownloadTask;
import com.baidu.down.utils.ConfigPrefs;
import com.baidu.down.utils.ConfigUtil;
import com.baidu.down.utils.NetPolicy;
import com.baidu.down.utils.net.PingCache;
import com.baidu.down.network.NetworkUtils;
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadTaskManager {
	/**
	 * Default of 3, replaced by the settings thread count; scheduleTasks starts no new task while
	 * the running list is at this size.
	 */
	private int mMaxConcurrent = 3;
	HandlerThread mLooperThread = null; 
	Context mContext;
	private NetPolicy mPolicy;
	private PowerManager.WakeLock mWakeLock = null;
	/**
	 * Cleared on every network-change message; read and written through the synchronized
	 * getCallback and setPendingCallback.
	 */
	private CashierProductItem mPendingCallback = null;
	
	private ByteArrayInfoManager mTaskCleaner;
	private TaskExecutor mExecutor;	

	private TaskDatabase mDatabase;
	/**
	 * Keyed by URL with the download id appended when an id is known; pauseTask, stopTask and
	 * removeTask rebuild the same key to find a task.
	 */
	private ConcurrentHashMap<String,BaseDownloadTask> mTaskMap;
	private List<BaseDownloadTask> mRunningTasks;
	private List<TaskObserverInterface> mObservers;
	/**
	 * Lower-cased, space-free entries from the "pref_config_info_type" preference, matched against
	 * request.cookie when choosing CookieDownloadTask.
	 */
	private CopyOnWriteArrayList mInfoTypes;
	/**
	 * Uses BaseDownloadTask's natural ordering, since no comparator is given.
	 */
	private PriorityQueue<BaseDownloadTask> mWaitQueue;
	private Map<Long, CallbackEntry> mCallbacks;
	private ConnectHelper mConnectManager;
	private DownloadConfig mConfig = new DownloadConfig();
	private BroadcastReceiver mNetworkReceiver;
	
    private Handler mHandler;
    public static boolean initialized = false;
    
    DownloadTaskManager(Context context, DownloadSettings settings){
		mContext = context;
		mPolicy = new NetPolicy();
		
		long[] timeouts = null;
		//如果配置了参数，使用该参数
		if(settings != null){
		    ByteArrayInfoManager.poolSize = settings.getPoolSize();
		    BaseDownloadTask.bufferSize = settings.getBufferSize();

		    // Large buffer is 32 times the normal one, for example 8192 gives 262144.
		    BaseDownloadTask.largeBufferSizeLong = BaseDownloadTask.bufferSize * 32;	        
		    mMaxConcurrent = settings.getThreadCount();
		    timeouts = settings.getTimeouts();

		    PingCache.getInstance().enabled = settings.isPingEnabled();
		    mConfig.maxConnections = settings.getMaxConnections();
		    mConfig.hostSwitchEnabled = settings.isHostSwitchEnabled();
		    mConfig.debugEnabled = settings.isDebugEnabled();
		    mConfig.statsEnabled = settings.isStatsEnabled();
		    mConfig.networkInfo = NetworkUtils.getNetworkInfo(mContext, null);		    
		    ConfigUtil.setCacheLimits(settings.getCacheSize(), settings.getCacheTime());
		}
		//如果没有配置超时时间参数，使用默认值
		if(timeouts == null){
		    timeouts = DownConstants.defaultValues;
		}		

		//缓存hosts配置信息
		if (mConfig != null && settings != null && mConfig.hostSwitchEnabled){
		    applyHostConfig(settings.getHostConfig());
		    ConfigPrefs.putString(mContext, "pref_config_host_type", ConfigPrefs.hostTypeValue);
		}
		
		this.mTaskMap = new ConcurrentHashMap<String,BaseDownloadTask>();
		this.mWaitQueue = new PriorityQueue<BaseDownloadTask>();
		this.mRunningTasks = new ArrayList<BaseDownloadTask>();
		this.mObservers = new CopyOnWriteArrayList<TaskObserverInterface>();
		this.mCallbacks = new HashMap<Long, CallbackEntry>();
		
		// Must run before any submitRequest, because isInfoType reads the list it fills.
		loadInfoTypes(mContext);
		mTaskCleaner = new ByteArrayInfoManager();
		mExecutor = new TaskExecutor(3);
		
		mConnectManager = new ConnectHelper(mContext, timeouts);
		
		// The handler has to exist before the receiver is registered and before enqueueTask is
		// called, since both post to mHandler.
		initHandler();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		try {
		    // In a freshly built instance mNetworkReceiver is still null here, so the else branch
		    // creates and registers the receiver.
		    if(mNetworkReceiver != null)
		        mContext.registerReceiver(mNetworkReceiver, filter);
		    else {
		        mNetworkReceiver = new BroadcastReceiver() {
		            @Override
		            public void onReceive(Context context, Intent intent) {
		                try {
		                    if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
		                        if (mHandler != null) {
		                            // network change, handled after a short delay
		                            mHandler.removeMessages(2);
		                            Message msg = mHandler.obtainMessage(2);
		                            mHandler.sendMessageDelayed(msg, 2500);
		                        }

		                        if(mConfig != null && mConfig.hostSwitchEnabled)
		                        	HostResolver.getInstance().refresh();
		                    }

		                } catch (Throwable e) {
		                    GaeaExceptionCatcher.handler(e);
		                }
		            }
		        };

		        mContext.registerReceiver(mNetworkReceiver, filter);
		    }
		} catch(Exception e){}  
	}
    
	/**
	 * Messages run one at a time on this background-priority thread, so handler branches see the
	 * queue and running list without interleaving with each other.
	 */
	private void initHandler() {
		mLooperThread = new HandlerThread("DownloadLooperThread",
                Process.THREAD_PRIORITY_BACKGROUND);
		mLooperThread.start();
        mHandler = new Handler(mLooperThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {                    
                try {
                    if (msg.what == 0){ // schedule tasks
                        scheduleTasks();
                    }
                    else if (msg.what == 1){ // release memory when idle
                        // Pooled buffers are released only when nothing is running or waiting;
                        // removeTask posts this message 30 s after removing a task.
                        if (!(mRunningTasks.size() > 0 || mWaitQueue.size() > 0)) {
                            mTaskCleaner.release();
                        }
                    }
                    else if (msg.what == 2){ // network type changed

                        NetWorkType oldType  = mConnectManager.getNetworkType();
                        mConnectManager.refreshNetworkType();
                        NetWorkType newType  = mConnectManager.getNetworkType();
                        // When the network returns from unknown while tasks run, their requests
                        // are cancelled by message 5 after 2 s; if the network becomes unknown, a
                        // pending cancel is dropped instead.
                        if (oldType == NetWorkType.TYPE_UNKNOWN && newType != NetWorkType.TYPE_UNKNOWN 
                                && mRunningTasks.size() > 0) {
                            mHandler.removeMessages(5);
                            mHandler.sendEmptyMessageDelayed(5,2000);
                        } else if (newType == NetWorkType.TYPE_UNKNOWN) {                    
                            mHandler.removeMessages(5);                    
                        }

                        mPendingCallback = null;
                        pauseTasksForNetwork();
                    }
                    else if (msg.what == 3){ // add task
                        BaseDownloadTask download = (BaseDownloadTask)msg.obj;
                        
                        // enqueueTask sets status 1009 before posting; a task whose status changed
                        // again before this message ran is not queued.
                        if (download.mStatus != 1009){
                            return;
                        }                            
                        mWaitQueue.offer(download);
                        scheduleTasks();
                    }
                    else if (msg.what == 4){ // requeue all tasks
                        // Every task not already at 1009 is set to 1009 and added to the wait
                        // queue, including ones in the running list; scheduleTasks skips tasks
                        // already running.
                        for(BaseDownloadTask download :  mTaskMap.values()){
                            if (download.mStatus == 1009){
                                continue;
                            }
                            download.mStatus = 1009;
                            mWaitQueue.add(download);
                        }
                        scheduleTasks();
                    }
                    else if (msg.what == 5){ // cancel running requests after network change
                        for(BaseDownloadTask task : mRunningTasks){                    	
                            mConnectManager.cancelRequests(task.myContext);                    	
                        }    	                    
                    }    	                
                    else if (msg.what == 6){
                        TaskAction mTask = ((TaskAction)msg.obj);
                        mTask.onStart();
                    }
                    else if (msg.what == 7){
                        TaskAction mTask = ((TaskAction)msg.obj);
                        mTask.onPause();
                    }
                    else if (msg.what == 8){
                        TaskAction mTask = ((TaskAction)msg.obj);
                        mTask.onStop();
                    }
                } catch (Exception e) {
                }
            }                
        };    
	}
	
	/**
	 * Asks each running and waiting task's "network" interceptor what to do and pauses the task
	 * when the result action is 1. Paused waiting tasks stay in the queue.
	 */
	private void pauseTasksForNetwork(){
		if (mRunningTasks != null && mRunningTasks.size() > 0) {
			for (BaseDownloadTask task : mRunningTasks) {
				if (task.mInterceptors != null
						&& task.mInterceptors
								.containsKey("network")) {
					InterceptResult interceptResult = task.mInterceptors
							.get("network").intercept(
							task.mContext, task.getKey(), task.downloadId, null);
					if (interceptResult != null
							&& interceptResult.action == 1)
						task.pause();
				}
			}
		}

		if (mWaitQueue.size() <= 0) {
			return;
		}
		int size = mWaitQueue.size();
		// Loops over an array copy of the queue, so changes to the queue during the loop do not
		// disturb iteration.
		BaseDownloadTask[] tasks = mWaitQueue.toArray(new BaseDownloadTask[size]);
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				BaseDownloadTask temp = tasks[i];
				if (temp == null) {
					continue;
				}
				if (temp.mInterceptors != null
						&& temp.mInterceptors.containsKey("network")) {
					InterceptResult interceptResult = temp.mInterceptors
							.get("network").intercept(
							temp.mContext, temp.getKey(), temp.downloadId, null);
					if (interceptResult != null
							&& interceptResult.action == 1)
						temp.pause();
				}
			}
		}
	}

	public BaseDownloadTask getTask(String key) {
		// ConcurrentHashMap.get throws on a null key, so a null key is answered with null here.
		return key == null ? null : mTaskMap.get(key);
	}
	
	public ConnectHelper getConnectManager() {
		return mConnectManager;
	}

	public TaskDatabase getDatabase() {
		// Created lazily; submitRequest creates it the same way when it needs a new id.
		if (mDatabase == null)
			mDatabase = new TaskDatabase(
					mContext);
		return mDatabase;
	}

	public ByteArrayInfoManager getTaskCleaner() {
		return mTaskCleaner;
	}

	public TaskExecutor getExecutor() {
		return mExecutor;
	}
	
    public void addObserver(TaskObserverInterface observer) {
        // The contains check keeps each observer in the list once; the copy-on-write list lets
        // notifyObservers iterate without this lock.
        synchronized (mObservers) {
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
    }
    
    public void enqueueTask(BaseDownloadTask task){
        // Tasks at 1001, 1002 or 1009 are ignored. Setting 1009 before posting stops a second call
        // from posting the task again, and posting at the front runs the add ahead of queued
        // scheduling messages.
        if (task.mStatus != 1002 && task.mStatus != 1009 
                && task.mStatus != 1001){
            task.mStatus = 1009;
            Message msg = mHandler.obtainMessage();
            msg.what = 3;
            msg.obj = task;
            mHandler.sendMessageAtFrontOfQueue(msg);
        }
    }

    /**
     * Returns the download id, which is -1 or lower only when no id was given and none was
     * generated. The key is URL plus id when the id is 0 or more, for example URL "u" and id 7
     * gives "u7".
     */
    public long submitRequest(DownloadRequest request) {
        SystemClock.elapsedRealtime();
        long downloadId = request.mId;

		String key = request.mUrl;
		if (request.mId > -1)
			key = key + request.mId;
		if (this.mTaskMap.containsKey(key)){
            updateExistingTask(key, request);				
        } else {
            BaseDownloadTask task;
        	// CookieDownloadTask is chosen only when the network is not 2G, policyMode is 1,
        	// taskType is 1 and the cookie is a listed info type; every other case gets
        	// SimpleDownloadTask.
        	if (mConnectManager.getNetworkType() != NetWorkType.TYPE_2G) {
				if (mPolicy.policyMode == 1) {
					if (request.taskType == 1
							&& isInfoType(request.cookie)){
						task = new CookieDownloadTask(mContext, request);
                    }else{
                    	task = new SimpleDownloadTask(mContext, request);
                    }
				} else {
					task = new SimpleDownloadTask(mContext, request);
				}
			} else {
				task = new SimpleDownloadTask(mContext,request);
			}	


            task.mInterceptors = request.mInterceptors;
			// With no id given, a new database row's id becomes the download id and is appended to
			// the key, for example "u" with row id 12 gives "u12", the key pauseTask computes for
			// downloadId 12.
			if (request.generateId && request.mId < 0){
				if (mDatabase == null)
					mDatabase = new TaskDatabase(mContext);
				long requestId = mDatabase.addTask(task.uri,
						task.mimeType, task.tempFileName,
						1);
				key = key + requestId;
				task.downloadId = requestId;
			}

            downloadId = task.downloadId;
            task.setPriority(request.mPriority);
			// Checked again under the lock because another caller may have stored the same key
			// since the first containsKey; the loser updates the stored task instead of replacing
			// it.
			synchronized (mTaskMap) {
				if (this.mTaskMap.containsKey(key)) {
					updateExistingTask(key, request);
				} else {
					this.mTaskMap.put(key, task);
					enqueueTask(task);
	            }	            
            }
        }
        // The buffer pool is topped up to poolSize on every submission, new or repeated.
        mTaskCleaner.preallocate(ByteArrayInfoManager.poolSize);
        return downloadId;
    }
    
    /**
     * Re-enqueue is a no-op for tasks at 1001, 1002 or 1009. A changed temp file name clears
     * mFilePath while the rest of the task's state is kept.
     */
    private void updateExistingTask(String key, DownloadRequest request) {
        BaseDownloadTask task = this.mTaskMap.get(key);
        task.setPriority(request.mPriority);
        enqueueTask(task);
        task.mInterceptors = request.mInterceptors;
        if (!task.tempFileName.equals(request.tempFileName)) {
            task.tempFileName = request.tempFileName;
            task.mFilePath = null;
        }
    }

	public void pauseTask(String key, long downloadId) {
		String taskKey = key;
		// Only ids above 0 are appended here, while submitRequest appends any id of 0 or more.
		if (downloadId > 0)
			taskKey = key + downloadId;
		BaseDownloadTask task = this.mTaskMap.get(taskKey);
		if (task != null) {
            task.pause();
		}
	}

	/**
	 * Marks the task paused with the delete-file flag, then reports status 1004 to observers from
	 * a new thread, whether or not a task was found.
	 */
	public void stopTask(String key, final long downloadId,
			boolean isDeleteFile) {
		String taskKey = key;
		if (downloadId > 0)
			taskKey = key + downloadId;
		BaseDownloadTask task = this.mTaskMap.get(taskKey);
		if (task != null) {
	        task.setPaused(isDeleteFile);
		}
		new Thread(new Runnable() {
            @Override
            public void run() {
                TaskEvent event = new TaskEvent();
                event.taskId = downloadId;
                event.status = 1004;
                notifyObservers(event);
            }        
		}).start();
	}

	public void pauseAllTasks(){
		for (BaseDownloadTask task : mTaskMap.values()) {
            task.pause();
		}
	}

	/**
	 * Resets the task's speed to 0 and sends observers a 1002 event with the current progress; the
	 * event key is uri plus downloadId.
	 */
	private void notifyTaskStateChange(BaseDownloadTask task) {
		task.speed = 0L;
		TaskEvent event = new TaskEvent();
        event.status = 1002;
		event.taskId = task.downloadId;
		event.key = task.uri + task.downloadId;
		event.filePath = task.mFilePath;
        event.fileSize = task.downloadedBytes;
        event.currentLength = task.progressInfo.getCurrentLength();
		event.progressText = task.progressInfo.toString();
		event.speed = 0;
		notifyObservers(event);
	}

    /**
     * Runs on the looper thread in three steps: prune the running list, fill free slots from the
     * wait queue or preempt, then reschedule and manage the wake lock.
     */
    private void scheduleTasks() {    	    	
    	Iterator<BaseDownloadTask> iterator = mRunningTasks.iterator();
    	while (iterator.hasNext()) {
    		BaseDownloadTask task = iterator.next();
    		// Tasks at 1003, 1004, 1005, 1006 or 1008 leave the running list; the speed check
    		// below still runs for a task just removed.
    		if (task.mStatus == 1004 ||
                    task.mStatus == 1005 ||
                    task.mStatus == 1003 || task.mStatus == 1008 ||
                    task.mStatus == 1006) {
                iterator.remove();
            }
            long time = SystemClock.elapsedRealtime();    			
    		// Elapsed time is compared with the value in task.totalBytes. After more than 2000 ms,
    		// a task at 1001 or 1002 with nonzero speed gets its speed reset and a state event.
    		if ((task.mStatus == 1002 ||
                    task.mStatus == 1001) 
    				&& task.speed != 0 && (time - task.totalBytes) > 2000 ) 
    		{
    			notifyTaskStateChange(task);
    		}
    	}                
    	
        while (mWaitQueue.size() > 0) {
            if (mRunningTasks.size() < mMaxConcurrent) {
            	BaseDownloadTask task = mWaitQueue.poll();
            	// Looking the task up again by key drops tasks already removed from mTaskMap;
            	// finished or already running tasks are also skipped, and polled tasks that fail
            	// are not returned to the queue.
            	task = mTaskMap.get(task.getKey());
            	if (task != null && ( task.mStatus != 1004 &&
                        task.mStatus != 1005 &&
                        task.mStatus != 1003 && task.mStatus != 1008 &&
                        task.mStatus != 1006) && 
                        !mRunningTasks.contains(task)) {
            		mRunningTasks.add(task);
            		task.start();
                }
            } else {
            	BaseDownloadTask ttask = mWaitQueue.peek();
                // Estimated seconds left for the queue head, for example downloadedBytes 5000,
                // startPosition 2000 and speed 1000 gives 3, which raises its priority by one.
                long timeLeft = 3;
                if (ttask.startPosition > 0 && ttask.downloadedBytes > 0
                        && ttask.speed > 0) {
                	timeLeft = (ttask.downloadedBytes - ttask.startPosition)
                            / ttask.speed;
                    if (timeLeft <= 3) 
                        ttask.setPriority(ttask.getPriority() + 1);
                }                

                BaseDownloadTask stask = null;
                // Picks the first running task that has no estimate or more than 3 s left and has
                // lower priority than the head, as the one to preempt.
                for (BaseDownloadTask task : mRunningTasks) {
                    // without an estimate a running task counts as not nearly finished
                    long timeLeft2 = Long.MAX_VALUE;
                    if (task.startPosition > 0 && task.downloadedBytes > 0
                            && task.speed > 0) {
                    	 timeLeft2 = (task.downloadedBytes - task.startPosition)
                                 / task.speed;                        
                    } else {
                    	timeLeft2 = Long.MAX_VALUE;
                    }
                    
                    if ((timeLeft2 > 3) && ttask.getPriority() > task.getPriority()) {
                        stask = task;
                        break;
                    }
                }
                
                if (stask != null) {
                    mWaitQueue.remove(ttask);
                    ttask = mTaskMap.get(ttask.getKey());
                    // The head is removed from the queue before this check, so a head that fails
                    // it is dropped and the loop moves on.
                    if (ttask != null && ( ttask.mStatus != 1004 &&
                            ttask.mStatus != 1005 && ttask.mStatus != 1003 &&
                            ttask.mStatus != 1008 && ttask.mStatus != 1006) &&
                            !mRunningTasks.contains(ttask)) {
                    	// The preempted task is stopped and returned to the wait queue while the
                    	// head takes its slot, keeping the running count unchanged.
                    	stask.stop();
                        mRunningTasks.remove(stask);
                        mWaitQueue.add(stask);
                        mRunningTasks.add(ttask);
                        ttask.start();
                    }
                } else {
                    // With no slot free and nothing to preempt, the loop must exit or it would
                    // spin forever on a non-empty queue.
                    break;
                }
            }            
        }
        	    
        // While anything waits or runs, scheduling repeats every 5 s and the wake lock is created
        // once and reacquired whenever it is not held; once both are empty the lock is released.
        if (mWaitQueue.size() > 0||(mRunningTasks.size() > 0)){
        	mHandler.sendEmptyMessageDelayed(0, 5000);
        	if (mWakeLock == null) {
                PowerManager mPM = (PowerManager) this.mContext.getSystemService(Context.POWER_SERVICE);   
                mWakeLock = mPM.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Async-Downloader");
                mWakeLock.acquire();
            }
            if (mWakeLock != null && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            }
        }else if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    /**
     * Runs on the caller's thread; the copy-on-write list lets observers be added during delivery
     * without breaking the loop.
     */
    public void notifyObservers(Object target) {
        for (TaskObserverInterface observer : mObservers) {
            observer.onUpdate(target);
        }
    }
    
    public void removeTask(String key, long downloadId) {
    	if(downloadId > 0)
    		key += downloadId;
        BaseDownloadTask task = this.mTaskMap.get(key);
		if (task == null)
			return;
        
        // Only tasks at 1004 or 1008 leave the map; each such removal pushes the idle memory
        // release back to 30 s later.
        if(task.mStatus == 1004 || 
                task.mStatus == 1008) {
        	synchronized (mTaskMap) {
        		this.mTaskMap.remove(key);
			}
            mHandler.removeMessages(1);
        	mHandler.sendEmptyMessageDelayed(1, 30000);        	
        }
        // Replaces any delayed scheduling with an immediate run, which then starts a new 5-second
        // chain if work remains.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessage(0);

    	// For 1004, 1005, 1006 or 1008, a pending callback is queued with the task's status;
    	// otherwise a notification-only entry is queued when NetworkUtils allows it.
    	if((task.mStatus == 1004 || task.mStatus == 1005
                || task.mStatus == 1006 || task.mStatus == 1008)) {
            if(task.callback.pending){
                task.callback.status = task.mStatus;
                PendingTask.enqueue(mContext, task.callback, mConfig.networkInfo, false);
            }else if(NetworkUtils.isNotifiable(mContext, mConfig)){
                PendingTask.enqueue(mContext, null, mConfig.networkInfo, true);
            }
        }
        if (task instanceof CookieDownloadTask){
			((CookieDownloadTask)task).onStatusChanged(task.mStatus);
		}
    }

    /**
     * Messages go to the back of the handler queue, so they run after any earlier add or
     * scheduling messages.
     */
    public void sendMessageToHandler(int what, Object obj){
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    public synchronized CashierProductItem getCallback() {
        return mPendingCallback;
    }
    
    public synchronized void setPendingCallback(CashierProductItem task) {
        this.mPendingCallback = task;
    }
	
	public NetPolicy getDeviceInfo() {
		return mPolicy;
	}
	
	public void registerCallback(Long sequenceId, CallbackEntry callback){
		mCallbacks.put(sequenceId, callback);
	}

	/**
	 * Rebuilds the list in place, for example " A, b,,c" becomes a, b and c; an empty preference
	 * leaves the list empty.
	 */
	public void loadInfoTypes(Context context) {
		String info = ConfigPrefs.getString(context, "pref_config_info_type", "");
		if (mInfoTypes == null) {
			mInfoTypes = new CopyOnWriteArrayList();
		}else{
			mInfoTypes.clear();
		}
		
		if (TextUtils.isEmpty(info)) {
			return;
		}
		String[] types = info.intern().replace(" ", "").toLowerCase()
				.split(",");
		if (types == null || types.length <= 0) {
			return;
		}
		for (int i = 0; i < types.length; i++) {
			if(TextUtils.isEmpty(types[i])){
				continue;
			}
			mInfoTypes.add(types[i]);
		}
	}
	
	/**
	 * Matching is exact and case-sensitive against the lower-cased entries; the cookie itself is
	 * not lower-cased.
	 */
	private boolean isInfoType(String type) {
		if (mInfoTypes == null || mInfoTypes.isEmpty() || TextUtils.isEmpty(type)) {
			return false;
		}

		if (mInfoTypes.contains(type))
			return true;
		else
			return false;
	}

	public DownloadConfig getConfig() {
	    return mConfig;
	}

	/**
	 * Splits the value on "-" into the host table, then always disables the resolver, whether or
	 * not a table was given.
	 */
	private void applyHostConfig(String updatedType){
	    if(updatedType != null){
	        String[] hostTable = updatedType.split("-");
	        if(hostTable != null)
	            HostResolver.getInstance().setHosts(hostTable);
	    }
	    HostResolver.getInstance().setEnabled(false);
	}
}
