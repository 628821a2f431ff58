/*
 * Static helpers shared by the activities. cleanPostContent reshapes post text for Html.fromHtml,
 * and l() maps the device's default language to a locale code. openPostURL and openURL wrap an
 * address in an ACTION_VIEW intent and start it from the given Context, with openPostURL building
 * its address from a post ID plus l().
 */
package net.renrarex.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;
import java.util.regex.Pattern;

public class Utils {
	
	 /**
	  * The bracket pattern matches case-insensitively and tolerates attributes, but "." excludes
	  * newlines, so blocks that span lines stay untouched. Because blocks run first, "a\n[tasughlt
	  * x]b[/tasughlt]" becomes "a<br /><br />b<br />".
	  */
	 public static String cleanPostContent(String stringText){
		 
		 // 1- breaks around tasughlt blocks
		 // 2- new lines to breaks
		 // 3- tabbed space
		 
		 stringText = Pattern.compile("\\[tasughlt.*?\\](?:(.+?)?\\[\\/tasughlt\\])", Pattern.CASE_INSENSITIVE).matcher(stringText).replaceAll("<br />$1<br />")
		              .replaceAll("(\r\n|\n)", "<br />")
		              .replaceAll("\\t", "")
		              .replaceAll("<strong>Tasniremt:</strong>","<br /><em>Tasniremt:</em>")
		              .replaceAll("<strong>Imedyaten:</strong>","<br /><em>Imedyaten:</em>")
		              .replaceAll("<strong>Addad amaruz:</strong>","<br /><em>Addad amaruz:</em><br />")
		              ;
		 
		 return stringText;
	 }
	
	 public static void openPostURL(int ID ,Context currentActivity){
		
			String postID = Integer.toString(ID);
			// For ID 42 on a French device this gives ?p=42&l=fr_FR.
			String gotoURL = "http://www.lexicon.example/?p="+postID+"&l="+Utils.l();
			Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( gotoURL) );
			currentActivity.startActivity(browse);
	     
	 }

	 public static void openURL(String gotoURL ,Context currentActivity){
			Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( gotoURL) );
			currentActivity.startActivity(browse);
	  
	 }
	 // Maps the device language to the site's locale parameter, French by default.
	 public static String l(){
		 String l = "fr_FR";
		 String currentLang = Locale.getDefault().getLanguage();
		    
		    // Only the language part is compared, so fr_CA and fr_FR both yield fr_FR, and Arabic
		    // of any region yields ar_MA.
		    if(currentLang.equals("fr"))              l= "fr_FR";
		    else if(currentLang.equals("ar"))         l= "ar_MA";
		    
		   return l;  
	 }
	
}
