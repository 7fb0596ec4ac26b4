/*
 * Parses a served file entry with Gson, creates the cloud-image database for a named space as on a
 * new install, and inserts the row the provider helper builds from the entry. The test then reads
 * the album_all_filter view back and checks the stored path, the parent path derived from it and
 * the action year.
 */
package com.baidu.netdisk.cloudimage.storage.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.cloudimage.io.model.CloudImageFileInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A new install's cloud-image database (first version, then every upgrade step) takes the row the
 * provider helper builds from a served file entry, and the album views read it back.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudImageDatabaseTest {

    @Test
    public void newDatabaseTakesAServedImage() {
        CloudImageFileInfo info = new Gson().fromJson("{\"fs_id\":42,\"path\":\"/photos/a.jpg\","
                + "\"server_filename\":\"a.jpg\",\"size\":500000,\"category\":3,\"year\":2024,\"month\":5,"
                + "\"day\":1,\"date_taken\":1714521600,\"action_year\":2024,\"resolution\":{\"width\":1200,"
                + "\"height\":900}}", CloudImageFileInfo.class);
        SQLiteDatabase db = new CloudImageDatabaseHelper(RuntimeEnvironment.getApplication(), "space1")
                .getWritableDatabase();
        // Creating the database runs the first version and then every upgrade step, so the
        // reported version is the last one.
        assertEquals(22, db.getVersion());

        db.insertOrThrow("cloud_image_files", null, new CloudImageProviderHelper("bduss").toContentValues(info, null));

        try (Cursor c = db.rawQuery("SELECT server_path, parent_path, action_year FROM album_all_filter", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("/photos/a.jpg", c.getString(0));
            // The parent path keeps its trailing slash: /photos/a.jpg gives /photos/.
            assertEquals("/photos/", c.getString(1));
            assertEquals(2024, c.getInt(2));
        }
    }
}
