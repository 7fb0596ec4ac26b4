/*
 * Saves a play position twice for the same path through VideoPlayRecordHelper and reads each one
 * back through the content resolver. setUp logs an account in and gives CommonDBAccountProvider an
 * account with the same uid and bduss. It also registers FileSystemProvider under
 * BaseContract.AUTHORITY so the query reaches a real provider. tearDown logs out. awaitPosition
 * polls until the expected value shows.
 */
package com.baidu.netdisk.tv.core.video;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import androidx.test.core.app.ApplicationProvider;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.account.model.AuthBean;
import com.baidu.netdisk.common.db.base.CommonDBAccount;
import com.baidu.netdisk.common.db.base.CommonDBAccountProvider;
import com.baidu.netdisk.component.base.provider.FileSystemProvider;
import com.baidu.netdisk.kernel.architecture.data.BaseContract;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The player's resume record: the position saved when playback is left is the one read back (the
 * query the video source makes) when the same file is opened again, and a later save replaces it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayRecordTest {

    /**
     * This value is used both for the login and for the record uri, so the saved record and the
     * query refer to the same account.
     */
    private static final String BDUSS = "bduss-video";
    private static final String PATH = "/movies/holiday.mp4";

    private Context context;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        AuthBean auth = new AuthBean();
        auth.bduid = "7";
        auth.bduss = BDUSS;
        AccountUtils.getInstance().applyLogin(auth, false);
        // The account creator returns the same uid and bduss as the login applied above, so the
        // database side and the login agree on the account.
        CommonDBAccountProvider.setAccountCreator(() -> new CommonDBAccount() {
            @Override
            public String getUid() {
                return "7";
            }

            @Override
            public String getAccountName() {
                return "user";
            }

            @Override
            public String getBduss() {
                return BDUSS;
            }
        });
        // Without this registration the resolver finds no provider for the authority, and query
        // returns null.
        Robolectric.setupContentProvider(FileSystemProvider.class, BaseContract.AUTHORITY);
    }

    @After
    public void tearDown() {
        AccountUtils.getInstance().logout(context);
    }

    @Test
    public void savedPositionIsReadBackAndReplaced() throws Exception {
        VideoPlayRecordHelper.getInstance().savePlayPosition(context, PATH, 95_000L);
        assertEquals(95_000L, awaitPosition(95_000L));

        // The second save on the same path must replace the record, so the read returns 120_000
        // and not the earlier 95_000.
        VideoPlayRecordHelper.getInstance().savePlayPosition(context, PATH, 120_000L);
        assertEquals(120_000L, awaitPosition(120_000L));
    }

    /** The saves run on the helper's own thread: polls the record as the source reads it. */
    private long awaitPosition(long expected) throws InterruptedException {
        long position = -1L;
        // 100 rounds with 50 ms sleeps give about 5 s; -1 is returned if no matching row ever
        // showed.
        for (int i = 0; i < 100 && position != expected; i++) {
            try (Cursor cursor = context.getContentResolver().query(
                    VideoContract.VideoRecorderColumns.getUriForFile(BDUSS, PATH),
                    VideoContract.VideoProjection.PROJECTION, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    // Column 1 is the path and column 2 the position, in the order of
                    // VideoProjection.PROJECTION.
                    assertEquals(PATH, cursor.getString(1));
                    position = cursor.getLong(2);
                }
            }
            if (position != expected) {
                Thread.sleep(50);
            }
        }
        return position;
    }
}
