/*
 * Installs a fixed account through the common DB account creator, registers the recycle-bin
 * provider under its authority, and does every operation through the content resolver. Rows are
 * written by single inserts and by a batch, read back sorted by fid and through the album URI, and
 * deleted by fid. A delete on a URI built from another bduss is expected to return -1.
 */
package com.baidu.netdisk.cloudfile.storage.db.recyclebin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract;
import com.baidu.netdisk.common.db.base.CommonDBAccount;
import com.baidu.netdisk.common.db.base.CommonDBAccountProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The recycle bin provider opens its per-user database through BaseContentProvider. */
@RunWith(RobolectricTestRunner.class)
public class RecycleBinProviderTest {

    /**
     * The fake account and the URIs share this value, so the URIs name the account the provider
     * serves.
     */
    private static final String BDUSS = "bduss-1";

    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Set before the provider is set up, because the provider opens its per-user database for
        // the account this creator returns.
        CommonDBAccountProvider.setAccountCreator(() -> new CommonDBAccount() {
            @Override
            public String getUid() {
                return "42";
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
        Robolectric.setupContentProvider(RecycleBinProvider.class,
                CloudFileContract.RecycleBinFiles.recycleBinAuthority);
        resolver = ApplicationProvider.getApplicationContext().getContentResolver();
    }

    private static ContentValues file(String fid, String name, int category) {
        ContentValues values = new ContentValues();
        values.put("fid", fid);
        values.put("server_path", "/" + name);
        values.put("file_name", name);
        values.put("file_category", category);
        return values;
    }

    @Test
    public void insertsQueriesAndAppliesBatchesThroughTheResolver() throws Exception {
        Uri files = CloudFileContract.RecycleBinFiles.getRecycleBinUri(BDUSS);
        resolver.insert(files, file("1", "a.jpg", 3));
        resolver.insert(files, file("2", "b.txt", 4));
        // same fid again replaces the row
        resolver.insert(files, file("2", "c.txt", 4));

        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        batch.add(ContentProviderOperation.newInsert(files).withValues(file("3", "d.mp4", 1)).build());
        resolver.applyBatch(CloudFileContract.RecycleBinFiles.recycleBinAuthority, batch);

        // Sorted by fid the rows are 1, 2 and 3, so position 1 is fid 2 with the replacing name
        // c.txt; a count of three shows the repeated fid added no row.
        try (Cursor cursor = resolver.query(files, new String[]{"file_name"}, null, null, "fid")) {
            assertNotNull(cursor);
            assertEquals(3, cursor.getCount());
            cursor.moveToPosition(1);
            assertEquals("c.txt", cursor.getString(0));
        }
        try (Cursor album = resolver.query(CloudFileContract.RecycleBinFiles.getRecycleBinAlbumUri(BDUSS),
                null, null, null, null)) {
            // Of the three rows, a.jpg (category 3) and d.mp4 (category 1) are the two expected in
            // the album view, and c.txt (category 4) is not.
            assertEquals(2, album.getCount());
        }
        assertEquals(1, resolver.delete(files, "fid=?", new String[]{"1"}));
        // another account's bduss is refused
        assertEquals(-1, resolver.delete(CloudFileContract.RecycleBinFiles.getRecycleBinUri("other"), null, null));
    }
}
