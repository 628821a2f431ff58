/*
 * Feeds HTMLlistInTextView a hand-tokenised ul followed by an ol, in document order, and checks
 * the plain text it produces.
 */
package net.renrarex.android.util;

import static org.junit.Assert.assertEquals;

import android.text.Editable;
import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HTMLlistInTextViewTest {

	/** Hands over tags and text in document order, as Html.fromHtml does with tags it leaves to the handler. */
	@Test
	public void itemsGoOnTheirOwnLinesWithBulletsOrNumbers() {
		HTMLlistInTextView handler = new HTMLlistInTextView();
		Editable output = new SpannableStringBuilder();
		// Splitting on spaces gives one token per tag or word. Stripping <, / and > leaves the tag
		// name, and a leading "</" marks a closing tag.
		for (String part : "<ul> <li> a </li> <li> b </li> </ul> <ol> <li> c </li> <li> d </li> </ol>".split(" ")) {
			if (part.startsWith("<")) {
				handler.handleTag(!part.startsWith("</"), part.replaceAll("[</>]", ""), output, null);
			} else {
				output.append(part);
			}
		}
		// The closing ul writes "\n" and the first ol item writes "\n1. ", which is where the
		// blank line before "1. c" comes from.
		assertEquals("\n• a\n• b\n\n1. c\n2. d\n", output.toString());
	}
}
