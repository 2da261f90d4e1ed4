package de.melteza.mobilesecurity.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The README's start command: starts the app from its manifest under Robolectric (the manifest's
 * application, then the launcher activity, or the activity or deep link named by -Dstart) and
 * prints what the screen shows. An activity that hands over to another one and finishes is
 * followed. Its name ends in no test suffix, so the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // An empty value means the launcher activity. A value containing "://" is a deep link.
        // Anything else is taken as an activity class name.
        String start = System.getProperty("start", "").trim();
        Intent intent = startIntent(start);
        System.out.println("Application: " + ApplicationProvider.getApplicationContext().getClass().getName());
        Activity activity = launch(intent);
        // At most five hand-overs are followed, so activities that start each other cannot loop
        // forever.
        for (int hops = 0; hops < 5; hops++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An activity that started another but stays open is the screen that gets printed.
            if (next == null || !activity.isFinishing()) {
                break;
            }
            System.out.println(activity.getClass().getName() + " handed over and finished.");
            activity = launch(next);
        }
        print(activity);
    }

    private static Intent startIntent(String start) throws ClassNotFoundException {
        android.content.Context context = ApplicationProvider.getApplicationContext();
        if (start.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
            return resolved(main, "no launcher activity in the manifest");
        }
        if (start.contains("://")) {
            // With BROWSABLE added, only activities whose filter declares that category match, as
            // when a browser opens a link.
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(start)).addCategory(Intent.CATEGORY_BROWSABLE);
            return resolved(view, "no activity of the manifest takes " + start);
        }
        // Class.forName throws ClassNotFoundException for an unknown name, which ends the run.
        return new Intent(context, Class.forName(start));
    }

    private static Intent resolved(Intent intent, String error) {
        List<ResolveInfo> found = ApplicationProvider.getApplicationContext().getPackageManager()
                .queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            throw new IllegalArgumentException(error);
        }
        // When several activities match, the first one wins. The copy keeps action, data and
        // categories and names that activity, since launch reads the class from the component.
        return new Intent(intent).setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("Starting " + type.getName() + (intent.getData() != null ? " with " + intent.getData() : ""));
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Work that onCreate or onResume posted runs before the screen is read.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void print(Activity activity) {
        System.out.println("Screen of " + activity.getClass().getName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "  ");
        // Only the latest dialog is printed, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = describe(view);
        if (line != null) {
            System.out.println(indent + line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children keep the same indent, so the output is a flat list, not a tree.
                print(group.getChildAt(i), indent);
            }
        }
    }

    private static String describe(View view) {
        String state = (view.isEnabled() ? "" : " disabled")
                + (view instanceof Checkable ? (((Checkable) view).isChecked() ? " checked" : " unchecked") : "");
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            return "[input" + state + "] \"" + edit.getText() + "\"" + (edit.getHint() != null ? " hint: " + edit.getHint() : "");
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Clickable or checkable TextViews count as controls. An empty plain text is dropped;
            // an empty control is still listed.
            boolean control = view.isClickable() || view instanceof Checkable;
            if (text.getText().length() == 0 && !control) {
                return null;
            }
            return (control ? "[" + view.getClass().getSimpleName() + state + "] " : "") + text.getText();
        }
        if (view instanceof ImageView && view.getContentDescription() != null) {
            return "[image] " + view.getContentDescription();
        }
        return null;
    }
}
