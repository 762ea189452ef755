/*
 * Chooses where files and databases live: the app's external files directory when external storage
 * is mounted, otherwise internal storage. The mount state is checked on each call, so results can
 * differ between calls.
 */
package com.zenvavan.ui;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageLocations {
	private Context context;

	public StorageLocations(Context context) {
		this.context = context;
	}

	public File getDatabaseFile(String databaseFileName) {
		return isExternalStorageMounted() ? new File(getFilesDirectory(),
				databaseFileName) : context.getDatabasePath(databaseFileName);
	}

	public boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public File getFilesDirectory() {
		return isExternalStorageMounted() ? context.getExternalFilesDir(null)
				: context.getFilesDir();
	}
}
