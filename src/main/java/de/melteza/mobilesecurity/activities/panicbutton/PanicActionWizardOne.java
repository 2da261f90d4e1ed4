package de.melteza.mobilesecurity.activities.panicbutton;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.intents.GdFragmentActivity;

/**
 * The first step in creating a new panic action: the user chooses its kind (e-mail, location, text
 * message, call) from panic_button_profiles; the second step gets the action with that title.
 */
public class PanicActionWizardOne extends GdFragmentActivity {

    private PanicAction mPanicAction;

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("FINISH".equals(intent.getAction())) {
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPanicAction = getIntent().getParcelableExtra("panicAction");
        final String[] titles = getResources().getStringArray(R.array.panic_button_profiles);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPanicAction.setTitle(getApplicationContext(), titles[position]);
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), PanicActionWizardTwo.class);
                intent.putExtra("panicAction", mPanicAction);
                intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        setContentView(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // register a receiver to finish the activity
        registerReceiver(finishReceiver, new IntentFilter("FINISH"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(finishReceiver);
    }
}
