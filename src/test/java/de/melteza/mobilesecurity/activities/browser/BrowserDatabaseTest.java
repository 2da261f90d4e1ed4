package de.melteza.mobilesecurity.activities.browser;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The built-in browser keeps its bookmarks and history in one table, told apart by type. */
@RunWith(RobolectricTestRunner.class)
public class BrowserDatabaseTest {

    /**
     * Builds an entry with the current date; id 0 is used for new entries below.
     */
    private static UrlBean url(int id, int type, String url, String title) {
        UrlBean bean = new UrlBean();
        bean.setId(id);
        bean.setType(type);
        bean.setUrl(url);
        bean.setTitle(title);
        bean.setDate(new Date());
        return bean;
    }

    @Test
    public void entriesAreListedByTypeAndSavingAnEntryWithItsIdReplacesIt() {
        Context context = ApplicationProvider.getApplicationContext();
        BrowserDatabase db = new BrowserDatabase(context);
        // Two id-0 bookmarks give two rows, so id 0 always adds a row.
        db.addUrlToDB(url(0, 1, "https://example.org", "Example"));
        // An apostrophe in the URL and title checks that quotes are stored unchanged.
        db.addUrlToDB(url(0, 1, "https://example.com/it's", "It's"));
        db.addUrlToDB(url(0, 2, "https://example.net", "History"));

        // Type 1 holds bookmarks and type 2 history.
        List<UrlBean> bookmarks = db.fillArrayListWithUrls(1);
        assertEquals(2, bookmarks.size());
        assertEquals(1, db.fillArrayListWithUrls(2).size());

        // Saving with an existing id replaces that row: the count stays 2 and the edited entry
        // keeps first place.
        UrlBean edited = url(bookmarks.get(0).getId(), 1, "https://example.org/new", "Renamed");
        db.addUrlToDB(edited);
        bookmarks = db.fillArrayListWithUrls(1);
        assertEquals(2, bookmarks.size());
        assertEquals("Renamed", bookmarks.get(0).getTitle());
        assertEquals("https://example.org/new", bookmarks.get(0).getUrl());
        assertEquals("It's", bookmarks.get(1).getTitle());
    }
}
