/*
 * Serves recent search queries as suggestions by configuring the platform provider with a fixed
 * authority and mode.
 */
package com.elrevel.viewer;

import android.content.SearchRecentSuggestionsProvider;

public class ElreVelSuggestions extends SearchRecentSuggestionsProvider {
   public final static String AUTHORITY = "com.elrevel.viewer.ElreVelSuggestions";
   /**
    * This mode saves only the query text, without a second description line.
    */
   public final static int MODE = DATABASE_MODE_QUERIES;

   public ElreVelSuggestions() {
       setupSuggestions(AUTHORITY, MODE);
   }
}
