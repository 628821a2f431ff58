/*
 * Drives the whole app under Robolectric, starting from the launcher intent. The tests cover the
 * post list, the search filter, a single post and the About screen, and they check the text on
 * screen and the browser intents that are fired. Activities are not started by Robolectric on
 * their own, so start resolves each recorded intent and builds its activity. titles waits for the
 * background filter to publish its results. Every test first clears RenrarexDB's static database,
 * because a database opened in an earlier test points into a data folder that no longer exists.
 */
package net.renrarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.renrarex.android.models.Post;
import net.renrarex.android.ui.About;
import net.renrarex.android.ui.SinglePost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's jobs, each started from the launcher activity as the phone starts it. */
@RunWith(RobolectricTestRunner.class)
public class RenrarexTest {

	/** RenrarexDB keeps its database for the process, while each test gets a new data folder. */
	static void forgetOpenedDatabase() throws Exception {
		// Both fields are static, so set is given a null target. The names must match RenrarexDB's
		// private fields, or getDeclaredField throws NoSuchFieldException.
		for (String name : new String[] {"RENRAREX_DB_INSTANCE", "mSqliteDb"}) {
			Field field = RenrarexDB.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	@Before
	public void setUp() throws Exception {
		forgetOpenedDatabase();
	}

	/** Starts the activity that the intent resolves to, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) throws Exception {
		// Resolving through the PackageManager follows the manifest's intent filters. If no
		// activity matches, resolveActivity returns null and this line throws.
		String name = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name;
		// setup() takes the activity through create, start and resume until it is visible.
		T activity = Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup().get();
		// Draining the main looper runs work the activity posted while starting, such as filling
		// its list.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static Renrarex launch() throws Exception {
		return start(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("net.renrarex.android"));
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void menu(Activity activity, int id) {
		// This runs the options item as if it were chosen from the menu, without opening the
		// panel. The idle afterwards lets posted work finish.
		activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The titles that the list shows once the search filter has published its results. */
	private static List<String> titles(ListView list, int count) throws InterruptedException {
		// Filter results arrive from a worker thread, so the loop sleeps 10 ms and drains the main
		// looper up to 500 times, about 5 s in all. If the count never matches, the loop returns
		// what is shown and the assertion reports the difference.
		for (int i = 0; i < 500 && list.getCount() != count; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			titles.add(((Post) list.getItemAtPosition(i)).getPostTitle());
		}
		return titles;
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static SinglePost open(Renrarex home, int position) throws Exception {
		ListView list = (ListView) home.findViewById(R.id.posts_container_listview);
		// The click's started activity is only recorded, so open builds it from the recorded
		// intent.
		shadowOf(list).performItemClick(position);
		return start(next(home));
	}

	@Test
	public void listsEveryPostCopiedFromAssetsByTitleIgnoringCase() throws Exception {
		Renrarex home = launch();
		assertTrue(home.getDatabasePath("renrarex.sqlite").isFile());
		ListView list = (ListView) home.findViewById(R.id.posts_container_listview);
		assertEquals(Arrays.asList("Agadir", "aman", "izem", "Tafukt"), titles(list, 4));
		// getChildAt counts visible rows, so child 2 is position 2 only while the list sits
		// scrolled to the top.
		View row = list.getChildAt(2);
		assertEquals("izem", text(row.findViewById(R.id.item_postTitle)));
		// The row shows the raw content, so the markup appears as literal text rather than bold.
		assertEquals("Fourth sample entry, with <b>bold</b> text.", text(row.findViewById(R.id.item_postContent)));
	}

	@Test
	public void searchFiltersIgnoringCaseOpensAFilteredPostAndRestoresOnCollapse() throws Exception {
		Renrarex home = launch();
		ListView list = (ListView) home.findViewById(R.id.posts_container_listview);
		menu(home, R.id.menu_search);
		assertTrue(home.editsearch.isShown());
		// Typing triggers the filter, and the mixed case "aMaN" still matches "aman".
		home.editsearch.setText("aMaN");
		assertEquals(Arrays.asList("aman"), titles(list, 1));
		assertEquals("aman", text(open(home, 0).findViewById(R.id.post_title)));
		// What the back key does first; Robolectric's onBackPressed only finishes the activity.
		assertTrue(home.getActionBar().collapseActionView());
		// After the collapse, all four posts must come back.
		assertEquals(4, titles(list, 4).size());
	}

	@Test
	public void searchMatchesIdsAndContentToo() throws Exception {
		Renrarex home = launch();
		ListView list = (ListView) home.findViewById(R.id.posts_container_listview);
		menu(home, R.id.menu_search);
		// No title contains "31", so this match comes from a post's ID; the next query matches on
		// content instead.
		home.editsearch.setText("31");
		assertEquals(Arrays.asList("Agadir"), titles(list, 1));
		home.editsearch.setText("FOURTH SAMPLE");
		assertEquals(Arrays.asList("izem"), titles(list, 1));
	}

	@Test
	public void readsAPostCleanedInTheBundledFont() throws Exception {
		// Position 3 is Tafukt because sorting ignores case. A case-sensitive sort would put
		// Tafukt before aman and izem, since uppercase letters sort first.
		SinglePost post = open(launch(), 3);
		assertEquals("Tafukt", text(post.findViewById(R.id.post_title)));
		TextView content = (TextView) post.findViewById(R.id.post_content);
		// The cleaned content, once rendered, turns its breaks into newlines, including the
		// leading one.
		assertEquals("\nSample note\nSecond sample entry.\nAnother line.", text(content));
		// Different typefaces show that the content uses the bundled font and the title does not.
		assertNotEquals(((TextView) post.findViewById(R.id.post_title)).getTypeface(), content.getTypeface());
	}

	@Test
	public void commentOpensThePostPageInTheBrowser() throws Exception {
		SinglePost post = open(launch(), 3);
		post.findViewById(R.id.btn_add_comment).performClick();
		Intent browse = next(post);
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		// The l parameter is Utils.l(), which gives fr_FR for any default locale that is not
		// Arabic.
		assertEquals("http://www.lexicon.example/?p=7&l=fr_FR", browse.getDataString());
	}

	private static About about() throws Exception {
		Renrarex home = launch();
		menu(home, R.id.menu_about);
		return start(next(home));
	}

	@Test
	public void aboutShowsTheDescriptionWithItsListAndALink() throws Exception {
		About about = about();
		TextView description = (TextView) about.findViewById(R.id.what_is_renrarex);
		// (?s) lets . span newlines, and \n+ accepts one or more breaks between the two sentences.
		assertTrue(text(description).matches("(?s).*\nBrowse every post, ordered by title\\.\n+Search them from the action bar\\.\n.*"));
		assertTrue(description.getMovementMethod() instanceof LinkMovementMethod);
		Spanned html = (Spanned) description.getText();
		URLSpan[] links = html.getSpans(0, html.length(), URLSpan.class);
		assertEquals(1, links.length);
		// Clicking the URLSpan fires an ACTION_VIEW intent for its URL, which the shadow records
		// as the next started activity.
		links[0].onClick(description);
		assertEquals("http://www.lexicon.example/", next(about).getDataString());
	}

	@Test
	public void supportOpensTheDonatePageInTheBrowser() throws Exception {
		About about = about();
		about.findViewById(R.id.btn_support_the_project).performClick();
		Intent browse = next(about);
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://www.lexicon.example/donate?l=fr_FR", browse.getDataString());
	}
}
