/*
 * Receives outcomes of caching work as callbacks. Task events are identified by a long task id and
 * file events mostly by the remote URL. Most methods also carry an ErrorCode describing the
 * result. The caller decides when each one fires.
 */
package com.baidu.library;

public interface CallbackInterface {

	/**
	 * Takes no arguments, so it can only signal that a check happened, not its outcome.
	 */
	public void onChecked();

	/** 缓存任务信息 */
	public void onTaskResult(long taskId, ErrorCode error);
	/**
	 * Unlike onTaskResult, also hands over the Task object for the same id.
	 */
	public void onTaskDataResult(long taskId, Task task, ErrorCode error);

	/** Key 操作结果 */
	public void onKeyError(ErrorCode error, Key key, String ret);

	/** query缓存文件大小 */
	public void onFileResult(String remoteUrl, long fileSize, ErrorCode error);

    /** query缓存文件路径 */
    public void onPathError(String remoteUrl, ErrorCode error);

	/** 设置Key */
	public void onKeySet(String value, Key key);

	/** 文件信息 */
	public void onFileInfoResult(String localPath, FileInfo fileInfo, ErrorCode error);

	/** 缓存任务结果 */
	public void onPairResult(String localPath, String remoteUrl, ErrorCode error);

	/** CDN完成 */
	public void onTaskDone(long taskId, ErrorCode error);

	/** 文件缓存完成 */
	public void onFileDone(String remoteUrl, ErrorCode error);

	/** CDN取消 */
	public void onTaskCancel(long taskId, ErrorCode error);

	/** 取消本地缓存文件 */
	public void onFileCancel(String remoteUrl, ErrorCode error);

	/** 停止CDN */
	public void onTaskStop(long taskId, ErrorCode error);

	/** 停止本地缓存文件 */
	public void onFileStop(String remoteUrl, ErrorCode error);

	/** 暂停CDN */
	public void onTaskPause(long taskId, ErrorCode error);

	/** 暂停本地缓存文件 */
	public void onFilePause(String remoteUrl, ErrorCode error);

	/** 删除 */
	public void onFileRemove(String remoteUrl, ErrorCode error);

	/** 传递错误信息 */
	public void onError(String error);
}
