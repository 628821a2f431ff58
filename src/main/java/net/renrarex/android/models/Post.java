/*
 * Holds one post's numeric ID, title and content as a plain mutable object, filled through setters
 * when database rows are read and read back by the list and search code.
 */
package net.renrarex.android.models;

public class Post {
	 
	private int _ID;
	private String _post_title;
	private String _post_content;
	
	// Empty constructor
	public Post(){
		
	}
	// Complete Constructor
	public Post(int ID, String post_title, String post_content){
		this._ID = ID;
		this._post_title = post_title;
	    this._post_content = post_content;
	}
	 
	// Constructor without ID
	public Post(String post_title, String post_content){
	    // The ID is left at int's default of 0.
	    this._post_title = post_title;
	    this._post_content = post_content;
	}
	 
    // Getting ID
	public int getID(){
		return this._ID;
	}
	 
    // Setting ID
	public void setID(int ID){
		this._ID = ID;
	}
	 
    // Getting title
	public String getPostTitle(){
		return this._post_title;
	}
	 
    // Setting title
	public void setPostTitle(String post_title){
		this._post_title = post_title;
	}
	 
    // Getting content
	public String getPostContent(){
		return this._post_content;
	}
	 
    // Setting content
	public void setPostContent(String post_content){
		this._post_content = post_content;
	}
	
	public String toString() {
		// Joins the three fields, so ID 7, title Hi and content Body give "7: Hi\nBody"; the
		// search filter matches queries against this whole text.
		return this._ID + ": " + this._post_title + "\n" + this._post_content;
		
	}
}
