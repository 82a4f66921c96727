/*
 * Shows an image search for the shared lookup word in a WebView. onCreateView binds the views,
 * sets baseUrl and calls loadQuery, which switches between the WebView and a no-network message,
 * configures the WebView and loads baseUrl plus the encoded word, with the progress bar tied to
 * the page load.
 */
package com.valnotor.screentranslate.translate.word;

import app.util.LanguageHelper;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valnotor.screentranslate.R;

public class ImageMeanFragment extends Fragment {
    public View rootView;
    public WebView  webView;
    public ProgressBar progressBar;
    public TextView noNetworkText;
    public String baseUrl;

    @SuppressLint("SetJavaScriptEnabled")
    public void loadQuery(String q) {
        // Kiểm tra xem có kết nối internet hay không
        if (LanguageHelper.isNetworkConnected(requireContext())) {
            noNetworkText.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        } else {
            noNetworkText.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
        webView.getSettings().setJavaScriptEnabled(true); //enable javascript
        // Loading the URL itself and returning true keeps every link the page follows inside this
        // WebView.
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Uri.encode escapes the word for the query string, so "ice cream" is sent as ice%20cream;
        // the page is requested even when the no-network message is showing.
        webView.loadUrl(baseUrl+ Uri.encode(q));
        LanguageHelper.bindWebProgress(webView, progressBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.image_mean_fragment, container, false);
        webView = rootView.findViewById(R.id.webview);
        noNetworkText = rootView.findViewById(R.id.no_network_text);
        progressBar = rootView.findViewById(R.id.progress_load_web);
        baseUrl="https://www.google.com/search?tbm=isch&q=";
        loadQuery(LanguageHelper.lookupWord);     //  start load www
        return rootView;
    }


}
