/*
 * Produces a ranked list of subtitle files for one video and sends it through a ResultReceiver.
 * After an account check, it reads subtitle rows through VideoProviderHelper and turns each row
 * into a SubTitleInfo. It then orders the rows by how closely their names resemble the video's
 * file name taken from serverPath. selectCandidates writes the shared fields high, mid, low and
 * mode before each filter pass, and isLongTailMatch reads them.
 */
package com.baidu.netdisk.tv.subtitle.request

import android.content.Context
import android.database.Cursor
import android.os.ResultReceiver
import android.text.TextUtils
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.statistics.BaseReportJob
import com.baidu.netdisk.tv.core.model.SubTitleInfo
import com.baidu.netdisk.tv.core.video.VideoProviderHelper
import com.torsavio.kotlin.service.extension.right
import com.torsavio.kotlin.service.extension.wrong

class SubTitleDataJob(
    private val context: Context,
    private val evidence: Evidence,
    private val serverPath: String,
    private val resultReceiver: ResultReceiver
) : BaseReportJob("GetSubTitleDataJob") {

    override fun performExecute() {
        super.performExecute()
        // 检查身份
        val uid = AccountUtils.getInstance().uid
        val bduss = AccountUtils.getInstance().bduss
        // The job proceeds only when both stored credentials are present and equal to those in the
        // evidence.
        if (uid.isNullOrEmpty() || bduss.isNullOrEmpty() ||
            evidence.uid.isEmpty() || evidence.bduss.isEmpty() ||
            uid != evidence.uid || bduss != evidence.bduss
        ) {
            wrong(resultReceiver)
            return
        }
        right(resultReceiver, getSubTitles(context, serverPath))
    }

    private fun getSubTitles(context: Context, serverPath: String): ArrayList<SubTitleInfo>? {
        val videoProviderHelper = VideoProviderHelper(evidence.bduss)
        val c = videoProviderHelper.querySubtitleFiles(context, "")
        return try {
            buildSubTitleList(c, serverPath)
        } finally {
            // Closing in finally releases the cursor even if building the list throws.
            c?.close()
        }
    }

    /**
     * Returns null for a null or empty cursor or when selectCandidates gives null; otherwise
     * exactList is reused to hold the ordered result.
     */
    private fun buildSubTitleList(c: Cursor?, serverPath: String): ArrayList<SubTitleInfo>? {
        val exactList = ArrayList<SubTitleInfo>()
        if (c != null && c.count > 0) {
            if (c.moveToFirst()) {
                do {
                    val subTitle = readSubTitleInfo(c)
                    exactList.add(subTitle)
                } while (c.moveToNext())
            }
        }
        if (exactList.size <= 0) {
            return null
        }
        val matchList = selectCandidates(exactList, serverPath) ?: return null
        exactList.clear()
        exactList.addAll(matchList)
        return exactList
    }

    /**
     * Order of the result: exact name equality, substring either way, then
     * longest-common-substring bands, then every remaining candidate in query order; the linked
     * set keeps each entry at its first insertion.
     */
    private fun selectCandidates(
        candidates: ArrayList<SubTitleInfo>,
        serverPath: String
    ): List<SubTitleInfo>? {
        var pathList: List<String>
        val splitChar = "/"
        var videoName: String
        var dotIndex: Int

        // A set: a file that matches several groups is listed once, at its best group.
        val matchList = LinkedHashSet<SubTitleInfo>()
        pathList = serverPath.split(splitChar)
        if (pathList.isEmpty()) {
            return null
        }
        // The last path segment minus its final extension is the video name, e.g.
        // "/films/Show.S01E02.mkv" gives "Show.S01E02".
        videoName = pathList[pathList.size - 1]
        dotIndex = videoName.lastIndexOf(".")
        if (dotIndex > -1 && dotIndex < videoName.length) {
            videoName = videoName.substring(0, dotIndex)
        }
        if (TextUtils.isEmpty(videoName)) {
            return null
        }
        // Thresholds truncate toward zero: a name of length 7 gives high 5, mid 3 and low 1.
        high = (videoName.length * 0.8).toInt()
        mid = (videoName.length * 0.5).toInt()
        low = (videoName.length * 0.2).toInt()

        val equalList1 = candidates.filter { it.name == videoName }
        val containList2 = candidates.filter { it.name.contains(videoName) || videoName.contains(it.name) }
        // mode must be set before each filter, because isLongTailMatch reads it and each filter
        // runs eagerly with the value current at that moment.
        mode = 1
        val longTailList3 = candidates.filter { isLongTailMatch(it.name, videoName) }
        mode = 2
        val longTailList4 = candidates.filter { isLongTailMatch(it.name, videoName) }
        mode = 3
        val longTailList5 = candidates.filter { isLongTailMatch(it.name, videoName) }
        matchList.addAll(equalList1)
        matchList.addAll(containList2)
        matchList.addAll(longTailList3)
        matchList.addAll(longTailList4)
        matchList.addAll(longTailList5)
        // Matched entries are removed from candidates so that the unmatched rest are appended
        // after all groups.
        candidates.removeAll(matchList)
        matchList.addAll(candidates)

        // The cap keeps the first 1000 entries, which are the best-ranked ones.
        return if (matchList.size > 1000) {
            matchList.take(1000)
        } else {
            matchList.toList()
        }
    }

    /**
     * The row position becomes the id string, and fid, file_name, server_path, file_size and
     * file_md5 fill the other fields.
     */
    private fun readSubTitleInfo(cursor: Cursor): SubTitleInfo {
        val position: String = cursor.position.toString()
        val uniqueId = cursor.getLong(cursor.getColumnIndex("fid"))
        val fileNameIndex = cursor.getColumnIndex("file_name")
        val fileName: String = cursor.getString(fileNameIndex)

        val suffixArray = fileName.split("\\.".toRegex())
        // The suffix is the text after the last dot, e.g. "a.en.srt" gives "srt"; a name without a
        // dot yields the whole name.
        val suffix = suffixArray[suffixArray.size - 1]

        var nameNoSuffix = ""
        if (TextUtils.isEmpty(fileName)) {
            nameNoSuffix = ""
        } else {
            val index = fileName.lowercase().indexOf(".srt")
            if (index > 0) {
                nameNoSuffix = fileName.substring(0, index)
            }
        }
        if (!TextUtils.isEmpty(nameNoSuffix)) {
            nameNoSuffix = ""
        }
        val pathIndex = cursor.getColumnIndex("server_path")
        val path = cursor.getString(pathIndex)
        val sizeIndex = cursor.getColumnIndex("file_size")
        val size = cursor.getLong(sizeIndex)

        val subTitleKey = cursor.getString(cursor.getColumnIndex("file_md5"))
        return SubTitleInfo(
            position,
            fileName,
            suffix,
            nameNoSuffix,
            0,
            path,
            "",
            fileName,
            uniqueId,
            size,
            subTitleKey
        )
    }

    /**
     * mode picks the band checked by isLongTailMatch (1 high, 2 mid, 3 low, any other value
     * false); high, mid and low are recomputed from the video name on each selectCandidates call.
     */
    private var mode : Int = 0
    private var high: Int = 0
    private var mid: Int = 0
    private var low: Int = 0

    // Longest common substring length, checked against the threshold band of the current mode
    private fun isLongTailMatch(str1: String, str2: String): Boolean {
        // dp[i][j] is the length of the common run ending at str1[i-1] and str2[j-1], reset to 0
        // on a mismatch; e.g. "Show01" and "Show.S01" give maxLength 4.
        val dp = Array(str1.length + 1) { IntArray(str2.length + 1) }
        var maxLength = 0
        for (i in 1..str1.length) {
            for (j in 1..str2.length) {
                if (str1[i - 1] == str2[j - 1]) {
                    dp[i][j] = dp[i - 1][j - 1] + 1
                } else {
                    dp[i][j] = 0
                }
                maxLength = maxOf(maxLength, dp[i][j])
            }
        }
        // The bands are half-open, so a candidate passes at most one of the three modes; for
        // length 10: mode 1 needs at least 8, mode 2 needs 5 to 7, mode 3 needs 2 to 4.
        return  if (mode == 1) {
            maxLength >= high
        } else if (mode == 2) {
            maxLength >= mid && maxLength < high
        } else if (mode == 3) {
            maxLength >= low && maxLength < mid
        } else false
    }

}
