/*
 * Extends the CloudFile cursor mapping so recycle-bin rows also carry a thumbnail URL taken from
 * the large_thumb_url column.
 */
package com.baidu.netdisk.cloudfile.io.model;

import android.database.Cursor;

public class RecycleBinFileWrapper extends CloudFile {
	private static final String TAG = "RecycleBinFileWrapper";

	public static final RecycleBinFileWrapper FACTORY = new RecycleBinFileWrapper();

	@Override
	public CloudFile createFormCursor(Cursor cursor) {
		CloudFile file = super.createFormCursor(cursor);
		// setThumbUrl wraps the URL in a new Thumbs; the returned object is a plain CloudFile
		// built by the superclass, not this subclass.
		file.setThumbUrl(cursor.getString(cursor.getColumnIndex("large_thumb_url")));
		return file;
	}
}
