/*
 * Re-encodes the first video track of an input file into an MP4 at a reduced size and at a bitrate
 * chosen by sampling decoded frames, copying Dolby Vision RPU metadata back in when the source is
 * Dolby Vision. transcode() runs prepare() and getOriVideoInfo() on the caller's thread to open
 * the extractor and fix the output size. startTranscode() then moves to a worker thread that
 * estimates the bitrate, sets up the encoder with level fallback and then the decoder, and starts
 * both in asynchronous callback mode, each on its own HandlerThread. Decoded frames go through a
 * surface and EGL into the encoder's input surface, and encoded samples go to a MediaMuxer that is
 * created once the encoder reports its format. The end of the encoder stream runs
 * transcodeComplete(); failures go through sendError(), and all teardown is serialized by
 * release() using the lock object and the volatile released and mStopCompress flags.
 */
package com.baidu.vast.compress.transcode;

import android.graphics.ImageFormat;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Surface;

import com.baidu.vast.ISettingConstant;
import com.baidu.vast.compress.ICompressOpt;
import com.baidu.vast.edit.IEditorListener;
import com.baidu.vast.utils.VastLog;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * release() only runs its body once per instance, because the released flag is set on the first
 * call and never reset.
 */
public class VideoCompress {

    private int mOriVideoWidth;
    private int mOriVideoHeight;
    /**
     * Output size worked out in getOriVideoInfo: the aspect ratio is kept, neither side exceeds
     * the source, both sides are even, and the two are swapped when the source is rotated 90 or
     * 270 degrees.
     */
    private int mResultWidth;
    private int mResultHeight;
    /**
     * Read from the track format, then set to 0 for 90, 180 and 270 once the size has been
     * adjusted; prepareMuxer passes whatever is left as the orientation hint.
     */
    private int mOriVideoRotation;
    /**
     * True only when the format has no rotation key and the frame is portrait; prepareDecoder uses
     * it to retry an HEVC decoder lookup with width and height swapped.
     */
    private boolean mMaybeSwitchWH;
    private int mOriVideoFps;
    /**
     * Stays 0 when the format has no duration, and then the encoder callback reports no progress.
     */
    private long mVideoDurationUs;
    private MediaExtractor mMediaExtractor;
    /**
     * -1 until prepare() selects a video track; release() and the end-of-stream path unselect this
     * index.
     */
    private int mOriVideoTrackIndex = -1;
    /**
     * Set by prepareMuxer when the encoder's first output format arrives; every writeSampleData
     * call in the encoder callback uses it.
     */
    private int mVideoOutputTrackIndex = -1;
    private String mOriVideoMime;
    private MediaFormat mOriVideoFormat;
    private MediaCodec mDecoder, mEncoder;
    private TranscodeInputSurface mEncoderInputSurface;
    private TranscodeOutputSurface mDecoderOutputSurface;
    private MediaMuxer mMuxer;
    private final IEditorListener compressListener;
    private final ICompressOpt mOption;
    private static final String TAG = "VideoCompress";
    /**
     * The flags are volatile because the codec callback threads, the worker thread and the
     * caller's thread all read or write them.
     */
    private volatile boolean mStopCompress = false;
    private volatile boolean released = false;
    private volatile boolean isDolby = false;
    /**
     * Bitrate from the track format, or from MetadataProcess when the format has none or reports
     * zero; the value may still be 0 if neither source supplies one.
     */
    private long inputBitrate;
    /**
     * Remains 0 unless estimateTranscodeBitrate finishes and gets a result in range; when set, it
     * is clamped to the min/max bounds.
     */
    private int estimatedBitrate;
    private TranscodeConfig mConfig;
    private final ITranscode mTranscodeListener;

    /**
     * Each codec runs its callbacks on its own looper thread, so decoder and encoder callbacks can
     * run at the same time.
     */
    private HandlerThread mDecodeCodecThread, mEncodeCodecThread;
    private Handler mDecodeCodecHandler, mEncodeCodecHandler;
    /**
     * Frame counters used only for the frame-rate reduction done on devices below API 26 in the
     * decoder output callback; prepareDecoder resets both to 0.
     */
    private int decodeFrameIndex;
    private int encodeFrameIndex;
    /**
     * When a decoded frame carries HDR10+ data, the decoder thread waits on this monitor for up to
     * 100 ms and the encoder thread calls notifyAll after each sample it writes, so decoding
     * cannot run far ahead of encoding.
     */
    private final Object hdrInfoLock = new Object();
    private MetadataProcess metadataProcess;
    /**
     * Lets only one thread at a time run the teardown in release().
     */
    private final Object lock = new Object();

    /**
     * Set just before a setup or metadata step fails; sendError checks this field, not its
     * errorCode argument, when it decides whether to call onTranscodeInfo.
     */
    private int currentErrorCode = 0;
    private static final String METADATA_VERSION = "vast_compressor_android_4.0";
    private static final String METADATA_ENCODER_TOOL = "encoding_tool";
    /**
     * Default bounds in bits per second, used when the options give non-positive min or max
     * values.
     */
    private static final int MIN_ESTIMATE_BITRATE = 1500000;
    private static final int MAX_ESTIMATE_BITRATE = 4000000;
    /**
     * Both listeners may be null; every place that calls one checks for null first.
     */
    public VideoCompress(ICompressOpt opt, IEditorListener compressListener, ITranscode transcode) {
        this.mOption = opt;
        this.compressListener = compressListener;
        this.mTranscodeListener = transcode;
    }

    /**
     * Runs prepare() on the calling thread and returns without starting anything if it fails,
     * since prepare() or getOriVideoInfo() has already told a listener. On success it fills a
     * TranscodeConfig from the options and the computed output size.
     */
    public void transcode(){
        int ret = prepare();
        if (ret != 0){
            return;
        }
        TranscodeConfig c = new TranscodeConfig();
        c.outWidth = mResultWidth;
        c.outHeight = mResultHeight;
        c.codecType = mOption.getVideoCodecType();
        c.bitrate = mOption.getVideoBitRate();
        c.fps = mOption.getVideoFramePreSecond();
        c.iFrameInterval = mOption.getIFrameInterval();
        // Profile and level lookups are given a flag saying whether the codec type is H.264; h265
        // is set only for the HEVC type.
        c.profile = mOption.getVideoCodecProfile(c.codecType == ISettingConstant.VideoCodecType.VIDEOCODEC_H264);
        c.profileLevel = mOption.getVideoCodecLevel(c.codecType == ISettingConstant.VideoCodecType.VIDEOCODEC_H264);
        c.h265 = c.codecType == ISettingConstant.VideoCodecType.VIDEOCODEC_HEVC;
        startTranscode(c);
    }

    public long getInputBitrate() {
        return inputBitrate;
    }

    /**
     * Deletes the output file only when the option allows it; a failed delete is logged and
     * otherwise ignored.
     */
    private void clearFile(){
        if (mOption.isEnableClearFile()) {
            try {
                File file = new File(mOption.getOutputFilePath());
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                VastLog.w(TAG,"Force stop delete file failed: ",e);
            }
        }
    }

