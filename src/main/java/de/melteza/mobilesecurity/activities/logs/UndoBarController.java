package de.melteza.mobilesecurity.activities.logs;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

/**
 * The bar shown after deleting log entries: it tells what was done and offers to undo it until it
 * hides (after a few seconds, or when the list changes). A tap on the bar undoes; hiding it
 * without an undo confirms (redo listener).
 */
public class UndoBarController {

	/** The user asked to undo the action the bar was shown for. */
	public interface UndoListener {
		void onUndo(Parcelable token);
	}

	/** The bar went away without an undo: the action stands. */
	public interface RedoListener {
		void onRedo();
	}

	private static final long HIDE_DELAY_MS = 5000;

	private final View barView;
	private final UndoListener undoListener;
	private final RedoListener redoListener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			hideUndoBar(false);
		}
	};
	private Parcelable undoToken;
	private boolean active;

	public UndoBarController(View barView, UndoListener undoListener, RedoListener redoListener) {
		this.barView = barView;
		this.undoListener = undoListener;
		this.redoListener = redoListener;
		if (barView != null) {
			barView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					handler.removeCallbacks(hideRunnable);
					active = false;
					view.setVisibility(View.GONE);
					UndoBarController.this.undoListener.onUndo(undoToken);
				}
			});
			barView.setVisibility(View.GONE);
		}
	}

	public boolean getIsUndoBarActive() {
		return active;
	}

	/** Shows the bar with message; immediate skips any animation. */
	public void showUndoBar(boolean immediate, CharSequence message, Parcelable token) {
		undoToken = token;
		active = true;
		if (barView != null) {
			if (barView instanceof TextView) {
				((TextView) barView).setText(message);
			}
			barView.setVisibility(View.VISIBLE);
		}
		handler.removeCallbacks(hideRunnable);
		handler.postDelayed(hideRunnable, HIDE_DELAY_MS);
	}

	/** Hides the bar; the action it offered to undo stands. */
	public void hideUndoBar(boolean immediate) {
		handler.removeCallbacks(hideRunnable);
		boolean wasActive = active;
		active = false;
		undoToken = null;
		if (barView != null) {
			barView.setVisibility(View.GONE);
		}
		if (wasActive) {
			redoListener.onRedo();
		}
	}
}
