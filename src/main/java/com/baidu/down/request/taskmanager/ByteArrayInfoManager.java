/*
 * Pools ByteArrayInfo buffers so downloads reuse them instead of allocating new ones. obtain takes
 * from the free queue, and recycle returns items to a separate recycled queue under a lock on that
 * queue. When the free queue runs dry, obtain moves all recycled items back into it. New buffers
 * are made on demand until the allocation count reaches twice poolSize, after which obtain waits
 * 200 ms and tries again.
 */
package com.baidu.down.request.taskmanager;

import android.util.Log;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 字节数组缓存管理
 */
public class ByteArrayInfoManager {

    public static int poolSize = 100;

    private Queue<ByteArrayInfo> freeQueue = null;
    private Queue<ByteArrayInfo> recycledQueue = null;
    private boolean initialized = false;
    private int allocatedCount = 0; // 已申请内存数量统计

    public ByteArrayInfoManager() {
        freeQueue = new LinkedList<ByteArrayInfo>();
        recycledQueue = new LinkedList<ByteArrayInfo>();
        initialized = false;
    }

    public void preallocate(int count) {
        // Only the first call after construction or release fills the pool.
        if (initialized) {
            return;
        }

        for (int i = 0; i < count; i++) {
            ByteArrayInfo item = new ByteArrayInfo();
            freeQueue.offer(item);
        }

        this.allocatedCount = poolSize;
        initialized = true;
    }

    public void release() {
        freeQueue.clear();
        recycledQueue.clear();
        initialized = false;
        allocatedCount = 0;
    }

    public synchronized ByteArrayInfo obtain() {
        // obtain holds the manager lock, but recycle locks only recycledQueue, so the transfer
        // takes that lock too.
        if (freeQueue.size() == 0 && recycledQueue.size() != 0) {
            synchronized (recycledQueue) {
                freeQueue.addAll(recycledQueue);
                recycledQueue.clear();
            }
        }
        ByteArrayInfo item = freeQueue.poll();
        if (item == null) {

            // 已达到申请上限时等待回收后重试
            if (this.allocatedCount >= poolSize * 2) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                return obtain();
            } else {
                item = new ByteArrayInfo();
                allocatedCount++;
            }
        }
        item.isRecycled = false;
        return item;
    }

    public void recycle(ByteArrayInfo item) {
        if (item == null || recycledQueue == null) {
            return;
        }

        synchronized (recycledQueue) {
            // The flag catches a second recycle of the same item, which is logged and not queued
            // again.
            if (item.isRecycled) {
                Log.w("ByteArrayInfoMng", "### ByteArrayInfo duplicated recycled!");
                return;
            }
            item.isRecycled = true;
            if (recycledQueue != null)
                recycledQueue.offer(item);
        }
    }
}
