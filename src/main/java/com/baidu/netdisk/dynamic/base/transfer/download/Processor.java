/*
 * Base for download steps. PluginProcessorFactory builds one, the caller may set a listener and
 * then calls process, which reports the created task id.
 */
package com.baidu.netdisk.dynamic.base.transfer.download;

public abstract class Processor {

    public interface OnProcessListener {
        void onTaskCreated(int taskId);
    }
    protected OnProcessListener listener;

    public abstract void process();

    public void setListener(OnProcessListener listener) {
        this.listener = listener;
    }
}
