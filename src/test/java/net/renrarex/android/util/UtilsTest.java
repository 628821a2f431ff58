/*
 * Checks how Utils.cleanPostContent rewrites shortcode blocks, line breaks, tabs and bold labels,
 * and which locale code Utils.l returns for each default language.
 */
package net.renrarex.android.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void cleanPostContentBreaksBlocksAndLinesDropsTabsAndSetsLabelsApart() {
		// Worked through: the tasughlt block becomes note framed by <br />, and \n and \r\n each
		// become <br />. The tab is dropped, leaving "c d". Each strong label turns into em after
		// a <br />, and "Addad amaruz:" also gets a <br /> after it.
		assertEquals("<br />note<br />a<br />b<br />c d<br /><em>Tasniremt:</em> n"
				+ "<br /><em>Imedyaten:</em> e<br /><em>Addad amaruz:</em><br /> s",
				Utils.cleanPostContent("[tasughlt x=\"1\"]note[/tasughlt]a\nb\r\nc\t d<strong>Tasniremt:</strong> n"
				+ "<strong>Imedyaten:</strong> e<strong>Addad amaruz:</strong> s"));
	}

	@Test
	public void localeParameterFollowsTheLanguageWithFrenchByDefault() {
		// The default locale is shared by the whole JVM, so it is restored in finally to keep
		// other tests unaffected.
		Locale saved = Locale.getDefault();
		try {
			Locale.setDefault(Locale.FRANCE);
			assertEquals("fr_FR", Utils.l());
			Locale.setDefault(new Locale("ar"));
			// Arabic maps to ar_MA, while every other language, German included, falls back to
			// fr_FR.
			assertEquals("ar_MA", Utils.l());
			Locale.setDefault(Locale.GERMAN);
			assertEquals("fr_FR", Utils.l());
		} finally {
			Locale.setDefault(saved);
		}
	}
}
