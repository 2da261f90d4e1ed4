/*
 * Screen that shows the filter list layout, takes its title from the "title" intent extra and
 * offers up navigation that simply finishes it. On creation it records its own package and its
 * caller's package in MyUtil.lastOpenedActivities, and back presses pass through
 * MyUtil.checkOpenedBySecureChat first.
 */
package de.melteza.mobilesecurity.activities.filter;

import android.os.Bundle;
import android.view.MenuItem;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.materialdesign.GdToolbarActivity;
import de.melteza.mobilesecurity.util.MyUtil;

public class FilterListActivity extends GdToolbarActivity
{
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_list_activity);
        setTitle(getIntent().getStringExtra("title"));
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setIcon(R.drawable.actionbar_icon_gdata);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Two entries are added on each creation; the caller entry is an empty string when the
        // activity was not started for a result, because getCallingActivity then returns null.
        MyUtil.lastOpenedActivities.add(getComponentName().getPackageName());
        MyUtil.lastOpenedActivities.add(getCallingActivity() != null ? getCallingActivity().getPackageName() : "");
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        // The home item is the up arrow enabled in onCreate.
        if (menuItem.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
    
    @Override
    public void onBackPressed()
    {
        // Runs before the default back handling finishes this activity.
        MyUtil.checkOpenedBySecureChat(this);
        super.onBackPressed();
    }
}
