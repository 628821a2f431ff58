/*
 * Loads every post from the bundled SQLite database once in onCreate and closes the helper. It
 * then shows the posts in a ListView through an ArrayAdapter subclass that can filter them. Typing
 * in the action bar's search field lowercases the text and passes it to the adapter's filter,
 * which matches it against each post's text and puts the matches back into the adapter. Tapping a
 * row starts the single post screen with the ID, title and content taken from wp_posts at that
 * position, and the About menu item opens the about screen. wp_posts must be filled before the
 * adapter is built, since the adapter copies the list's elements when it is constructed.
 */
package net.renrarex.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.renrarex.android.models.Post;
import net.renrarex.android.ui.About;
import net.renrarex.android.ui.SinglePost;

public class Renrarex extends SherlockActivity {
	
	/**
	 * Filled once in onCreate from getAllPosts, which orders rows by title ignoring case; the
	 * click handler reads posts from it by row position.
	 */
	private List<Post> wp_posts = null;
	private AdapterForPostsListView dataAdapter = null;
	EditText editsearch;
	ListView list;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_home_screen);

		// Populate the posts List by calling the initialise() method
		// of the new object of RenrarexDB class to pick the posts 
		RenrarexDB db = new RenrarexDB(this, null, Config.app_db_version);
		// initialise must run before getAllPosts: it copies the database from the assets when the
		// file is missing or older than Config.app_db_version, so the query can find the wp_posts
		// table.
		db.initialise();
		wp_posts = db.getAllPosts();
		db.close();
		
		// Populate the List View
	    populateListView();
	    
	    // Click on item list
	    registerClickCallback();
	}

	private void populateListView(){
	    // Create the adapter to convert the array to views
	    dataAdapter = new AdapterForPostsListView(this,  R.layout.view_posts_list_single_item, wp_posts);
	    // Attach the adapter to a ListView
	    ListView list = (ListView) findViewById(R.id.posts_container_listview);
	    list.setAdapter(dataAdapter);
	    list.setTextFilterEnabled(true);
	    
	    
	}
	
	private void registerClickCallback() {
		ListView list = (ListView) findViewById(R.id.posts_container_listview);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {
				Post clickedPost = wp_posts.get(position);
				Intent i = new Intent(Renrarex.this, SinglePost.class);

				int ID = clickedPost.getID();
				String postTitle = clickedPost.getPostTitle();
				String postContent = clickedPost.getPostContent();
				
				i.putExtra("ID", ID);
				i.putExtra("postTitle", postTitle);
				i.putExtra("postContent", postContent);
				
				startActivity(i); // call the new activity	
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getSupportMenuInflater().inflate(R.menu.menu, menu);
	    
	   
	    // The search item's action view is cast to an EditText, so the menu layout must give that
	    // item an EditText action view or this cast fails.
	    editsearch = (EditText) menu.findItem(R.id.menu_search).getActionView();
		editsearch.addTextChangedListener (new TextWatcher(){
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// The query is lowercased here and again in performFiltering, so typing "Java" or
				// "java" gives the same matches.
				String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
				
				dataAdapter.getFilter().filter(text);
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {}
			
		});
		
		
		MenuItem menuSearch = menu.findItem(R.id.menu_search);
		
		menuSearch.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Clearing the text fires afterTextChanged with an empty string, which makes the
                // filter publish the whole original list again when the search closes.
                editsearch.setText("");
                editsearch.clearFocus();
                return true;
            }
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Go back focus on the search field
                editsearch.requestFocus();

                // Open keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // SHOW_FORCED shows the keyboard even though the user did not tap the field; focus
                // was only requested from code.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                return true;
            }
        });
	   
		// About
		MenuItem menuAbout = menu.findItem(R.id.menu_about);
		
		menuAbout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
		    public boolean onMenuItemClick(MenuItem item) {
		    	Intent i = new Intent(Renrarex.this, About.class);
				startActivity(i); 
		        
		        return false;
		    }
		});
		
	    // Returning true lets the inflated menu be shown.
	    return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private class AdapterForPostsListView extends ArrayAdapter<Post> {

		/**
		 * originalList keeps every post so each new query searches the full set, while newList
		 * holds the posts the rows currently show; both start as copies of the list passed in.
		 */
		private ArrayList<Post> originalList;
		private ArrayList<Post> newList = new ArrayList<Post>();
		private PostFilter filter;
	
		public AdapterForPostsListView(Context context, int textViewResourceId,
					List<Post> postsList) {
			super(context, textViewResourceId, postsList);
			// Cache both original list before filtering and we will show the filter result on newList
			this.newList.addAll(postsList);
			this.originalList = new ArrayList<Post>();
			this.originalList.addAll(postsList);
		}
	
		@Override
		public Filter getFilter() {
			// One PostFilter is created on first use and reused for every later query.
			if (filter == null){
				filter = new PostFilter();
			}
			return filter;
		}
		
		// View holder class
		private class ViewHolder {
			TextView holder_post_title;
			TextView holder_post_content;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// Rows are recycled: a view is inflated and its two TextViews cached in a ViewHolder
			// tag only when there is no old view to reuse.
			if (convertView == null) {
				
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.view_posts_list_single_item, null);

				holder = new ViewHolder();
				holder.holder_post_title =  (TextView) convertView.findViewById(R.id.item_postTitle);
				holder.holder_post_content = (TextView) convertView.findViewById(R.id.item_postContent);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Rows are read from newList, so after filtering, position counts within the matches
			// rather than within the full list.
			Post post = newList.get(position);
			holder.holder_post_title.setText(post.getPostTitle());
			holder.holder_post_content.setText(post.getPostContent());

			return convertView;

		}
		
		private class PostFilter extends Filter{

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				
				// Both the query and each post's toString are lowercased, so matching is a
				// case-insensitive substring search over ID, title and content; a post with ID 12
				// and title Hello gives "12: Hello\n..." and matches both "12" and "hello".
				constraint = constraint.toString().toLowerCase(Locale.getDefault());
				FilterResults result = new FilterResults();
				
				// An empty query takes the else branch and returns originalList itself, so
				// clearing the search shows every post again.
				if (constraint != null && constraint.toString().length() > 0){
				
					ArrayList<Post> filteredItems = new ArrayList<Post>();
					int listLength = originalList.size();
					
					for (int i=0; i < listLength; i++){
					
						Post item = originalList.get(i);
						
						if (item.toString().toLowerCase(Locale.getDefault()).contains(constraint)){
							filteredItems.add(item);
						}
					
					}
					result.count = filteredItems.size();
					result.values = filteredItems;
									
				} else {
					
					synchronized (this){
						result.values = originalList;
						result.count = originalList.size();
					}
					
				}
					
				return result;
			
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				
				// The adapter's own contents are replaced by clearing them and adding each result
				// in order, so its count and items line up with newList; notifyDataSetInvalidated
				// then redraws the list.
				newList = (ArrayList<Post>) results.values;
				notifyDataSetChanged();
				clear();
				
				int listLength = newList.size();

				/*
				 * Important part of this adapter when publishing the results to add each item again to the new list 
				 * so the adapter display again is the new list instead of the original list
				 * So the newList will be always the result of filtering and originalList is the list will keep the complete list of posts 
				 */

				for (int i=0; i < listLength; i++){
					add(newList.get(i));
				}

				notifyDataSetInvalidated();
			}
			
		}
	}
}
