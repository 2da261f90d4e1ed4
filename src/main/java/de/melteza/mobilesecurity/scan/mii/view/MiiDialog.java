/*
 * Dialog fragment that shows an HTML text with deny and accept buttons, following a
 * view-presenter-interactor split. newInstance stores four display flags in the fragment
 * arguments. onCreateView inflates the layout, wires the buttons and builds a MiiDialogPresenter
 * backed by a ScanPreferences-based interactor. It then lets the presenter decide whether the
 * title and the do-not-show-again option are visible. Button clicks go to the presenter first,
 * which saves the choice and calls back dismissDialog, and only then to the optional completion
 * callback.
 */
package de.melteza.mobilesecurity.scan.mii.view;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;

import de.melteza.mobilesecurity.base.view.BaseDialogFragment;
import de.melteza.mobilesecurity.databinding.FragmentDialogMiiBinding;
import de.melteza.mobilesecurity.scan.ScanPreferences;
import de.melteza.mobilesecurity.util.ResourceUtilities;
import de.melteza.mobilesecurity2.R;

import org.joda.time.DateTime;

public class MiiDialog extends BaseDialogFragment implements IMiiDialogView {

    /**
     * Argument keys. When an argument is missing, information screen and immersive mode default to
     * false, while title and checkbox default to true.
     */
    private static final String IS_INFORMATION_SCREEN = "IS_INFORMATION_SCREEN";
    private static final String IS_SHOW_TITLE = "IS_SHOW_TITLE";
    private static final String IS_SHOW_AGAIN_CHECKBOX = "IS_SHOW_AGAIN_CHECKBOX";
    private static final String ARG_SHOW_IN_IMMERSIVE = "ARG_SHOW_IN_IMMERSIVE";

    private FragmentDialogMiiBinding binding;

    /**
     * Passed only through the constructor, not the arguments bundle. A fragment the system
     * recreates through the no-argument constructor therefore has a null callback, which is why
     * both click handlers check for null.
     */
    private final OnMiiDialogCompleted onCompleteCallback;
    private IMiiDialogPresenter presenter;

    public MiiDialog() {
        this(null);
    }

    public MiiDialog(final OnMiiDialogCompleted onCompleteCallback) {
        this.onCompleteCallback = onCompleteCallback;
    }

    /**
     * Example: newInstance(true, false, false, false, cb) stores true/false/false/false. The
     * presenter then hides the title, and the checkbox stays hidden because this is an information
     * screen.
     */
    public static MiiDialog newInstance(final boolean isInformationScreen, final boolean isDisplayTitle, final boolean isDisplayShowAgainCheckbox, final boolean shouldShowInImmersive, final OnMiiDialogCompleted onCompleteCallback) {
        final Bundle args = new Bundle();
        args.putBoolean(IS_INFORMATION_SCREEN, isInformationScreen);
        args.putBoolean(IS_SHOW_TITLE, isDisplayTitle);
        args.putBoolean(IS_SHOW_AGAIN_CHECKBOX, isDisplayShowAgainCheckbox);
        args.putBoolean(ARG_SHOW_IN_IMMERSIVE, shouldShowInImmersive);

        final MiiDialog fragment = new MiiDialog(onCompleteCallback);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDialogMiiBinding.inflate(inflater, container, false);
        binding.btnDeny.setOnClickListener(view -> onDeny());
        binding.btnAccept.setOnClickListener(view -> onAccept());
        binding.tvContent.setText(getMiiText());

        // The presenter must be created after the binding is inflated, because onStart calls back
        // hideTitle and showDoNotShowAgainOption, which read binding views.
        final IMiiDialogInteractor interactor = new MiiDialogInteractor(new ScanPreferences(requireContext()));
        presenter = new MiiDialogPresenter(this, interactor);

        presenter.onStart(isInformationScreen(), isDisplayTitle(), isDisplayShowAgainCheckbox());

        // Copies the host activity's system UI visibility flags onto the dialog window, so the
        // dialog does not bring back bars the activity hid; skipped if the dialog, its window or
        // the activity is missing.
        if (shouldShowInImmersive() && getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
        }

        return binding.getRoot();
    }

    private boolean isInformationScreen() {
        final Bundle args = getArguments();
        return args != null && args.getBoolean(IS_INFORMATION_SCREEN, false);
    }

    /**
     * Unlike the information-screen flag, a missing bundle counts as true here, so a fragment
     * built without arguments shows its title and may show the checkbox.
     */
    private boolean isDisplayTitle() {
        final Bundle args = getArguments();
        return args == null || args.getBoolean(IS_SHOW_TITLE, true);
    }

    private boolean isDisplayShowAgainCheckbox() {
        final Bundle args = getArguments();
        return args == null || args.getBoolean(IS_SHOW_AGAIN_CHECKBOX, true);
    }

    private boolean shouldShowInImmersive() {
        final Bundle args = getArguments();
        return args != null && args.getBoolean(ARG_SHOW_IN_IMMERSIVE, false);
    }

    /**
     * The checkbox state is read at click time and decides whether the dialog is shown again; the
     * callback receives false for deny and true for accept.
     */
    private void onDeny() {
        presenter.onDeny(binding.cbDoNotShowAgain.isChecked());
        if (onCompleteCallback != null) {
            onCompleteCallback.onDialogComplete(false);
        }
    }

    private void onAccept() {
        presenter.onAccept();
        if (onCompleteCallback != null) {
            onCompleteCallback.onDialogComplete(true);
        }
    }

    private Spanned getMiiText() {
        final Context context = getActivity();

        // Without an attached activity the text view gets empty content instead of the resource.
        if (context == null) {
            return new SpannableStringBuilder()
                    .append("");
        }

        // Both placeholders are passed to replaceAll, so they are treated as regular expressions.
        // The year becomes the current calendar year as text, and the app name placeholder becomes
        // the app name string.
        final String yearPlaceholder = getString(R.string._year_placeholder);
        final String disclaimer = ResourceUtilities.readRawResource(context, R.raw.mii_information)
                .replaceAll(yearPlaceholder, DateTime.now().year().getAsString())
                .replaceAll(context.getString(R.string._app_name_placeholder), context.getString(R.string._app_name));

        // Flag value 0 selects the legacy HTML parsing mode.
        return HtmlCompat.fromHtml(disclaimer, 0);
    }

    @Override
    public void dismissDialog() {
        // As an information screen the fragment is closed by sending a back press through the
        // activity's dispatcher instead of dismiss; if no activity is attached, nothing happens.
        if (isInformationScreen()) {
            final ComponentActivity activity = getActivity();

            if (activity != null) {
                activity.getOnBackPressedDispatcher().onBackPressed();
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void showDoNotShowAgainOption() {
        binding.cvDoNotShowAgain.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTitle() {
        binding.tvTitle.setVisibility(View.GONE);
    }

    public interface OnMiiDialogCompleted {
        void onDialogComplete(final boolean isAccepted);
    }
}
