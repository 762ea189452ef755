/*
 * Opens the dictionary SQLite file at the path StorageLocations gives for "Dictionary". It can
 * overwrite that file with the copy bundled as an asset, together with a companion "version" file.
 * isDatabaseCurrent compares the int stored in that version file with a number the caller
 * supplies, which lets a caller decide whether to copy before opening. onCreate builds the four
 * tables only when SQLiteOpenHelper sees a new database; a copied asset is used as it is.
 */
package com.zenvavan.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenvavan.ui.StorageLocations;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DictionaryOpenHelper extends SQLiteOpenHelper {
	
	private Context context;

     public DictionaryOpenHelper(Context context)
     {
         // Schema version 4 goes to SQLiteOpenHelper. Because onUpgrade is empty, a file at an
         // older version keeps its tables unchanged.
         super(context, 
        		 new StorageLocations(context).getDatabaseFile("Dictionary").toString(), 
        		 null, 
        		 4);
         this.context = context;        
     }	

     private void copyVersionFile() {
    	 File versionFile = new StorageLocations(context).getDatabaseFile("version");
    	 // mkdirs creates any missing parent directories, because FileOutputStream cannot create a
    	 // file inside a directory that does not exist.
    	 versionFile.getParentFile().mkdirs();
    	 
		try {
   		InputStream is = context.getAssets().open("version");
   		OutputStream os = new FileOutputStream(versionFile);
   		byte[] buffer = new byte[8];
   		int length;
   		
   		// read returns -1 at end of stream, which ends the loop; the small file is copied 8 bytes
   		// at a time.
   		while ((length = is.read(buffer, 0, buffer.length)) > 0) {
   			os.write(buffer, 0, length);
   		}
   		
   		os.flush();
   		os.close();
   		is.close();   		
		} catch (IOException e) {
			Log.e("Failed to open file", e.toString());
		}
     }
     
     public void copyDatabaseFromAssets(){
    	 File dbFile = new StorageLocations(context).getDatabaseFile("Dictionary");
    	 dbFile.getParentFile().mkdirs();
    	 
    	 try {
	    	InputStream is = context.getAssets().open("Dictionary");
	    	OutputStream os = new FileOutputStream(dbFile);
	    	byte[] buffer = new byte[8192];
	    	int length;
	    	
	    	while ((length = is.read(buffer, 0, buffer.length)) > 0) {
	    		os.write(buffer, 0, length);
	    	}
	    	
	    	os.flush();
	    	os.close();
	    	is.close();   		
    	 } catch (IOException e) {
    		Log.e("Failed to open file", e.toString());
    		return;
    	 }
    	 
    	 // The version file is written only after the database copy succeeded, so a failed copy
    	 // is copied again on the next check.
    	 copyVersionFile();
     }
     
     public boolean isDatabaseCurrent(int newVersionNumber) {
    	 if (!new StorageLocations(context).getDatabaseFile("Dictionary").exists()) {
    		 return false;
    	 }
    	 
    	 // A value of zero skips the version check, so any existing database file counts as
    	 // current.
    	 if (newVersionNumber == 0) {
    		 return true;
    	 }
    	 
    	 File versionFile = new StorageLocations(context).getDatabaseFile("version");
    	 
    	 if (!versionFile.exists()) {
    		 return false;
    	 }
    	 
    	 try {
			InputStream is = new FileInputStream(versionFile);
			DataInputStream dis = new DataInputStream(is);
			// readInt reads the file's first four bytes as a big-endian int. A file shorter than
			// that throws EOFException, which the IOException branch catches.
			int versionNumber = dis.readInt();
			dis.close();
			
			if (newVersionNumber != versionNumber) {
				return false;
			}	 
    	 } catch (FileNotFoundException e) {
			e.printStackTrace();
		 } catch (IOException e) {
			e.printStackTrace();
		 }    	 
    	 
    	 // Execution reaches here when the versions match or when reading failed, and in both
    	 // cases the database counts as current.
    	 return true;
     }
     
	@Override
	public void onCreate(SQLiteDatabase db) {
		// This runs only when SQLiteOpenHelper opens a database it sees as new; it creates the
		// definition, history and both language tables.
		DefinitionTable.createTable(db);
		HistoryTable.createTable(db);
		LanguageOneTable.createTable(db);
		LanguageTwoTable.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {	
	}
}
