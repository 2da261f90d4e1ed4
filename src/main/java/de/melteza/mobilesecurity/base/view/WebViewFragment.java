package de.melteza.mobilesecurity.base.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.melteza.mobilesecurity.databinding.FragmentWebviewBinding;

/**
 * Shows one web page (the url handed to newInstance) in a WebView, with a loading bar while the
 * page loads. Written from its callers (PurchaseActivity.openWebView) and its layout binding
 * FragmentWebviewBinding.
 */
public class WebViewFragment extends Fragment {

    private static final String ARG_URL = "url";

    private FragmentWebviewBinding binding;

    /**
     * The url goes into the arguments so it survives the fragment being recreated.
     */
    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentWebviewBinding.inflate(inflater, container, false);
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Page callbacks can still arrive after onDestroyView has cleared the binding;
                // then they are skipped.
                if (binding != null) {
                    binding.webViewLoadingBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (binding != null) {
                    binding.webViewLoadingBar.setVisibility(View.GONE);
                }
            }
        });
        // requireArguments throws if the fragment was made without newInstance.
        binding.webView.loadUrl(requireArguments().getString(ARG_URL));
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Cleared so the fragment holds no views once its view is destroyed.
        binding = null;
        super.onDestroyView();
    }
}
