package net.renrarex.android;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import net.renrarex.android.models.Post;

/**
 * Serves a prebuilt database copied from assets, so onCreate and onUpgrade create nothing.
 */
public class RenrarexDB extends SQLiteOpenHelper {

	private static RenrarexDB RENRAREX_DB_INSTANCE;
	private static Context CURRENT_CONTEXT;
	private static SQLiteDatabase mSqliteDb;
	
	public static int LATEST_DATABASE_VERSION;
	public static int EXISTING_DATABASE_VERSION;

	private final static String wp_posts = "wp_posts";

 	private final static String DATABASE_NAME = "renrarex.sqlite" ;

	public RenrarexDB(Context context, SQLiteDatabase.CursorFactory factory, int version) {		
		super(context, DATABASE_NAME, factory, version);
		
		CURRENT_CONTEXT = context;
		LATEST_DATABASE_VERSION = version;
	}
	
	public void initialise()
	{		
		// Only the first call in the process checks, copies and opens. Later calls do nothing.
		if (RENRAREX_DB_INSTANCE == null) {
							
			// If the database doesn't exists copy it from the assets
            if (!checkDatabase()) {
                copyDataBase();
            }
            
            // Saving the database instance as one instance
            RENRAREX_DB_INSTANCE = new RenrarexDB(CURRENT_CONTEXT, null, LATEST_DATABASE_VERSION);
            
            // Opening through the helper stamps the file with LATEST_DATABASE_VERSION. A later
            // launch then finds matching versions and skips the copy.
            mSqliteDb = RENRAREX_DB_INSTANCE.getWritableDatabase();
		}
	}
	
	public RenrarexDB getInstance() {
		return RENRAREX_DB_INSTANCE;
	}
		
	public SQLiteDatabase getDatabase() {
		return mSqliteDb;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
    
    private static void copyDataBase() {
        try {
        	 // Open your local db as the input stream
            InputStream myInput = CURRENT_CONTEXT.getAssets().open(DATABASE_NAME);

            // Path to the just created empty db
            String outFileName = getDatabasePath();

            // Making sure that the data base folder exists 
        	//or create it if it doesn't (after app reinstall for example)
        	File DB = new File (CURRENT_CONTEXT.getApplicationInfo().dataDir + DB_PATH_SUFFIX);

        	if(!DB.exists())
        		DB.mkdir();

        	// Open the empty db as the output stream
        	OutputStream myOutput = new FileOutputStream(outFileName);

        	// transfer bytes from the inputfile to the outputfile
        	byte[] buffer = new byte[1024];
        	int length;
        	while ((length = myInput.read(buffer)) > 0)
        	           myOutput.write(buffer, 0, length);

            // Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();

        } catch (Exception e) {
        	// Errors stop initialise before it opens, and so stamps, an empty database.
        	throw new RuntimeException(e);
		}
    }
    
    private static final String DB_PATH_SUFFIX = "/databases/";

    private static boolean checkDatabase() {
    	SQLiteDatabase checkedDB = null;
    	boolean databaseVersionNotChanged = true;

    	try {
        	// Open the database
    		checkedDB =  SQLiteDatabase.openDatabase(getDatabasePath(), null, SQLiteDatabase.OPEN_READONLY);

    		// Check and decide on the local database version
    		EXISTING_DATABASE_VERSION = checkedDB.getVersion();
    		
    		checkedDB.close();
    		
    		// For example, with version 2 requested and a file at version 1, the file is deleted
    		// and copied again from assets.
    		if (LATEST_DATABASE_VERSION > EXISTING_DATABASE_VERSION) {
    			
    			// Delete the existing database in order to add a new one 
    			// from the assets directory
            	CURRENT_CONTEXT.deleteDatabase(DATABASE_NAME);
            	
            	checkedDB = null;
    		}
    	} catch(Exception e) {
    	} catch(Throwable t) {}
    	
    	// databaseVersionNotChanged is always true, so this returns whether an up-to-date file
    	// could be opened. A missing file, an open failure or an outdated file gives false.
    	return checkedDB != null ?  databaseVersionNotChanged : false;
    }
    
    private static String getDatabasePath() {
    	return CURRENT_CONTEXT.getApplicationInfo().dataDir + DB_PATH_SUFFIX + DATABASE_NAME;
    }
	
	public List<Post> getAllPosts(){
		List<Post> posts_list = new ArrayList<Post>();
		
		// NOCASE orders titles ignoring ASCII case.
		String selectQuery = "SELECT * FROM wp_posts ORDER BY post_title COLLATE NOCASE";
		Cursor cursor = getWritableDatabase().rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do{
				Post post = new Post();
				// Columns are read by position 1 to 3 in the shipped table's order. A non-numeric
				// ID throws NumberFormatException.
				post.setID(Integer.parseInt(cursor.getString(1)));
				post.setPostContent(cursor.getString(2));
				post.setPostTitle(cursor.getString(3));
				posts_list.add(post);
			} while(cursor.moveToNext());
		}
		cursor.close();
		
		return posts_list;
	}
}