    /**
     * Opens mMediaExtractor on the input file and keeps only the first track whose MIME type
     * starts with "video". Returns 0 after selecting it, or the failure result from
     * getOriVideoInfo. With no video track it reports 2504, and with an IOException 2509, both
     * through sendError, and then returns -1. The decoder input callback later reads samples from
     * this extractor.
     */
    private int prepare() {
        try {
            metadataProcess = new MetadataProcess();
            mMediaExtractor = new MediaExtractor();
            mMediaExtractor.setDataSource(mOption.getInputFilePath());
            int trackCount = mMediaExtractor.getTrackCount();
            for (int trackIndex=0; trackIndex<trackCount; trackIndex++) {
                MediaFormat format = mMediaExtractor.getTrackFormat(trackIndex);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (TextUtils.isEmpty(mime)) {
                    continue;
                }
                if (mime.startsWith("video")){
                    mOriVideoFormat = format;
                    int ret = getOriVideoInfo();
                    if (ret != 0){
                        return ret;
                    }
                    mOriVideoTrackIndex = trackIndex;
                    // Only this track is selected, so readSampleData in the decoder callback
                    // returns video samples only.
                    mMediaExtractor.selectTrack(mOriVideoTrackIndex);
                    return 0;
                }
            }
            sendError(2504, "not find video index");
        }catch (IOException e) {
            sendError(2509,e.getMessage());
        }
        return -1;
    }

    /**
     * Reads size, fps, rotation, duration and bitrate from the chosen track format, may end the
     * run early for Dolby Vision or low-bitrate sources, and computes mResultWidth and
     * mResultHeight. Returns 0 to go on or -1 after a listener has been told.
     */
    private int getOriVideoInfo(){
        if (mOriVideoFormat == null) {
            sendError(2509, "throw exception");
            return -1;
        }
        mOriVideoMime = mOriVideoFormat.getString(MediaFormat.KEY_MIME);
        // Width and height are required; a missing key or a read error reports 2503 through
        // sendError.
        if (!mOriVideoFormat.containsKey(MediaFormat.KEY_WIDTH) || !mOriVideoFormat.containsKey(MediaFormat.KEY_HEIGHT)){
            sendError(2503, "video of width or height is wrong");
            return -1;
        }
        try {
            mOriVideoWidth = mOriVideoFormat.getInteger(MediaFormat.KEY_WIDTH);
            mOriVideoHeight = mOriVideoFormat.getInteger(MediaFormat.KEY_HEIGHT);
        }catch (Exception e){
            sendError(2503, e.getMessage());
            return -1;
        }
        // The frame rate falls back to 30 when the key is missing or cannot be read as an integer.
        if (mOriVideoFormat.containsKey(MediaFormat.KEY_FRAME_RATE)){
            try {
                mOriVideoFps = mOriVideoFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
            }catch (Exception e){
                mOriVideoFps = 30;
            }
        }else {
            mOriVideoFps = 30;
        }
        mMaybeSwitchWH = false;
        if (mOriVideoFormat.containsKey(MediaFormat.KEY_ROTATION)) {
            mOriVideoRotation = mOriVideoFormat.getInteger(MediaFormat.KEY_ROTATION);
        } else {
            mOriVideoRotation = 0;
            // With no rotation key, a portrait size marks the stream for the swapped-size decoder
            // lookup in prepareDecoder.
            if (mOriVideoWidth<mOriVideoHeight){
                mMaybeSwitchWH = true;
            }
        }
        if (mOriVideoFormat.containsKey(MediaFormat.KEY_DURATION)){
            mVideoDurationUs = mOriVideoFormat.getLong(MediaFormat.KEY_DURATION);
        }
        int transBitrate = mOption.getVideoBitRate();
        long inputFormatBitrate = 0;
        if (mOriVideoFormat.containsKey(MediaFormat.KEY_BIT_RATE)) {
            inputFormatBitrate = mOriVideoFormat.getInteger(MediaFormat.KEY_BIT_RATE);
        }
        // A missing or non-positive format bitrate is replaced by the value MetadataProcess reads
        // from the file; the helper is created first if it is null.
        if (inputFormatBitrate <= 0) {
            if (metadataProcess == null) {
                metadataProcess = new MetadataProcess();
            }
            inputFormatBitrate = metadataProcess.getBitrate(mOption.getInputFilePath());
        }
        inputBitrate = inputFormatBitrate;
        isDolby = MediaFormat.MIMETYPE_VIDEO_DOLBY_VISION.equals(mOriVideoFormat.getString(MediaFormat.KEY_MIME));
        // A Dolby Vision source needs its RPU data extracted before transcoding, because the
        // encoder callback later looks it up by timestamp. If extraction fails, 3001 goes to the
        // transcode listener, the output file is cleared, and -1 is returned without sendError.
        if (isDolby){
            if (metadataProcess == null) {
                metadataProcess = new MetadataProcess();
            }
            boolean extracted = metadataProcess.extractRPU(mOption.getInputFilePath());
            if (!extracted){
                if (mTranscodeListener != null){
                    mTranscodeListener.onTranscodeInfo(3001);
                }
                clearFile();
                return -1;
            }
        }
        // When the compress check is enabled and the source bitrate is known and already below the
        // requested one, transcoding is skipped. Example: a source at 2,000,000 bps with 3,000,000
        // requested gives 3001 to the listener and returns -1.
        if (mOption.isEnableCompressJudge() && inputFormatBitrate != 0 && inputFormatBitrate < transBitrate) {
            if (mTranscodeListener != null){
                mTranscodeListener.onTranscodeInfo(3001);
            }
            clearFile();
            return -1;
        }
        int resultWidth = mOption.getVideoWidth();
        int resultHeight = mOption.getVideoHeight();
        // A non-positive requested width or height means the source size is used as the target
        // box.
        if (resultWidth <= 0 || resultHeight <= 0) {
            resultWidth = mOriVideoWidth;
            resultHeight = mOriVideoHeight;
        }
        // Turns the requested box to match the source orientation. Example: a 1920x1080 source
        // with a 720x1280 request becomes a 1280x720 box.
        if ((mOriVideoWidth>mOriVideoHeight && resultWidth < resultHeight)
                || (mOriVideoWidth < mOriVideoHeight && resultWidth > resultHeight)){
            int w = resultWidth;
            resultWidth = resultHeight;
            resultHeight = w;
        }
        // Fits the source into the box with one scale factor when the two axes differ. Example:
        // 1920x1080 into 1280x960 gives wScale 0.667 and hScale 0.889, so the smaller one is used
        // and the result is 1280x720.
        float wScale = (float) resultWidth / mOriVideoWidth;
        float hScale = (float) resultHeight / mOriVideoHeight;
        if (Math.abs(wScale - hScale) > 0.0001) {
            float scale = Math.min(wScale, hScale);
            mResultWidth = (int) (mOriVideoWidth * scale);
            mResultHeight = (int) (mOriVideoHeight * scale);
        }else {
            mResultWidth = resultWidth;
            mResultHeight = resultHeight;
        }
        // The result is never larger than the source: if either side would grow, the whole source
        // size is used instead, not just the side that overflowed.
        if (mResultWidth>mOriVideoWidth || mResultHeight>mOriVideoHeight) {
            mResultWidth = mOriVideoWidth;
            mResultHeight = mOriVideoHeight;
        }
        // Odd sides are rounded down to even, since 4:2:0 chroma halves each dimension. Example:
        // 1279 becomes 1278.
        if (mResultWidth % 2 != 0){
            mResultWidth--;
        }
        if (mResultHeight % 2 != 0){
            mResultHeight--;
        }
        // For 90 and 270 the output width and height are swapped and the rotation cleared; 180 is
        // cleared without a swap. In both cases the muxer later writes an orientation hint of 0.
        if (mOriVideoRotation == 90 || mOriVideoRotation == 270) {
            int h1 = mResultHeight;
            mResultHeight = mResultWidth;
            mResultWidth = h1;
            mOriVideoRotation = 0;
        }else if (mOriVideoRotation == 180){
            mOriVideoRotation = 0;
        }
        return 0;
    }

