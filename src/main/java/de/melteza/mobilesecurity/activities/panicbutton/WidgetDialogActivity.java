/*
 * Shows a five-second countdown dialog that is opened for a panic widget. It sends that widget's
 * click broadcast to PanicButtonProviderSmall right away. A background task ticks once per second,
 * and a Handler on the main thread updates the number and closes the dialog when it reaches zero.
 * The close button sets the static IS_STOPPED flag, which the task checks before each tick. If
 * WIDGET_THREAD_IS_RUNNING is already set, the activity just closes.
 */
package de.melteza.mobilesecurity.activities.panicbutton;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.melteza.logging.Log;
import de.melteza.logging.logenums.FlowName;
import de.melteza.mobilesecurity.R;

public class WidgetDialogActivity extends FragmentActivity {
  public static final long A_SECOND_IN_MS = 1000;
  public static boolean IS_STOPPED = false;
  public static int DURATION = 5;
  public static int WIDGET_ID;
  public static boolean WIDGET_THREAD_IS_RUNNING = false;
  private TextView textViewMessage;
  private int countdown = 0;
  private Button close_button;

  /**
   * Created with the activity on the main thread, so text updates run there. With DURATION 5, the
   * fifth increment shows 0 and finishes the activity.
   */
  Handler refreshGui = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (textViewMessage != null) {
        textViewMessage.setText("" + (DURATION - countdown));
        if (DURATION - countdown == 0) {
          finish();
        }
      }
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(getString(R.string.panic_button_dialog_title));
    setContentView(R.layout.widget_dialog);
    if (!WIDGET_THREAD_IS_RUNNING) {
      // The starting intent must carry extras that include "widgetId".
      WIDGET_ID = getIntent().getExtras().getInt("widgetId");
      IS_STOPPED = false;
      countdown = 0;
      Intent clickIntent = new Intent(getApplicationContext(), PanicButtonProviderSmall.class);
      // The action string ends with the widget id, so each widget's broadcast is distinct.
      clickIntent.setAction("de.melteza.mobilesecurity.activities.panicbutton_red.CLICKED_" + String.valueOf(WIDGET_ID));
      PendingIntent contentIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, clickIntent, PendingIntent.FLAG_IMMUTABLE);
      GuiRefresherTask task = new GuiRefresherTask();
      // The countdown starts before the broadcast is sent and before the layout is wired up.
      task.execute();
      try {
        contentIntent.send(getApplicationContext(), 0, clickIntent);
      } catch (PendingIntent.CanceledException e) {
        Log.error("Sending contentIntent failed: ", FlowName.CORE, e, getClass().getName());
      }
      createGui();
    }
    else
    {
      finish();
    }
  }

  private void createGui() {
    close_button = (Button) findViewById(R.id.button1);
    close_button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        cancelButton();
      }
    });
    textViewMessage = (TextView) findViewById(R.id.textView3);
    // Shows the full duration before the first tick arrives.
    textViewMessage.setText("" + DURATION);
  }

  private void cancelButton() {
    // The task checks this flag at the start of each iteration, so it stops after the current
    // second.
    IS_STOPPED = true;
    finish();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Any pause closes the dialog but leaves IS_STOPPED unchanged.
    finish();
  }

  @Override
  public void onBackPressed() {
    // override of back press; do nothing
  }

  private class GuiRefresherTask extends AsyncTask<String, Void, String> {
    @Override
    protected String doInBackground(String... arg0) {
      // Each iteration refreshes, sleeps one second, increments countdown and refreshes again, so
      // DURATION iterations count down to zero.
      for (int i = 0; i < DURATION; i++) {
        if (IS_STOPPED) break;
        refreshGui.sendEmptyMessage(0);
        try {
          Thread.sleep(A_SECOND_IN_MS);
        } catch (InterruptedException e) {
          // An interruption only clears the interrupt flag, and the tick still counts.
          Thread.interrupted();
        }
        countdown++;
        refreshGui.sendEmptyMessage(0);
      }
      return "";
    }

    @Override
    protected void onPreExecute() {
      //wird auf dem UI Thread ausgefuehrt, bevor der Thread beginnt
    }

    @Override
    protected void onPostExecute(String result) {
      // wird auf dem UI Thread ausgefuehrt, nachdem der Thread endet.
      // result ist dabei das return value aus doInBackground()
    }

    @Override
    protected void onProgressUpdate(Void... nichts) {
      // wird auf dem UI Thread ausgefuehrt, wenn publishProgress() aufgerufen
      // wird
    }
  }
}
