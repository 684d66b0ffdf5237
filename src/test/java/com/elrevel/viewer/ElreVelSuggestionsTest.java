/*
 * Tests ElreVelSuggestions by going through the platform's own paths, as the app and its search
 * box would. Queries are written through SearchRecentSuggestions with save, then read back through
 * a ContentResolver query with suggest, and column collects one column from the result. Each save
 * must finish before the next query runs, or the results would not be fixed.
 */
package com.elrevel.viewer;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class ElreVelSuggestionsTest {

    private final SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
            RuntimeEnvironment.getApplication(), ElreVelSuggestions.AUTHORITY, ElreVelSuggestions.MODE);

    /** Saves as an app does, and waits for the background write. */
    private void save(String query) throws Exception {
        suggestions.saveRecentQuery(query, null);
        // waitForSave is private, so it is reached by reflection; saveRecentQuery writes on a
        // background thread, and without waiting a query could run before the row exists.
        Method waitForSave = SearchRecentSuggestions.class.getDeclaredMethod("waitForSave");
        waitForSave.setAccessible(true);
        waitForSave.invoke(suggestions);
        // Moving the clock one second on gives each save a later date, so sorting newest first has
        // a set order.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    /** Asks the provider for suggestions as the search box does. */
    private Cursor suggest(String typed) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse("content://" + ElreVelSuggestions.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        // The provider takes the typed text from the first selection argument.
        return resolver.query(uri, null, null, new String[] {typed}, null);
    }

    private static List<String> column(Cursor cursor, String name) {
        List<String> values = new ArrayList<>();
        int index = cursor.getColumnIndexOrThrow(name);
        while (cursor.moveToNext()) {
            values.add(cursor.getString(index));
        }
        // The cursor is closed after reading, so a caller cannot read it again.
        cursor.close();
        return values;
    }

    @Test
    public void savedQueriesComeBackAsOneLineSuggestionsMatchingTheTypedText() throws Exception {
        save("chess");
        save("checkers");
        save("go");
        // Saving chess again replaces its row instead of adding a second one, so it is returned
        // once, ahead of checkers.
        save("chess");

        Cursor cursor = suggest("che");
        // -1 means the provider has no second text line.
        assertEquals(-1, cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_2));
        assertEquals(Arrays.asList("chess", "checkers"), column(cursor, SearchManager.SUGGEST_COLUMN_TEXT_1));
    }

    @Test
    public void clearingTheHistoryLeavesNoSuggestion() throws Exception {
        save("chess");
        suggestions.clearHistory();

        // Empty text matches every saved query, so zero rows means the history is gone.
        assertEquals(0, suggest("").getCount());
    }
}
