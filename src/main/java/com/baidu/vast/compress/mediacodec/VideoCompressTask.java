/*
 * Runs a video conversion through VideoController in doInBackground and reports each stage to an
 * optional ICompressListener: onStart before the work, clamped progress while converting, and one
 * outcome callback mapped from the returned CompressResultState. Cancellation is cooperative:
 * stopTask sets a flag that the progress listener hands to the controller through isCancelCovert.
 * When file clearing is enabled, any non-success result deletes the output file.
 */
package com.baidu.vast.compress.mediacodec;

import android.text.TextUtils;

import com.baidu.vast.compress.ICompressListener;
import com.baidu.vast.compress.ICompressOpt;
import com.baidu.vast.utils.ParallelAsyncTask;
import com.baidu.vast.utils.VastLog;

import java.io.File;

public class VideoCompressTask extends ParallelAsyncTask<String, Integer, CompressResultState> {

    private static final String TAG = "VideoCompressTask";

    private final ICompressOpt mOption;
    private final ICompressListener mListener;
    /**
     * Set only by stopTask and read by isCancelCovert, which links the background conversion to
     * the caller's stop request.
     */
    private boolean isTaskCanceled;

    public VideoCompressTask(ICompressOpt option, ICompressListener listener) {
        mOption = option;
        mListener = listener;
        isTaskCanceled = false;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mListener != null) {
            mListener.onStart();
        }
    }

    @Override
    protected CompressResultState doInBackground(String... callArgs) {
        VideoController controller = new VideoController(mOption, new VideoController.ICompressProgressListener() {
            @Override
            public void onProgress(int progress) {
                VastLog.i(TAG, "onProgress= " + progress);
                publishProgress(progress);
            }

            @Override
            public boolean isCancelCovert() {
                return isTaskCanceled;
            }
        });
        return controller.convertVideo();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        if (mListener != null) {
            // Values at or above 99 are clamped to 99 (e.g. 100 is reported as 99), so completion
            // is signalled only by the outcome callback in onPostExecute.
            if (values[0] >= 99f) {
                mListener.onProgress(99);
            } else {
                mListener.onProgress(values[0]);
            }
        }
    }

    @Override
    protected void onPostExecute(CompressResultState compressResultState) {
        super.onPostExecute(compressResultState);

        // A null state skips both the outcome callback and the output-file cleanup below.
        if (mListener != null && compressResultState != null) {
            if (compressResultState == CompressResultState.COMPRESS_VIDEO_SUCCESS) {
                mListener.onSuccess();
            } else if (compressResultState == CompressResultState.COMPRESS_IS_STOPPED) {
                mListener.onStop();
            } else if (compressResultState == CompressResultState.BIT_RATE_SET_ERROR) {
                mListener.onNoNeedCompress();
            } else {
                mListener.onFail(compressResultState.getStateNum());
            }

            // Clearing covers every non-success outcome, including stop and no-need-compress; a
            // directory at that path is left untouched.
            if (mOption != null && mOption.isEnableClearFile() && compressResultState != CompressResultState.COMPRESS_VIDEO_SUCCESS) {
                String outputFilePath = mOption.getOutputFilePath();
                if (!TextUtils.isEmpty(outputFilePath)) {
                    File file = new File(outputFilePath);
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    }
                }
            }
        }
    }

    public void stopTask() {
        isTaskCanceled = true;
    }
}
