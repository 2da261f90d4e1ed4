/*
 * Shows a disclosure screen asking the user to enable an accessibility service, with the app name
 * filled into its text. Continue opens the system accessibility settings, and reject pops this
 * fragment off the activity's back stack. Each time the fragment resumes, including on return from
 * settings, it checks whether the service is enabled and pops itself if so. The view binding
 * exists only between onCreateView and onDestroyView.
 */
package de.melteza.webprotection.protection.view;

import de.melteza.mobilesecurity2.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.melteza.webprotection.AccessibilityChecker;
import de.melteza.webprotection.AccessibilityInformation;
import de.melteza.webprotection.WebProtectionPreferences;
import de.melteza.webprotection.databinding.FragmentAccessibilityDisclosureBinding;

public class AccessibilityDisclosureFragment extends Fragment {
    private FragmentAccessibilityDisclosureBinding binding = null;

    public static AccessibilityDisclosureFragment newInstance() {
        return new AccessibilityDisclosureFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The text and listener setup below both need the binding, so it has to be assigned before
        // they run.
        binding = FragmentAccessibilityDisclosureBinding.inflate(getLayoutInflater());
        addAppNameToTexts();
        addListeners();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checking here rather than in onCreateView catches the user coming back from the settings
        // screen after enabling the service.
        checkIfAccessibilityIsGiven();
    }

    private void checkIfAccessibilityIsGiven() {
        AccessibilityChecker accessibilityChecker = new AccessibilityChecker();
        if (accessibilityChecker.isServiceEnabled(new AccessibilityInformation(requireContext()))) {
            finishFragment();
        }
    }

    private void addAppNameToTexts() {
        if (binding != null) {
            String appName = new WebProtectionPreferences(requireContext()).getAppName();
            binding.tvInfoServer.setText(getString(R.string.information_server, appName));
        }
    }

    private void addListeners() {
        if (binding != null) {
            binding.btnContinueAccessibility.setOnClickListener(view -> showAccessibilityServiceSettings());
            binding.btnReject.setOnClickListener(view -> finishFragment());
        }
    }

    /**
     * Pops whatever transaction is on top of the back stack, and does nothing while the fragment
     * is detached from an activity.
     */
    private void finishFragment() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    private void showAccessibilityServiceSettings() {
        Context context = getActivity();
        if (context != null) {
            context.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the destroyed views so the fragment object no longer holds them
        // after its view is gone.
        binding = null;
    }
}
