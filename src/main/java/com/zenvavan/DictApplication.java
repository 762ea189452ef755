/*
 * Initializes the dictionary database when the application is created and closes it when
 * onTerminate runs.
 */
package com.zenvavan;

import android.app.Application;

import com.zenvavan.database.DictionaryDatabase;

public class DictApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();

		// inicjuj bazę danych
		DictionaryDatabase.initialize(this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		DictionaryDatabase.close();
	}
}