    /**
     * Returns 0 if estimation has not run, failed, or produced a value outside int range.
     */
    public int getEstimatedBitrate() {
        return estimatedBitrate;
    }

    /**
     * Predicts a bitrate from the average estimated bits per sampled frame times the target fps.
     * It can blend in the source bitrate scaled by pixel rate, then multiplies by 2^((23 - crf) /
     * 6) and by k. Example with the defaults crf 28 and k 0.524: 100,000 bits per frame at 30 fps
     * gives 3,000,000, times 0.561 times 0.524, which is about 882,000 bps.
     */
    private long estimateBitrate(String inputPath, BitrateEstimateOptions op) throws IOException {
        long bitrate = -1L;
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(inputPath);
            int videoTrackIndex = selectVideoTrackForEstimate(extractor);
            // With no video track this throws an IOException, which estimateTranscodeBitrate
            // catches and logs.
            if (videoTrackIndex < 0) throw new IOException("no video track");
            extractor.selectTrack(videoTrackIndex);
            MediaFormat trackFormat = extractor.getTrackFormat(videoTrackIndex);

            // When the format lacks width, height or frame rate, the target values are used
            // instead; a missing bitrate becomes -1, which turns off the blend below.
            int w = trackFormat.containsKey(MediaFormat.KEY_WIDTH) ? trackFormat.getInteger(MediaFormat.KEY_WIDTH) : op.targetWidth;
            int h = trackFormat.containsKey(MediaFormat.KEY_HEIGHT) ? trackFormat.getInteger(MediaFormat.KEY_HEIGHT) : op.targetHeight;
            int originalFps = trackFormat.containsKey(MediaFormat.KEY_FRAME_RATE) ? trackFormat.getInteger(MediaFormat.KEY_FRAME_RATE) : op.targetFps;
            long originalBitrate = trackFormat.containsKey(MediaFormat.KEY_BIT_RATE) ? trackFormat.getInteger(MediaFormat.KEY_BIT_RATE) : -1L;

            double avgFrameBits = decodeAndEstimateBitsWindows(
                    inputPath, trackFormat,
                    op.sampleFrameCount, op.targetWidth, op.targetHeight,
                    op.windowCount, op.qpSampling, op.qpBitsScale
            );

            double estimateRateFromProxy = avgFrameBits * op.targetFps;
            long estimateRateFromOrig = (long) estimateRateFromProxy;

            // The blend weight is clamped to 0..1; with the default weight of 0 the blend is
            // skipped and only the frame-based estimate counts.
            double origWeight = clamp(op.origWeight, 0.0, 1.0);
            if (originalBitrate > 0 && origWeight > 0.0) {
                // Pixel rates use long arithmetic. Example: an 8,000,000 bps source at
                // 1920x1080@30 scaled to 1280x720@30 gives a scale of 0.444 and about 3,555,000
                // bps before weighting.
                long origPixelRate = (long)w * h * originalFps;
                long propPixelRate = (long)op.targetWidth * op.targetHeight * op.targetFps;
                double scale = (double)propPixelRate / origPixelRate;
                long propAdjusted = (long)(originalBitrate * scale);
                estimateRateFromOrig = (long)((1.0 - origWeight) * estimateRateFromOrig + origWeight * propAdjusted);
            }

            double crfFactor = Math.pow(2.0, (23.0 - op.crf) / 6.0);
            bitrate = (long)(estimateRateFromOrig * crfFactor * op.k);
        } finally {
            try { extractor.release(); } catch (Exception ignored) {}
        }
        return bitrate;
    }

    /**
     * Returns the index of the first track whose MIME type starts with "video/", or -1 if there is
     * none; the estimation code does not reuse prepare()'s track index.
     */
    private static int selectVideoTrackForEstimate(MediaExtractor ex) {
        for (int i = 0; i < ex.getTrackCount(); i++) {
            MediaFormat f = ex.getTrackFormat(i);
            String m = f.getString(MediaFormat.KEY_MIME);
            if (m != null && m.startsWith("video/")) return i;
        }
        return -1;
    }

    /**
     * Splits the sample budget into windows spread evenly over the duration. Each window uses a
     * fresh extractor and a decoder with no output surface, so decoded frames can be read as
     * Images. It returns the mean of the per-frame bit estimates, each multiplied by
     * qpScaleAdjust. It throws IOException when stopped, when no frame was sampled, or when a
     * codec fails.
     */
    private double decodeAndEstimateBitsWindows(
            String inputPath,
            MediaFormat srcFormat,
            int totalFramesToSample,
            int targetWForEstimate,
            int targetHForEstimate,
            int windowCount,
            int qpMapSampling,
            double qpScaleAdjust
    ) throws IOException {

        long durationUs;
        if (srcFormat.containsKey(MediaFormat.KEY_DURATION)) {
            durationUs = srcFormat.getLong(MediaFormat.KEY_DURATION);
        } else {
            durationUs = -1L;
        }

        // Both counts are at least 1. Example: 90 frames over 3 windows gives 30 frames per
        // window; a window count of 0 gives a single window.
        int windows = Math.max(1, windowCount);
        int framesPerWindow = Math.max(1, totalFramesToSample / windows);
        int sampledTotal = 0;
        double bitsAccum = 0.0;

        for (int w = 0; w < windows; w++) {
            if (mStopCompress) {
                break;
            }

            long seekUs;
            if (durationUs > 0) {
                // Windows start at (w+1)/(windows+1) of the duration, so 3 windows seek to 25%,
                // 50% and 75%. Without a duration every window starts at 0.
                double frac = (double)(w + 1) / (double)(windows + 1);
                seekUs = (long) (frac * (double) durationUs);
            } else {
                seekUs = 0L;
            }

            MediaExtractor ex = null;
            MediaCodec dec = null;
            try {
                ex = new MediaExtractor();
                ex.setDataSource(inputPath);
                int vt = selectVideoTrackForEstimate(ex);
                if (vt < 0) {
                    break;
                }

                ex.selectTrack(vt);
                if (seekUs > 0) {
                    // Seeking to the nearest earlier sync sample lets the decoder start from a
                    // keyframe.
                    ex.seekTo(seekUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                }

                String mime = srcFormat.getString(MediaFormat.KEY_MIME);
                try {
                    // A missing decoder for the MIME type becomes an IOException, so the caller
                    // handles it like other estimation failures.
                    dec = MediaCodec.createDecoderByType(mime);
                } catch (IllegalArgumentException e) {
                    throw new IOException("no decoder for mime " + mime, e);
                }
                dec.configure(srcFormat, null, null, 0);
                dec.start();

                MediaCodec.BufferInfo bi = new MediaCodec.BufferInfo();
                boolean inputEOS = false;
                int readInWindow = 0;

                // Only frames whose luma was extracted count toward the window quota. Because
                // output lags input, frames still inside the decoder when the loop ends are thrown
                // away by stop().
                while (!inputEOS && readInWindow < framesPerWindow && !mStopCompress) {
                    int inIndex = dec.dequeueInputBuffer(10000);
                    if (inIndex >= 0) {
                        ByteBuffer inputBuf = dec.getInputBuffer(inIndex);
                        int sampleSize = ex.readSampleData(inputBuf, 0);
                        if (sampleSize < 0) {
                            dec.queueInputBuffer(inIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputEOS = true;
                        } else {
                            long pts = ex.getSampleTime();
                            dec.queueInputBuffer(inIndex, 0, sampleSize, pts, 0);
                            ex.advance();
                        }
                    }

                    int outIndex = dec.dequeueOutputBuffer(bi, 10000);
                    if (outIndex >= 0) {
                        // Output is read as an Image; frames that are not YUV_420_888 give null
                        // from extractYAndScale and are not counted.
                        Image img = dec.getOutputImage(outIndex);
                        if (img != null) {
                            byte[] yDown = extractYAndScale(img, targetWForEstimate, targetHForEstimate);
                            if (yDown != null) {
                                double frameBits = metadataProcess.estimateFrameBits(
                                        yDown,
                                        targetWForEstimate,
                                        targetHForEstimate,
                                        qpMapSampling
                                );
                                bitsAccum += frameBits * qpScaleAdjust;
                                sampledTotal++;
                                readInWindow++;
                            }
                            // The Image is closed before its output buffer is released back to the
                            // decoder.
                            img.close();
                        }
                        dec.releaseOutputBuffer(outIndex, false);
                    }
                }
            } catch (IOException e) {
                throw e;
            } catch (RuntimeException e) {
                throw new IOException("codec runtime failure: " + e.getMessage(), e);
            } finally {
                // Each window's decoder and extractor are released even when the window fails;
                // errors from stop and release are ignored.
                if (dec != null) {
                    try { dec.stop(); } catch (Exception ignored) {}
                    try { dec.release(); } catch (Exception ignored) {}
                }
                if (ex != null) {
                    try { ex.release(); } catch (Exception ignored) {}
                }
            }
        }

        // A stop request during sampling is reported as a failure, so estimatedBitrate keeps its
        // earlier value.
        if (mStopCompress) {
            throw new IOException("stopped");
        }
        // The check stops a division by zero when no window produced a usable frame.
        if (sampledTotal == 0) {
            throw new IOException("no frames");
        }

        return bitsAccum / (double) sampledTotal;
    }

    /**
     * Copies the luma plane of a YUV_420_888 image into a packed width*height array, then picks
     * pixels for a dstW*dstH grid by nearest-neighbour sampling. Other formats give null. Example:
     * with width 1920 and dstW 1280, output column 2 reads source column (2*1920)/1280 = 3.
     */
    private static byte[] extractYAndScale(Image image, int dstW, int dstH) {
        int fmt = image.getFormat();
        if (fmt != ImageFormat.YUV_420_888) {
            return null;
        }
        Image.Plane[] planes = image.getPlanes();
        Image.Plane p0 = planes[0];

        ByteBuffer yb = p0.getBuffer();
        int rowStride = p0.getRowStride();
        int width = image.getWidth();
        int height = image.getHeight();

        byte[] full = new byte[width * height];
        int dstPos = 0;
        for (int row = 0; row < height; row++) {
            // Each row starts at row*rowStride because rows may be padded past the visible width;
            // only width bytes go into the packed array.
            yb.position(row * rowStride);
            int toRead = Math.min(rowStride, width);
            yb.get(full, dstPos, toRead);
            dstPos += width;
        }

        byte[] down = new byte[dstW * dstH];
        for (int yy = 0; yy < dstH; yy++) {
            int sy = (yy * height) / dstH;
            for (int xx = 0; xx < dstW; xx++) {
                int sx = (xx * width) / dstW;
                down[yy * dstW + xx] = full[sy * width + sx];
            }
        }
        return down;
    }

    private static double clamp(double v, double lo, double hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    /**
     * True when the sample starts at offset with a 3-byte or 4-byte start code; samples shorter
     * than 4 bytes always give false.
     */
    private static boolean isAnnexB(ByteBuffer bb, int offset, int size) {
        if (size < 4) return false;
        int b0 = bb.get(offset) & 0xFF;
        int b1 = bb.get(offset + 1) & 0xFF;
        int b2 = bb.get(offset + 2) & 0xFF;
        int b3 = bb.get(offset + 3) & 0xFF;

        if (b0 == 0x00 && b1 == 0x00) {
            if (b2 == 0x01) return true;
            if (b2 == 0x00 && b3 == 0x01) return true;
        }
        return false;
    }

    /**
     * Replaces each 4-byte big-endian length prefix with a 00 00 00 01 start code, reading from
     * index 0 up to size. Example: 00 00 00 05 followed by 5 bytes becomes 00 00 00 01 followed by
     * the same 5 bytes. A zero, negative or too-large length takes the rest of the buffer as one
     * unit, and fewer than 4 trailing bytes are dropped.
     */
    private static ByteBuffer convertLengthPrefixedToAnnexB(ByteBuffer bb, int size) {
        ByteBuffer src = bb.duplicate();
        src.position(0);
        src.limit(size);

        int outCap = size + 64;
        ByteBuffer out = ByteBuffer.allocateDirect(outCap);
        while (src.remaining() >= 4) {
            int b0 = src.get() & 0xFF;
            int b1 = src.get() & 0xFF;
            int b2 = src.get() & 0xFF;
            int b3 = src.get() & 0xFF;
            int nalLen = (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
            if (nalLen <= 0 || nalLen > src.remaining()) {
                nalLen = src.remaining();
            }
            out.put((byte) 0x00);
            out.put((byte) 0x00);
            out.put((byte) 0x00);
            out.put((byte) 0x01);
            for (int i = 0; i < nalLen; i++) {
                out.put(src.get());
            }
        }
        out.flip();
        return out;
    }

    /**
     * Copies the first size bytes, counting from index 0, into a new direct buffer flipped for
     * reading, so the sample stays valid after the codec buffer is released.
     */
    private static ByteBuffer makeDirectCopy(ByteBuffer bb, int size) {
        ByteBuffer dup = ByteBuffer.allocateDirect(size);
        ByteBuffer srcSlice = bb.duplicate();
        srcSlice.position(0);
        srcSlice.limit(size);
        byte[] tmp = new byte[size];
        srcSlice.get(tmp);
        dup.put(tmp);
        dup.flip();

        return dup;
    }

    // ====================== MediaCodec ======================

    private void prepareEncoder(VideoOutputConfig videoOutputConfig) throws Exception {
        // The output format is built from the input path, the source format, the config and the
        // current output level; the encoder lookup returns an empty name when no encoder matches.
        MediaFormat outputFormat = MediaCodecUtils.createOutputFormat(
                mOption.getInputFilePath(),mOriVideoFormat, mConfig,videoOutputConfig);
        String encoderName = MediaCodecUtils.findEncoderByFormat(outputFormat);

        // For portrait output with no match, the lookup is retried with width and height swapped;
        // that swapped format is used only to find an encoder name.
        if (TextUtils.isEmpty(encoderName) && mConfig.outWidth < mConfig.outHeight){
            MediaFormat switchedFormat = MediaCodecUtils.createOutputFormat(
                    mOption.getInputFilePath(),mOriVideoFormat, mConfig,videoOutputConfig);
            switchedFormat.setInteger(MediaFormat.KEY_WIDTH, mConfig.outHeight);
            switchedFormat.setInteger(MediaFormat.KEY_HEIGHT, mConfig.outWidth);
            encoderName = MediaCodecUtils.findEncoderByFormat(switchedFormat);
        }

        // The error code is set before throwing so that sendError can report a fallback; the
        // exception carries the output level, so innerPrepareEncoder can retry at a lower level.
        if (TextUtils.isEmpty(encoderName)) {
            currentErrorCode = 3003;
            throw new NoSupportMediaCodecException("No found encoder! outputFormat:" + outputFormat, videoOutputConfig.outputLevel);
        }

        VastLog.i(TAG, "Encoder found: " + encoderName);

        // A new looper thread is started on every attempt, and encoder callbacks run on it.
        mEncodeCodecThread = new HandlerThread("EncodeCodecThread");
        mEncodeCodecThread.start();
        mEncodeCodecHandler = new Handler(mEncodeCodecThread.getLooper());

        // Release any previous encoder instance
        if (mEncoder != null) {
            // Releases an encoder left over from an earlier attempt that failed.
            try { mEncoder.release(); } catch (Exception ignored) {}
        }

        mEncoder = MediaCodec.createByCodecName(encoderName);
        mEncoder.setCallback(new MediaCodec.Callback() {
            // No input buffers are handled, because the encoder gets its frames through the input
            // surface created below.
            @Override
            public void onInputBufferAvailable(MediaCodec codec, int index) {
            }

            @Override
            public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
                // After release, output buffers are only handed back and nothing reaches the
                // muxer.
                if (released) {
                    try { codec.releaseOutputBuffer(index, false); } catch (IllegalStateException ignored) {}
                    return;
                }
                ByteBuffer encodedData = codec.getOutputBuffer(index);
                boolean isEosFlag = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                boolean isCodecConfig = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                // End-of-stream and codec-config buffers are not written as samples; the muxer
                // gets the codec config from the format given to addTrack.
                if (!isEosFlag && !isCodecConfig){
                    if (!isDolby) {
                        mMuxer.writeSampleData(mVideoOutputTrackIndex, encodedData, info);
                    } else {
                        // The Dolby path turns the sample into an Annex B direct buffer, looks up
                        // the RPU for the sample's timestamp, and injects it into a buffer sized
                        // as sample plus RPU plus four bytes.
                        boolean isAnnexBInput = isAnnexB(encodedData, info.offset, info.size);
                        ByteBuffer sliceOriginal = encodedData.duplicate();
                        sliceOriginal.position(info.offset);
                        sliceOriginal.limit(info.offset + info.size);
                        ByteBuffer encodedOriginal;
                        if (!isAnnexBInput){
                            encodedOriginal = convertLengthPrefixedToAnnexB(sliceOriginal, info.size);
                        }else {
                            encodedOriginal = makeDirectCopy(sliceOriginal,info.size);
                        }
                        int injectedSize = 0;
                        long outPts = info.presentationTimeUs;
                        ByteBuffer rpuBuffer = metadataProcess.getRPUByPts(outPts);
                        if (rpuBuffer != null) {
                            injectedSize = rpuBuffer.remaining();
                        }
                        int needSize = encodedOriginal.remaining() + injectedSize + 4;
                        ByteBuffer outBuffer = ByteBuffer.allocateDirect(needSize);
                        int finalLen = metadataProcess.injectRPU(encodedOriginal, encodedOriginal.remaining(), rpuBuffer, injectedSize, outBuffer, needSize,false);
                        // A positive length means injection worked and the new buffer is written;
                        // otherwise the Annex B copy is written without an RPU, keeping the
                        // original timestamp and flags.
                        if (finalLen > 0) {
                            outBuffer.limit(finalLen);
                            MediaCodec.BufferInfo injectInfo = new MediaCodec.BufferInfo();
                            injectInfo.presentationTimeUs = info.presentationTimeUs;
                            injectInfo.flags = info.flags;
                            injectInfo.offset = 0;
                            injectInfo.size = finalLen;
                            mMuxer.writeSampleData(mVideoOutputTrackIndex, outBuffer, injectInfo);
                        } else {
                            encodedOriginal.position(0);
                            MediaCodec.BufferInfo origInfo = new MediaCodec.BufferInfo();
                            origInfo.presentationTimeUs = info.presentationTimeUs;
                            origInfo.flags = info.flags;
                            origInfo.offset = 0;
                            origInfo.size = encodedOriginal.remaining();
                            mMuxer.writeSampleData(mVideoOutputTrackIndex, encodedOriginal, origInfo);
                        }
                    }
                    // Progress is a percentage of the duration. Example: a timestamp of 15,000,000
                    // us in a 60,000,000 us video reports 25.
                    long timeUsAfter = info.presentationTimeUs;
                    if (compressListener!=null && mVideoDurationUs!=0) {
                        compressListener.onProgress((int) (timeUsAfter * 100 / mVideoDurationUs));
                    }
                    // Wakes the decoder thread if it is waiting after an HDR10+ frame.
                    synchronized (hdrInfoLock) {
                        hdrInfoLock.notifyAll();
                    }
                }
                // The buffer is always handed back; an IllegalStateException from a codec that has
                // already been released is ignored.
                try {
                    codec.releaseOutputBuffer(index, false);
                } catch (IllegalStateException ignored) {
                }
                boolean encodeOver = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                // At encoder end of stream the source track is unselected and transcodeComplete
                // runs on a new thread on API 28 and lower, otherwise directly on this callback
                // thread.
                if (encodeOver) {
                    VastLog.i(TAG, "Encode finish!");
                    mMediaExtractor.unselectTrack(mOriVideoTrackIndex);
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P){
                        new Thread(() -> transcodeComplete()).start();
                    }else {
                        transcodeComplete();
                    }
                }
            }

            @Override
            public void onError(MediaCodec codec, MediaCodec.CodecException e) {
                // Any encoder error goes through sendError with 2510, which releases everything
                // and reports failure.
                sendError(2510, e.getMessage());
            }

            @Override
            public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
                VastLog.i(TAG, "Encoder output format: " + format);
                // The muxer is created only on the first format change, since its track must be
                // added before it starts and before any sample is written.
                if (mMuxer == null) {
                    try {
                        prepareMuxer(format);
                    } catch (Exception e) {
                        sendError(2512, e.getMessage());
                    }
                }
            }
        }, mEncodeCodecHandler);

        try {
            mEncoder.configure(outputFormat, null, null,
                    MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            currentErrorCode = 3004;
            throw new NoSupportMediaCodecException("Config encoder failed\uFF01outputFormat:" + outputFormat, e, videoOutputConfig.outputLevel);
        }

        Surface encoderSurface = mEncoder.createInputSurface();
        try {
            mEncoderInputSurface = new TranscodeInputSurface(encoderSurface, videoOutputConfig);
            mEncoderInputSurface.makeCurrent();
        } catch (RuntimeException e) {
            currentErrorCode = 3006;
            throw new NoSupportMediaCodecException("EGL init failed\uFF01outputFormat:" + outputFormat, e, videoOutputConfig.outputLevel);
        }
    }

    /**
     * Finds a decoder for the source, trying fallbacks for Dolby Vision and HEVC, and sets it up
     * to render into mDecoderOutputSurface. Its callbacks feed extractor samples in and pass
     * rendered frames to the encoder through EGL. It must run after the encoder is prepared,
     * because the output callback draws into mEncoderInputSurface.
     */
    private void prepareDecoder(VideoOutputConfig videoOutputConfig) throws Exception {
        String decoderName;
        decodeFrameIndex = 0;
        encodeFrameIndex = 0;
        boolean isDV = MediaFormat.MIMETYPE_VIDEO_DOLBY_VISION.equals(mOriVideoMime);
        boolean isDvInHlg = false;
        decoderName = MediaCodecUtils.findDecoderByFormat(mOriVideoFormat);
        // A decoder that takes the Dolby Vision format directly is marked so that HLG transfer is
        // requested from it before configure.
        if(!TextUtils.isEmpty(decoderName)){
            if (isDV){
                isDvInHlg = true;
            }
        }else {
            // With no Dolby Vision decoder, the format is relabelled as HEVC, and on API 29 and
            // higher profile and level are removed before looking again.
            if (isDV) {
                mOriVideoFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_HEVC);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    mOriVideoFormat.removeKey(MediaFormat.KEY_PROFILE);
                    mOriVideoFormat.removeKey(MediaFormat.KEY_LEVEL);
                }
                decoderName = MediaCodecUtils.findDecoderByFormat(mOriVideoFormat);
            }else if (MediaFormat.MIMETYPE_VIDEO_HEVC.equals(mOriVideoMime)){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    mOriVideoFormat.removeKey(MediaFormat.KEY_PROFILE);
                    mOriVideoFormat.removeKey(MediaFormat.KEY_LEVEL);
                }
                decoderName = MediaCodecUtils.findDecoderByFormat(mOriVideoFormat);
                if (TextUtils.isEmpty(decoderName) && mMaybeSwitchWH){
                    MediaFormat mediaFormat = MediaFormat.createVideoFormat(mOriVideoMime, mOriVideoHeight, mOriVideoWidth);
                    decoderName = MediaCodecUtils.findDecoderByFormat(mediaFormat);
                }
            }else {
                currentErrorCode = 3002;
                throw new RuntimeException("No found decoder! videoFormat:" + mOriVideoFormat);
            }
        }
        if (TextUtils.isEmpty(decoderName)) {
            currentErrorCode = 3002;
            throw new RuntimeException("No found decoder! videoFormat:" + mOriVideoFormat);
        } else {
            VastLog.i(TAG, "Decoder found: " + decoderName);
        }

        // Decoder callbacks run on their own looper thread, apart from the encoder's.
        mDecodeCodecThread = new HandlerThread("DecodeCodecThread");
        mDecodeCodecThread.start();
        mDecodeCodecHandler = new Handler(mDecodeCodecThread.getLooper());
        mDecoder = MediaCodec.createByCodecName(decoderName);
        mDecoder.setCallback(new MediaCodec.Callback() {
            @Override
            public void onInputBufferAvailable(MediaCodec codec, int index) {
                // Once a stop is requested, each input buffer offered is queued as end of stream
                // so the decoder drains.
                if (mStopCompress) {
                    try {
                        codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    } catch (IllegalStateException e) {
                    }
                    return;
                }

                ByteBuffer inputBuffer = null;
                try {
                    inputBuffer = codec.getInputBuffer(index);
                } catch (Exception e) {
                }
                if (inputBuffer == null) return;

                // The extractor is set to null by release(), so input handling stops once teardown
                // has begun.
                if (mMediaExtractor == null) return;

                int sampleSize = mMediaExtractor.readSampleData(inputBuffer, 0);
                // A positive sample size is queued with the extractor's timestamp and flags; zero
                // or a negative size ends the input.
                if (sampleSize > 0) {
                    long presentationTimeUs = mMediaExtractor.getSampleTime();
                    int sampleFlags = mMediaExtractor.getSampleFlags();
                    try {
                        codec.queueInputBuffer(index, 0, sampleSize, presentationTimeUs, sampleFlags);
                    } catch (Exception e) {
                    }
                    mMediaExtractor.advance();
                } else {
                    codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                }
            }

            @Override
            public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
                // After a stop request, output buffers are left without being released.
                if (mStopCompress) return;

                boolean eos = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                boolean codecCfg = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (!eos && !codecCfg) {
                    // Only non-empty frames are rendered to the surface.
                    boolean doRender = (info.size > 0);
                    // Below API 26, when the target fps is lower than the source, a decoded frame
                    // is rendered only if it is the source frame nearest the next output time;
                    // frames within 100 ms of the end always pass. Example: a 60 fps source at 30
                    // fps has encodeFrameIndex 1 at 33,333,333 ns, which gives idxLeft 2, so only
                    // decodeFrameIndex 2 renders.
                    if (doRender && Build.VERSION.SDK_INT < Build.VERSION_CODES.O &&
                            Math.abs(info.presentationTimeUs - mVideoDurationUs) >= 100_000 &&
                            mOriVideoFps > 0 && mConfig.fps > 0 && mConfig.fps < mOriVideoFps) {
                        long origFrameNs = 1_000_000_000L / mOriVideoFps;
                        long currFrameNs = 1_000_000_000L / mConfig.fps;
                        long currPresentationNs = encodeFrameIndex * currFrameNs;
                        int idxLeft = (int) (currPresentationNs / origFrameNs);
                        int idxRight = idxLeft + 1;
                        long deltaLeft = Math.abs(currPresentationNs - idxLeft * origFrameNs);
                        long deltaRight = Math.abs(currPresentationNs - idxRight * origFrameNs);
                        boolean isAlign = deltaLeft <= deltaRight ? (decodeFrameIndex == idxLeft) : (decodeFrameIndex == idxRight);
                        doRender = isAlign && doRender;
                    }

                    // HDR10+ data is read from the decoder's current output format before the
                    // buffer is released.
                    byte[] hdrInfo = getBytes(codec, videoOutputConfig);

                    try {
                        // Releasing with render true sends the frame to the decoder surface. The
                        // EGL context is then made current, the frame is awaited and drawn, given
                        // a time in nanoseconds (us * 1000), and swapped into the encoder.
                        codec.releaseOutputBuffer(index, doRender);
                        if (doRender) {
                            mEncoderInputSurface.makeCurrent();
                            mDecoderOutputSurface.awaitNewImage();
                            mDecoderOutputSurface.drawImage();
                            mEncoderInputSurface.setPresentationTime(info.presentationTimeUs * 1000);
                            mEncoderInputSurface.swapBuffers();
                            mEncoderInputSurface.makeUnCurrent();
                            encodeFrameIndex++;
                            // HDR10+ data is passed to the encoder as a parameter only after the
                            // matching frame has been submitted.
                            if (hdrInfo != null) {
                                Bundle param = new Bundle();
                                param.putByteArray(MediaCodec.PARAMETER_KEY_HDR10_PLUS_INFO, hdrInfo);
                                if (mEncoder != null){
                                    mEncoder.setParameters(param);
                                }
                            }
                        }
                        // decodeFrameIndex counts each frame that reaches this point, rendered or
                        // not, unless an earlier step threw.
                        decodeFrameIndex++;
                    } catch (Exception e) {
                    }
                    // After an HDR10+ frame the decoder thread waits up to 100 ms for the encoder
                    // to write a sample, so the two stay near each other.
                    if (hdrInfo != null) {
                        synchronized (hdrInfoLock) {
                            try {
                                hdrInfoLock.wait(100);
                            } catch (InterruptedException e) {
                                VastLog.e(TAG,e.getMessage());
                            }
                        }
                    }
                } else {
                    // Config and end-of-stream buffers are handed back without rendering; if that
                    // fails, nothing more is done.
                    try {
                        codec.releaseOutputBuffer(index, false);
                    } catch (IllegalStateException e) {
                        VastLog.w(TAG,"releaseOutputBuffer EOS failed: "+e.getMessage());
                        return;
                    }

                    eos = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    // At end of stream the encoder is told its surface input is over, then the
                    // decoder is stopped and released, on a new thread for API 28 and lower.
                    if (eos) {
                        if (mEncoder != null) {
                            mEncoder.signalEndOfInputStream();
                        }
                        try {
                            codec.stop();
                        } catch (Exception ignored) {
                        }
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P){
                            new Thread(() -> {
                                try {
                                    codec.release();
                                } catch (Exception ignored) {
                                }
                            }).start();
                        }else {
                            try {
                                codec.release();
                            } catch (Exception ignored) {
                            }
                        }
                        VastLog.i(TAG, "Decoder finish!");
                    }
                }
            }
            @Override
            public void onError(MediaCodec codec, MediaCodec.CodecException e) {
                // Any decoder error goes through sendError with 2511.
                sendError(2511, e.getMessage());
            }
            @Override
            public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
                VastLog.i(TAG, "Decoder output format: " + format);
            }
        }, mDecodeCodecHandler);

        // The output surface must exist before configure, which renders into it.
        mDecoderOutputSurface = new TranscodeOutputSurface(videoOutputConfig);
        // On API 29 and higher a value of 0 keeps the decoder from dropping frames rendered to the
        // surface before they are used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            mOriVideoFormat.setInteger(MediaFormat.KEY_ALLOW_FRAME_DROP, 0);
        }
        if (isDV && isDvInHlg){
            Bundle hlg = new Bundle();
            hlg.putString("vendor.dolby.codec.transfer.value", "transfer.hlg");
            // This vendor key is set only for a decoder that took the Dolby Vision format
            // directly.
            mDecoder.setParameters(hlg);
        }
        try {
            // Configure failure sets 3005 and throws with the output level, so innerPrepareEncoder
            // is not involved and startTranscode reports it.
            mDecoder.configure(mOriVideoFormat, mDecoderOutputSurface.getSurface(), null, 0);
        } catch (Exception e) {
            currentErrorCode = 3005;
            throw new NoSupportMediaCodecException("Config decoder failed\uFF01inputFormat:" + mOriVideoFormat, e, videoOutputConfig.outputLevel);
        }
    }

    /**
     * Returns the HDR10+ bytes from the codec's current output format only when the output config
     * is HDR and the API level is 29 or higher; a missing, empty or unreadable buffer gives null.
     */
    private static byte[] getBytes(MediaCodec codec, VideoOutputConfig videoOutputConfig) {
        byte[] hdrInfo = null;
        if (videoOutputConfig.isHDR && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                MediaFormat fmt = codec.getOutputFormat();
                ByteBuffer buf = fmt.getByteBuffer(MediaFormat.KEY_HDR10_PLUS_INFO);
                if (buf == null) return null;
                int len = buf.limit();
                if (len <= 0) return null;
                hdrInfo = new byte[len];
                try {
                    buf.get(hdrInfo);

                } catch (Exception ignored) {
                }
            } catch (Exception e) {
            }
        }
        return hdrInfo;
    }

    /**
     * The encoder is started first, so it is running before the decoder can render a frame into
     * its input surface.
     */
    private void transcodeStart() {
        if (mEncoder != null) {
            mEncoder.start();
        }
        if (mDecoder != null) {
            mDecoder.start();
        }
    }

    /**
     * Creates an MP4 muxer at the output path with the orientation hint, adds a single video track
     * from the encoder's format and starts it; the output holds no other track.
     */
    private void prepareMuxer(MediaFormat mediaFormat) throws Exception {
        mMuxer = new MediaMuxer(mOption.getOutputFilePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        mMuxer.setOrientationHint(mOriVideoRotation);
        mVideoOutputTrackIndex = mMuxer.addTrack(mediaFormat);
        mMuxer.start();
    }

    /**
     * Calls release(false), which stops the muxer and finishes the file, then hands output and
     * input paths, the tool key and the version string to MetadataProcess. Result 0 gives
     * onSuccess unless stopped. A non-zero result sets 2515 and an exception sets 2516, both
     * before sendError, so the fallback info is sent too.
     */
    private void transcodeComplete() {
        release(false);
        try {
            if (metadataProcess == null) {
                metadataProcess = new MetadataProcess();
            }
            int ret = metadataProcess.processMetadata(
                    mOption.getOutputFilePath(),
                    mOption.getInputFilePath(),
                    METADATA_ENCODER_TOOL,
                    METADATA_VERSION
            );

            if (ret==0 || mStopCompress){
                if (compressListener!=null && !mStopCompress) {
                    compressListener.onSuccess();
                }
            }else {
                currentErrorCode = 2515;
                sendError(2515,"add meta data info error");
            }
        } catch (Exception e) {
            currentErrorCode = 2516;
            sendError(2516,e.getMessage());
        }
    }

    /**
     * Retries encoder setup at a lower output level after each NoSupportMediaCodecException, going
     * DEFAULT, then NO_PROFILE, then NO_HDR, reusing the same config object. Any other level
     * rethrows, and other exception types pass through untouched, so there are at most three
     * attempts.
     */
    private void innerPrepareEncoder(VideoOutputConfig outputConfig) throws Exception {
        try {
            prepareEncoder(outputConfig);
        } catch (NoSupportMediaCodecException e) {
            if (outputConfig.outputLevel == MediaCodecUtils.OutputLevel.DEFAULT) {
                outputConfig.outputLevel = MediaCodecUtils.OutputLevel.NO_PROFILE;
                VastLog.i(TAG, e.getMessage());
                innerPrepareEncoder(outputConfig);
            } else if (outputConfig.outputLevel == MediaCodecUtils.OutputLevel.NO_PROFILE) {
                outputConfig.outputLevel = MediaCodecUtils.OutputLevel.NO_HDR;
                VastLog.i(TAG, e.getMessage());
                innerPrepareEncoder(outputConfig);
            } else {
                throw e;
            }
        }
    }

    /**
     * Always runs before codec setup, and replaces the configured bitrate with a clamped estimate
     * when one is found. The fps comes from the options, else the source, else the default of 30;
     * the sampling is 90 frames in 3 windows at the result size.
     */
    private void estimateTranscodeBitrate() {
        BitrateEstimateOptions esOpt = new BitrateEstimateOptions();
        int fps = mOption.getVideoFramePreSecond();
        if (fps <= 0) {
            if (mOriVideoFps > 0) {
                fps = mOriVideoFps;
            } else {
                fps = esOpt.targetFps;
            }
        }
        esOpt.targetFps = fps;
        esOpt.targetWidth = mResultWidth;
        esOpt.targetHeight = mResultHeight;
        esOpt.sampleFrameCount = 90;
        esOpt.windowCount = 3;
        double configK = mOption.getBitrateEstimateK();
        // k overrides the default of 0.524 only when the option gives a positive value.
        if (configK > 0){
            esOpt.k = configK;
        }
        try {
            long est = estimateBitrate(mOption.getInputFilePath(), esOpt);
            // Estimates outside 1..Integer.MAX_VALUE are ignored; the bounds fall back to the
            // defaults when not positive and are swapped when reversed. Example: 882,000 with
            // default bounds becomes 1,500,000.
            if (est>0 && est <= Integer.MAX_VALUE) {
                int min = mOption.getMinEstimateBitrate();
                int max = mOption.getMaxEstimateBitrate();
                if (min <= 0) {
                    min = MIN_ESTIMATE_BITRATE;
                }
                if (max <= 0) {
                    max = MAX_ESTIMATE_BITRATE;
                }
                if (min > max) {
                    int t = min;
                    min = max;
                    max = t;
                }
                if (est < min) {
                    estimatedBitrate = min;
                }else if (est > max){
                    estimatedBitrate = max;
                } else {
                    estimatedBitrate = (int) est;
                }
            }
        } catch (IOException e) {
            VastLog.w(TAG,"Estimate bitrate failed: "+e.getMessage());
        }
        // When estimation fails, estimatedBitrate keeps its earlier value, so the bitrate from the
        // options is left as is unless an earlier run had set it.
        if (estimatedBitrate > 0) {
            mConfig.bitrate = estimatedBitrate;
        }
    }

    /**
     * Stores the config and does all setup on a new worker thread, returning at once; later
     * progress and results come only through the listeners. Encoder setup comes before decoder
     * setup, and any exception from setup or start is reported as 2513.
     */
    public void startTranscode(TranscodeConfig config) {
        mConfig = config;
        new Thread(() -> {
            estimateTranscodeBitrate();
            if (mOriVideoFormat==null){
                sendError(2504,"not find video index");
                return;
            }
            try {
                VideoOutputConfig videoOutputConfig = new VideoOutputConfig(MediaCodecUtils.OutputLevel.DEFAULT);
                innerPrepareEncoder(videoOutputConfig);
                prepareDecoder(videoOutputConfig);
                transcodeStart();
            }catch (Exception e){
                sendError(2513, e.getMessage());
            }
        }).start();
    }

    /**
     * Tears down surfaces, decoder, the decoder thread, the encoder (stopped, then released), the
     * encoder thread, the muxer and the extractor, in that order, under the lock and only once. A
     * forced release skips stopping the muxer and then clears the output file if the option
     * allows.
     */
    public void release(boolean force) {
        synchronized (lock) {
            if (released) return;
            released = true;
            if (mEncoderInputSurface != null) {
                mEncoderInputSurface.release();
                mEncoderInputSurface = null;
            }

            if (mDecoderOutputSurface != null) {
                mDecoderOutputSurface.release();
                mDecoderOutputSurface = null;
            }

            if (mDecoder != null) {
                try {
                    mDecoder.release();
                } catch (Exception e) {
                    VastLog.w(TAG,"Release Decoder: ",e);
                }
                mDecoder = null;
            }
            if (mDecodeCodecThread != null) {
                // quitSafely lets messages already due on the looper run before the thread ends.
                mDecodeCodecThread.quitSafely();
            }
            mDecodeCodecThread = null;
            mDecodeCodecHandler = null;
            if (mEncoder != null) {
                try {
                    mEncoder.stop();
                } catch (Exception e) {
                    VastLog.w(TAG,"Stop Encoder: ",e);
                }
                try {
                    mEncoder.release();
                } catch (Exception e) {
                    VastLog.w(TAG,"Release Encoder: ",e);
                }
                mEncoder = null;
            }
            if (mEncodeCodecThread != null) {
                mEncodeCodecThread.quitSafely();
            }
            mEncodeCodecThread = null;
            mEncodeCodecHandler = null;

            if (mMuxer != null) {
                // Stopping the muxer finishes the MP4; a forced release skips that, since the file
                // is then cleared when the option allows.
                if (!force) {
                    try {
                        mMuxer.stop();
                    } catch (Exception e) {
                        VastLog.w(TAG,"Stop Muxer: ",e);
                    }
                }
                try {
                    mMuxer.release();
                } catch (Exception e) {
                    VastLog.w(TAG,"Release Muxer: ",e);
                }
                mMuxer = null;
            }
            mVideoOutputTrackIndex = 0;
            if (mMediaExtractor != null) {
                try {
                    mMediaExtractor.unselectTrack(mOriVideoTrackIndex);
                    mMediaExtractor.release();
                } catch (Exception e) {
                    VastLog.w(TAG,"Release mediaExtractor: ",e);
                }
                mMediaExtractor = null;
            }
            if (force) {
                clearFile();
            }
        }
    }

    /**
     * Logs, clears the output, force-releases, calls onTranscodeInfo only when currentErrorCode is
     * one of the codes in needFallback, and then calls onFail with errorCode. Each call reports
     * again even though release runs once. Example: a codec error 2510 with currentErrorCode still
     * 0 gives onFail(2510) only.
     */
    private void sendError(int errorCode, String remark) {
        VastLog.e(TAG,remark);
        clearFile();
        release(true);
        if (needFallback(currentErrorCode)){
            if (mTranscodeListener != null){
                mTranscodeListener.onTranscodeInfo(currentErrorCode);
            }
        }
        if (compressListener != null){
            compressListener.onFail(errorCode);
        }
    }

    /**
     * Sets the stop flag first, so codec callbacks and the estimation loops see it, then
     * force-releases, stops the metadata helper and calls onStop; later calls return at once.
     */
    public void stopCompress() {
        if (mStopCompress) {
            return;
        }
        mStopCompress = true;
        release(true);
        if(metadataProcess!=null){
            metadataProcess.stopCompress();
        }
        if (compressListener != null) {
            compressListener.onStop();
        }
    }

    public void destroyCompress(){
        // Drops the helper reference; getOriVideoInfo and transcodeComplete create a new one if
        // they find it null.
        metadataProcess = null;
    }

    /**
     * Default estimation settings. estimateTranscodeBitrate overrides the fps, size, a sample
     * count of 90, 3 windows and optionally k; origWeight 0 leaves the source-bitrate blend off.
     */
    private static class BitrateEstimateOptions {
        int sampleFrameCount = 300;
        int targetWidth = 720;
        int targetHeight = 1280;
        int targetFps = 30;
        double k = 0.524;
        double origWeight = 0;
        int windowCount = 10;
        int qpSampling = 30;
        double qpBitsScale = 1.0;
        int crf = 28;
    }

    /**
     * True for seven fixed codes: those set when a decoder or encoder cannot be found or set up,
     * and the two set by transcodeComplete.
     */
    private boolean needFallback(int code){
        return code == 3002 ||
                code == 3003 ||
                code == 3004 ||
                code == 3005 ||
                code == 3006 ||
                code == 2515 ||
                code == 2516;
    }
}
