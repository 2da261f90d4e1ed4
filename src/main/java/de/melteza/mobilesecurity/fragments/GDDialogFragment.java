package de.melteza.mobilesecurity.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

/**
 * The older classes' dialog: an alert dialog held by a support DialogFragment, so it survives
 * the activity's state changes. Built with {@link Builder} like an AlertDialog.
 */
public class GDDialogFragment extends DialogFragment {

	/**
	 * The builder is held only in memory and never written to saved state, so a fragment the
	 * system recreates comes back with it null.
	 */
	private Builder builder;

	/**
	 * The fragment framework needs a public no-argument constructor to recreate the fragment; the
	 * other fields come only from Builder.
	 */
	public GDDialogFragment() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (builder == null) {
			// recreated by the system without its builder: nothing to show
			setShowsDialog(false);
			dismissAllowingStateLoss();
			// A Dialog must still be returned. With showsDialog false it is never shown, and the
			// fragment removes itself.
			return new Dialog(getActivity());
		}
		// The dialog is rebuilt from the builder on every call, so anything set on the builder
		// before showing is what appears.
		AlertDialog.Builder b = new AlertDialog.Builder(builder.context);
		if (builder.title != null) {
			b.setTitle(builder.title);
		}
		if (builder.message != null) {
			b.setMessage(builder.message);
		}
		if (builder.view != null) {
			b.setView(builder.view);
		}
		if (builder.positiveText != null) {
			b.setPositiveButton(builder.positiveText, builder.positiveListener);
		}
		if (builder.negativeText != null) {
			b.setNegativeButton(builder.negativeText, builder.negativeListener);
		}
		if (builder.neutralText != null) {
			b.setNeutralButton(builder.neutralText, builder.neutralListener);
		}
		if (builder.keyListener != null) {
			b.setOnKeyListener(builder.keyListener);
		}
		// An iconId of 0 means no icon.
		if (builder.iconId != 0) {
			b.setIcon(builder.iconId);
		}
		final AlertDialog dialog = b.create();
		// Only a Spannable message gets link handling. The message view exists only once the
		// dialog is shown, so the movement method is set in the show listener.
		if (builder.message instanceof Spannable) {
			// links in a spannable message are followed when tapped
			dialog.setOnShowListener(d -> ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance()));
		}
		// Only touch-outside is set on the dialog here. Cancelable goes to the fragment in
		// create(), and the fragment applies it to its dialog.
		dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// After recreation the builder is null, so the listeners set on the old builder are not
		// called.
		if (builder != null && builder.cancelListener != null) {
			builder.cancelListener.onCancel(dialog);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (builder != null && builder.dismissListener != null) {
			builder.dismissListener.onDismiss(dialog);
		}
	}

	/**
	 * A null text leaves that part out of the dialog. Cancelable and canceledOnTouchOutside both
	 * default to true.
	 */
	public static class Builder {
		private final Context context;
		private CharSequence title;
		private CharSequence message;
		private View view;
		private CharSequence positiveText;
		private CharSequence negativeText;
		private CharSequence neutralText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private DialogInterface.OnClickListener neutralListener;
		private DialogInterface.OnCancelListener cancelListener;
		private DialogInterface.OnKeyListener keyListener;
		private DialogInterface.OnDismissListener dismissListener;
		private int iconId;
		private boolean cancelable = true;
		private boolean canceledOnTouchOutside = true;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Goes on building the given dialog (not shown yet): it takes over what its builder set,
		 * and what is set here is what the dialog shows.
		 */
		public Builder(GDDialogFragment dialog) {
			// The dialog must come from create(), otherwise its builder is null and this throws.
			this(dialog.builder.context);
			Builder b = dialog.builder;
			title = b.title; message = b.message; view = b.view; iconId = b.iconId;
			positiveText = b.positiveText; positiveListener = b.positiveListener;
			negativeText = b.negativeText; negativeListener = b.negativeListener;
			neutralText = b.neutralText; neutralListener = b.neutralListener;
			cancelListener = b.cancelListener; dismissListener = b.dismissListener; keyListener = b.keyListener;
			cancelable = b.cancelable; canceledOnTouchOutside = b.canceledOnTouchOutside;
			// From here on the dialog reads this builder, so later setter calls change it; the old
			// builder is left as it was.
			dialog.builder = this;
		}

		/**
		 * Resource ids are resolved through the context straight away, so the text is fixed at set
		 * time.
		 */
		public Builder setTitle(int titleId) {
			return setTitle(context.getText(titleId));
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(int messageId) {
			return setMessage(context.getText(messageId));
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		/**
		 * This is the same as setMessage. A SpannableString is Spannable, so links in it become
		 * tappable.
		 */
		public Builder setSpannableMessage(SpannableString message) {
			return setMessage(message);
		}

		public Builder setIcon(int iconId) {
			this.iconId = iconId;
			return this;
		}

		public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
			this.dismissListener = listener;
			return this;
		}

		public Builder setView(View view) {
			this.view = view;
			return this;
		}

		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			return setPositiveButton(context.getText(textId), listener);
		}

		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			return setNegativeButton(context.getText(textId), listener);
		}

		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
			return setNeutralButton(context.getText(textId), listener);
		}

		public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
			this.neutralText = text;
			this.neutralListener = listener;
			return this;
		}

		public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
			this.cancelListener = listener;
			return this;
		}

		public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
			this.keyListener = listener;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setCanceledOnTouchOutside(boolean cancel) {
			this.canceledOnTouchOutside = cancel;
			return this;
		}

		/**
		 * The builder is kept by reference, so later setters still take effect before showing.
		 * Cancelable is the exception: it is copied here.
		 */
		public GDDialogFragment create() {
			GDDialogFragment fragment = new GDDialogFragment();
			fragment.builder = this;
			fragment.setCancelable(cancelable);
			return fragment;
		}
	}
}
