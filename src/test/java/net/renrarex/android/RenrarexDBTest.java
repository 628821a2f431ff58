/*
 * Checks what RenrarexDB.initialise does with a database file already on disk, and that
 * getAllPosts closes its cursor. Each test first clears the database that RenrarexDB holds for the
 * process. The install tests then write a one-post file under a chosen schema version, run
 * initialise, and read the titles back.
 */
package net.renrarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.renrarex.android.models.Post;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** RenrarexDB.initialise against a file that an earlier install left; a missing file is the list job's. */
@RunWith(RobolectricTestRunner.class)
public class RenrarexDBTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		RenrarexTest.forgetOpenedDatabase();
	}

	/**
	 * Writes a database whose only post is titled "Installed", so a kept file can be told apart
	 * from the four posts of the asset copy.
	 */
	private void installedFile(int version) {
		File file = context.getDatabasePath("renrarex.sqlite");
		file.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.execSQL("CREATE TABLE wp_posts (_id INTEGER PRIMARY KEY, ID INTEGER, post_content TEXT, post_title TEXT)");
		db.execSQL("INSERT INTO wp_posts (ID, post_content, post_title) VALUES (?, ?, ?)",
				new Object[] {99, "kept", "Installed"});
		// This sets SQLite's user_version, which is the version that decides whether the file is
		// replaced. The tests show that 0 is replaced and 1 is kept, against the 1 passed to the
		// constructor.
		db.setVersion(version);
		db.close();
	}

	private List<String> titlesAfterInitialise() {
		RenrarexDB db = new RenrarexDB(context, null, 1);
		db.initialise();
		List<String> titles = new ArrayList<String>();
		for (Post post : db.getAllPosts()) {
			titles.add(post.getPostTitle());
		}
		return titles;
	}

	@Test
	public void anOlderFileIsCopiedAgainFromAssets() {
		installedFile(0);
		// The asset copy's four titles appear in place of "Installed", sorted by title ignoring
		// case.
		assertEquals(Arrays.asList("Agadir", "aman", "izem", "Tafukt"), titlesAfterInitialise());
	}

	@Test
	public void aFileOfTheCurrentVersionIsKept() {
		installedFile(1);
		assertEquals(Arrays.asList("Installed"), titlesAfterInitialise());
	}

	@Test
	public void getAllPostsClosesItsCursor() {
		final List<Cursor> cursors = new ArrayList<Cursor>();
		// The factory records every cursor the database opens, so the test can look at a cursor
		// after the code that used it has returned.
		RenrarexDB db = new RenrarexDB(context, new SQLiteDatabase.CursorFactory() {
			@Override
			public Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String table, SQLiteQuery query) {
				cursors.add(new SQLiteCursor(driver, table, query));
				return cursors.get(cursors.size() - 1);
			}
		}, 1);
		db.initialise();
		assertEquals(4, db.getAllPosts().size());
		// The first recorded cursor must already be closed once getAllPosts has returned its list.
		assertTrue(cursors.get(0).isClosed());
	}
}
