// Stand-in for the player SDK (com.baidu.vast.CodecInfo): a decoder candidate with a rank, for the
// codec selector; hardware decoders rank above software ones.
package com.baidu.vast;

import android.media.MediaCodecInfo;
import android.util.Log;

import java.util.Locale;

public class CodecInfo {
    public static final int RANK_NON_STANDARD = 100;
    public static final int RANK_SOFTWARE = 200;
    public static final int RANK_ACCEPTABLE = 500;
    public static final int RANK_SECURE = 300;

    public MediaCodecInfo mCodecInfo;
    public int mRank;
    public String mMimeType;

    public static CodecInfo setupCandidate(MediaCodecInfo codecInfo, String mimeType) {
        if (codecInfo == null) {
            return null;
        }
        String name = codecInfo.getName();
        if (name == null) {
            return null;
        }
        String lower = name.toLowerCase(Locale.US);
        int rank;
        if (!lower.startsWith("omx.") && !lower.startsWith("c2.")) {
            rank = RANK_NON_STANDARD;
        } else if (lower.endsWith(".secure")) {
            rank = RANK_SECURE;
        } else if (codecInfo.isSoftwareOnly()) {
            rank = RANK_SOFTWARE;
        } else {
            rank = RANK_ACCEPTABLE;
        }
        CodecInfo candidate = new CodecInfo();
        candidate.mCodecInfo = codecInfo;
        candidate.mRank = rank;
        candidate.mMimeType = mimeType;
        return candidate;
    }

    public void dumpProfileLevels(String mimeType) {
        try {
            MediaCodecInfo.CodecCapabilities caps = mCodecInfo.getCapabilitiesForType(mimeType);
            if (caps != null && caps.profileLevels != null) {
                for (MediaCodecInfo.CodecProfileLevel pl : caps.profileLevels) {
                    Log.d("CodecInfo", mCodecInfo.getName() + " profile=" + pl.profile + " level=" + pl.level);
                }
            }
        } catch (IllegalArgumentException ignored) {
            // type not supported
        }
    }
}
