/*
 * Shows a bilingual dictionary page for the shared lookup word in a WebView, with requests to
 * blocked hosts answered by an empty response. onCreateView builds the language-pair part of
 * baseUrl from LanguageHelper's source and target names, then calls loadQuery, which picks the
 * WebView or a no-network message, sets up the WebView with JavaScript off and a fixed desktop
 * user agent, installs the blocking client and loads the page.
 */
package com.valnotor.screentranslate.translate.word;

import app.util.LanguageHelper;
import app.adblock.HostBlocklist;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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

public class LingeaMeanFragment extends Fragment {
    public View rootView;
    public WebView  webView;
    public ProgressBar progressBar;
    public TextView noNetworkText;
    public String baseUrl;

    public void loadQuery(String q) {
        // Kiểm tra xem có kết nối internet hay không
        if (LanguageHelper.isNetworkConnected(requireContext())) {
            noNetworkText.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        } else {
            noNetworkText.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
        webView.getSettings().setJavaScriptEnabled(false); //disable javascript
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; rv:13.0) Gecko/20100101 Firefox/12");
        webView.getSettings().setDefaultFontSize(15);
        // Each loadQuery call makes a new client with an empty cache; the cache maps each
        // requested URL to HostBlocklist's answer so the list is consulted once per URL.
        webView.setWebViewClient(new WebViewClient(){
            // Caches the block decision per URL
            public final Map<String, Boolean> blockedUrls = new HashMap<>();
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                Boolean bo;
                if (!blockedUrls.containsKey(url)) {
                    bo = HostBlocklist.isBlockedUrl(url);
                    blockedUrls.put(url,bo);
                } else {
                    bo = blockedUrls.get(url);
                }
                // A null decision is treated as not blocked, and the request goes on to the
                // default handling.
                if (bo != null && bo) {
                    return HostBlocklist.emptyResponse();
                }
                return super.shouldInterceptRequest(view, url);
            }
        });
        // The word is appended unencoded, so "run" with the pair English-French loads
        // .../English-French/run.
        webView.loadUrl(baseUrl+ q);
        LanguageHelper.bindWebProgress(webView, progressBar);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lingea_mean_fragment, container, false);
        webView = rootView.findViewById(R.id.webview);
        noNetworkText = rootView.findViewById(R.id.no_network_text);
        progressBar = rootView.findViewById(R.id.progress_load_web);
        String from =LanguageHelper.lookupSourceLanguage;
        String to = LanguageHelper.lookupTargetLanguage;
        // Any name containing Chinese collapses to plain Chinese, and the two English-first pairs
        // below are flipped: source "Chinese (Simplified)" with target "English" gives
        // Chinese-English, and English with Korean gives Korean-English.
        if(from.contains("Chinese"))
            from="Chinese";
        if(to.contains("Chinese"))
            to="Chinese";
        String fromto = from+"-"+to;
        if (fromto.equals("English-Korean"))
            fromto = "Korean-English";
        if (fromto.equals("English-Arabic"))
            fromto = "Arabic-English";


        baseUrl="https://www.dict.com/"+fromto+"/";
        Log.e("language","lingea lang:"+fromto);
        loadQuery(LanguageHelper.lookupWord);     //  start load www
        return rootView;
    }

}
