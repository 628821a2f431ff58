/*
 * Shows one post passed in through the launching Intent's "ID", "postTitle" and "postContent"
 * extras. The content is cleaned by Utils.cleanPostContent, then title and content are rendered as
 * HTML, with the content in a font from assets. The comment button opens the post's web page
 * through Utils.openPostURL, using the stored ID.
 */
package net.renrarex.android.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

import net.renrarex.android.R;
import net.renrarex.android.util.Utils;

public class SinglePost extends SherlockActivity {
	
	 
	 int ID;
     TextView
     post_title_view
     , post_content_view;
     Button btn_add_comment;
     private Typeface mTypeface;
    /**
     * The activity serves as its own Context, for asset loading and for the click listener below.
     */
    private Context context = this;
	
	@Override public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_single_post);
	    
	    
	    InputMethodManager imm = (InputMethodManager)getSystemService(
	    	      Context.INPUT_METHOD_SERVICE);
	    	imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
	    //post content
	    ID = getIntent().getIntExtra("ID",0);
	    String postTitle = getIntent().getStringExtra("postTitle");
	    String postContent =  getIntent().getStringExtra("postContent");
	    // This must run before Html.fromHtml, which treats raw newlines as spaces, so turning them
	    // into <br /> keeps the line breaks. A missing content extra passes null into the pattern
	    // matcher, which throws.
	    postContent =  Utils.cleanPostContent(postContent);
	   
	    
	    post_title_view = (TextView) findViewById(R.id.post_title);
	    post_content_view = (TextView) findViewById(R.id.post_content);
	    // The typeface is loaded from assets on each creation and is applied only to the content
	    // view. The title keeps the layout's font.
	    mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/t_ircam-webfont.ttf");
	    
	    post_content_view.setTypeface(mTypeface);
	    
	    post_title_view.setText(Html.fromHtml(postTitle));
	    post_content_view.setText(Html.fromHtml(postContent));
	    
	    
	    final Button btn_add_comment = (Button) findViewById(R.id.btn_add_comment);
	    btn_add_comment.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
            	   // ID is read from the field when the button is clicked; it defaults to 0 when
            	   // the extra is absent.
            	   Utils.openPostURL(ID, context);
              }
         });
	    
	}
}
