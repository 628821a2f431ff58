/*
 * Renders the list tags that Html.fromHtml leaves to a tag handler as plain text. A stack holds
 * one counter per open list, so items of nested lists number independently and an inner list never
 * disturbs the outer one.
 */
package net.renrarex.android.util;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

import java.util.Stack;

/**
 * Html.TagHandler for the list tags that Html.fromHtml hands over: each item of a ul starts a new
 * line with a bullet, each item of an ol with its number, and a list ends with a line break.
 */
public class HTMLlistInTextView implements Html.TagHandler {

	// One entry per open list: -1 for a ul, else the count of items seen so far in the ol.
	private final Stack<Integer> lists = new Stack<Integer>();

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		if (tag.equalsIgnoreCase("ul") || tag.equalsIgnoreCase("ol")) {
			if (opening) {
				lists.push(tag.equalsIgnoreCase("ol") ? 0 : -1);
			} else {
				// Closing a list drops its counter, so after an inner ol closes, the outer list's
				// numbering continues from where it stopped.
				lists.pop();
				output.append("\n");
			}
		} else if (tag.equalsIgnoreCase("li") && opening) {
			// An li with no open list around it also gets a bullet.
			if (lists.isEmpty() || lists.peek() < 0) {
				output.append("\n• ");
			} else {
				// Popping and pushing back raises the top counter by one; for the second item of
				// an ol, 1 becomes 2 and "\n2. " is written.
				int number = lists.pop() + 1;
				lists.push(number);
				output.append("\n" + number + ". ");
			}
		}
	}
}
