/*
 * Drives the crash report activity under Robolectric. Each test either lets a real uncaught
 * exception reach the activity's start intent through the app's Sentry setup, or builds that
 * intent itself with a Gson-serialised SentryEvent. It then presses a dialog button and checks
 * what CorePreferences holds and which work is queued under CrashReportSendWorker's class name as
 * tag. setUp must run first, so that WorkManager exists with a synchronous executor and holds no
 * earlier work, because sendWork counts every entry with that tag.
 */
package de.melteza.mobilesecurity.crashreporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.utils.SynchronousExecutor;

import com.google.gson.Gson;

import de.melteza.mobilesecurity.base.CorePreferences;

import io.sentry.SentryEvent;
import io.sentry.protocol.Message;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The crash report screen that SentryInteractor opens after a crash asks before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportActivityTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = ApplicationProvider.getApplicationContext();
        // WorkManager stays initialised for the whole sandbox; each test starts with no work.
        if (!WorkManager.isInitialized()) {
            // A SynchronousExecutor runs WorkManager's own tasks on the calling thread, so the
            // queued state can be read right after the click without waiting.
            WorkManager.initialize(context,
                    new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        }
        // Cancelling alone leaves cancelled entries visible to getWorkInfosByTag; pruneWork on the
        // next line removes finished ones. Both block on get(), so the cleanup is complete before
        // the test body runs.
        WorkManager.getInstance(context).cancelAllWork().getResult().get();
        WorkManager.getInstance(context).pruneWork().getResult().get();
    }

    /**
     * Serialises an event whose formatted message is crashMessage, starts the activity with it and
     * returns the dialog it shows. setup() runs create, start and resume, so the dialog is
     * expected to exist by then.
     */
    private AlertDialog openReportFor(String crashMessage) {
        SentryEvent event = new SentryEvent();
        Message message = new Message();
        message.setFormatted(crashMessage);
        event.setMessage(message);
        // The extra as SentryInteractor.showCrashReportingDialog puts it.
        Intent intent = new Intent(context, CrashReportActivity.class)
                .putExtra("sentryEvent", new Gson().toJson(event));
        Robolectric.buildActivity(CrashReportActivity.class, intent).setup();
        // getLatestDialog returns the most recently shown dialog in the sandbox; the cast expects
        // a platform AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Returns every work entry tagged with the worker's class name, whatever its state; get()
     * blocks on the future.
     */
    private List<WorkInfo> sendWork() throws Exception {
        return WorkManager.getInstance(context)
                .getWorkInfosByTag(CrashReportSendWorker.class.getName()).get();
    }

    @Test
    public void anUncaughtExceptionOpensTheReportOfItsCrash() throws Exception {
        // App set up Sentry at its start; a crash on another thread reaches its beforeSend.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crashed after the start");
        });
        // join waits until the thread has died, so its uncaught exception has been handled before
        // the main looper is idled to run whatever that handling posted.
        crashing.start();
        crashing.join();
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity pops the oldest recorded start; if nothing was started it returns
        // null and getComponent fails the test.
        Intent report = shadowOf((android.app.Application) context).getNextStartedActivity();
        assertEquals(CrashReportActivity.class.getName(), report.getComponent().getClassName());
        Robolectric.buildActivity(CrashReportActivity.class, report).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A thrown exception lands in the event's exception list, not its message, so the text is
        // read from the first exception's value.
        SentryEvent event = new SentryInteractor().getDeserializedSentryEvent(report.getStringExtra("sentryEvent"));
        assertEquals("crashed after the start", event.getExceptions().get(0).getValue());
    }

    @Test
    public void sendStoresTheApprovedReportWithTheUsersNoteAndQueuesItsSending() throws Exception {
        AlertDialog dialog = openReportFor("boom");
        // The note field is found by walking the dialog's view tree, since the test does not look
        // it up by id.
        firstEditText(dialog.getWindow().getDecorView()).setText("opened the scan");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String stored = new CorePreferences(context).getSentryEventString();
        SentryEvent approved = new SentryInteractor().getDeserializedSentryEvent(stored);
        assertEquals("boom", approved.getMessage().getFormatted());
        // The approval is kept as extras, "true" for sendEvent and the typed note for message, so
        // both are compared as strings.
        assertEquals("true", approved.getExtra("sendEvent"));
        assertEquals("opened the scan", approved.getExtra("message"));
        // Exactly one entry is expected, which relies on setUp having removed the work of earlier
        // tests.
        assertEquals(1, sendWork().size());
    }

    @Test
    public void sendWithoutAStoredReportClosesAndSendsNothing() throws Exception {
        // Started again without its extra, e.g. from the recent apps list.
        Robolectric.buildActivity(CrashReportActivity.class,
                new Intent(context, CrashReportActivity.class)).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // With no extra there is no event to approve, so the stored string stays empty and no send
        // work is queued.
        assertEquals("", new CorePreferences(context).getSentryEventString());
        assertTrue(sendWork().isEmpty());
    }

    @Test
    public void cancelSendsNothing() throws Exception {
        AlertDialog dialog = openReportFor("boom");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", new CorePreferences(context).getSentryEventString());
        assertTrue(sendWork().isEmpty());
    }

    /**
     * Depth-first in child index order: returns the view itself if it is an EditText, else the
     * first match among its descendants, or null when the tree holds none.
     */
    private static EditText firstEditText(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
