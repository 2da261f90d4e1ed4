package de.melteza.mobilesecurity.activities.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;

/**
 * The call filter's list, started by its intent: it lists the filter groups of the current call
 * filter configuration; a group's row opens the group's contact selection.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterListActivityTest {

    @Test
    public void theConfigurationsGroupsAreListedAndARowOpensItsContactSelection() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        String config = new MobileSecurityPreferences(app).getCallfilterConfig();
        FilterGroup work = new FilterGroup("Work", config, 0L, 86400000L, "1111111", true, true);
        work.setIsIncoming(true);
        work.insertIntoDB(app);

        FilterListActivity activity = Robolectric.buildActivity(FilterListActivity.class,
                new Intent(app, FilterListActivity.class).putExtra("title", "Call filter")).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10); // the loader reads the database off the main thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Work", ((TextView) row.findViewById(R.id.textViewTitle)).getText().toString());

        row.performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(NewFilterActivity.class.getName(), edit.getComponent().getClassName());
        FilterGroup group = edit.getParcelableExtra("filterGroup");
        assertEquals("Work", group.getName());

        NewFilterActivity selection = Robolectric.buildActivity(NewFilterActivity.class, edit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(selection.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }

    private static FilterListActivity startWithGroupsLoaded(Application app, int count) throws Exception {
        FilterListActivity activity = Robolectric.buildActivity(FilterListActivity.class,
                new Intent(app, FilterListActivity.class).putExtra("title", "Call filter")).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        for (int i = 0; i < 200 && list.getAdapter().getCount() < count; i++) {
            Thread.sleep(10); // the loader reads the database off the main thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, list.getAdapter().getCount());
        return activity;
    }

    @Test
    public void theShownRowsStayBoundWhileTheLoaderReloads() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        String config = new MobileSecurityPreferences(app).getCallfilterConfig();
        new FilterGroup("Work", config, 0L, 86400000L, "1111111", true, true).insertIntoDB(app);
        FilterListActivity activity = startWithGroupsLoaded(app, 1);
        FilterListFragment fragment = (FilterListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.filter_list_fragment);

        // the reload's background work, as each resume starts it, while the list is drawn
        ((AsyncTaskLoader<?>) LoaderManager.getInstance(fragment).getLoader(0)).loadInBackground();
        ListView list = activity.findViewById(android.R.id.list);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Work", ((TextView) row.findViewById(R.id.textViewTitle)).getText().toString());
    }
}
