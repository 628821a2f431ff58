package net.renrarex.android;

/**
 * Holds the app version name and the database version number.
 */
public class Config {
	
	public static final String versionName = "1.0";
	
	/**
	 * The database version of the application 
	 */
	public static final int app_db_version = 1; 
	
}
