/*
 * Shows an informational screen. When created, it lays out the about view and asks for the soft
 * keyboard. It then renders an HTML string resource into a text view whose links can be tapped.
 * Last, it wires a button that opens a web page, tagged with the device's locale code, in whatever
 * app handles the link.
 */
package net.renrarex.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

import net.renrarex.android.R;
import net.renrarex.android.util.HTMLlistInTextView;
import net.renrarex.android.util.Utils;

public class About extends SherlockActivity {
	
	 
	int ID;
     TextView
     post_title_view
     , what_is_renrarex_content_view;
     Button btn_add_comment;
    /**
     * The activity itself is kept as a Context so the anonymous click listener can pass it to
     * Utils.openURL, where "this" would mean the listener.
     */
    private Context context = this;
	
	@Override public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_about);
	    
	    
	    InputMethodManager imm = (InputMethodManager)getSystemService(
	    	      Context.INPUT_METHOD_SERVICE);
	    	imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
	   
	    what_is_renrarex_content_view = (TextView) findViewById(R.id.what_is_renrarex);
	    // Html.fromHtml gets no image getter, and hands tags it does not handle itself to the
	    // HTMLlistInTextView tag handler.
	    what_is_renrarex_content_view.setText(Html.fromHtml(getString(R.string.about_what_is_renrarex),null,new HTMLlistInTextView()));
	    // Without LinkMovementMethod, links in the rendered text would show but not respond to
	    // taps.
	    what_is_renrarex_content_view.setMovementMethod(LinkMovementMethod.getInstance());
	    
	    
	      Button btn_support_the_project = (Button) findViewById(R.id.btn_support_the_project);
	      btn_support_the_project.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
          	 // The l query parameter carries the Utils.l() code, for example ar_MA on an Arabic
          	 // device.
          	 Utils.openURL("http://www.lexicon.example/donate?l=" + Utils.l(),context);
          }
     });
	    
	    
	}
}
