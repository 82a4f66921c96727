/*
 * Shows an English learner's dictionary entry for the shared lookup word in a WebView, with
 * requests to blocked hosts answered by an empty response. onCreateView sets baseUrl and calls
 * loadQuery, which chooses the WebView or a no-network message, turns the word into a URL path
 * segment, configures the WebView with JavaScript on and a fixed desktop user agent, installs the
 * blocking client and loads the page with the progress bar bound to it.
 */
package com.valnotor.screentranslate.translate.word;

import app.util.LanguageHelper;
import app.adblock.HostBlocklist;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valnotor.screentranslate.R;

import java.util.HashMap;
import java.util.Map;

public class OxfordMeanFragment extends Fragment {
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
        // Spaces become hyphens to fit the entry path, so "look up" loads
        // .../definition/english/look-up; other characters are left unchanged.
        q=q.replace(" ", "-");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; rv:13.0) Gecko/20100101 Firefox/12");
        webView.getSettings().setDefaultFontSize(15);
        // Each loadQuery call installs a new client with its own empty cache, which maps each
        // requested URL to HostBlocklist's decision so the blocklist is checked once per distinct
        // URL.
        webView.setWebViewClient(new WebViewClient(){
            // Caches the block decision per URL
            public final Map<String,Boolean> blockedUrls = new HashMap<>();
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                Boolean bo;
                if (!blockedUrls.containsKey(url)) {
                    bo= HostBlocklist.isBlockedUrl(url);
                    blockedUrls.put(url,bo);
                } else {
                    bo= blockedUrls.get(url);
                }
                // A missing decision counts as not blocked, and the request falls through to the
                // default handling.
                if (bo!= null && bo) {
                    return HostBlocklist.emptyResponse();
                }
                return super.shouldInterceptRequest(view, url);
            }
        });
        webView.loadUrl(baseUrl+ q);
        LanguageHelper.bindWebProgress(webView, progressBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.oxford_mean_fragment, container, false);
        webView = rootView.findViewById(R.id.webview);
        noNetworkText = rootView.findViewById(R.id.no_network_text);
        progressBar = rootView.findViewById(R.id.progress_load_web);
        baseUrl="https://www.oxfordlearnersdictionaries.com/definition/english/";
        loadQuery(LanguageHelper.lookupWord);     //  start load www
        return rootView;
    }



}
