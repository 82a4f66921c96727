package com.valnotor.screentranslate.translate.word;

import app.adblock.HostBlocklist;
import app.util.LanguageHelper;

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

/**
 * Looks up LanguageHelper.lookupWord on the bab.la dictionary in a WebView. The language pair
 * comes from LanguageHelper's lookup source and target languages. onCreateView finds the views,
 * builds baseUrl from that pair and then calls loadWord. loadWord sets visibility from network
 * state, configures the WebView, installs a client that drops blocklisted requests and loads
 * baseUrl plus the word. loadWord relies on onCreateView having set baseUrl and the views first.
 */
public class BabLaMeanFragment extends Fragment {
    public WebView webView;

    public View rootView;
    public String baseUrl;
    public TextView errorText;
    public ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_word_babla, container, false);
        webView = rootView.findViewById(R.id.webview);
        errorText = rootView.findViewById(R.id.txt_error);
        progressBar = rootView.findViewById(R.id.progress);

        String tmpSource = LanguageHelper.lookupSourceLanguage;
        String tmpTarget = LanguageHelper.lookupTargetLanguage;
        // Any language name containing "Chinese" is reduced to the single word. For example,
        // "Chinese (Traditional)" with a target of "English" gives "chinese-english" after
        // lowercasing.
        tmpSource = tmpSource.contains("Chinese") ? "Chinese" : tmpSource;
        tmpTarget = tmpTarget.contains("Chinese") ? "Chinese" : tmpTarget;
        // Only lowercasing is applied here, and spaces are kept.
        String lang = (tmpSource + "-" + tmpTarget).toLowerCase();
        // The trailing slash lets loadWord append the word directly, as in
        // .../english-french/house.
        baseUrl = "https://en.bab.la/dictionary/" + lang + "/";

        Log.e("language", "lingea lang:" + lang);
        loadWord(LanguageHelper.lookupWord);
        return rootView;
    }

    public void loadWord(String word) {
        // This check only switches which view is visible, and the page load below still runs when
        // offline.
        if (LanguageHelper.isNetworkConnected(getContext())) {
            errorText.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        } else {
            errorText.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setDefaultFontSize(15);
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; rv:13.0) Gecko/20100101 Firefox/12");

        webView.setWebViewClient(new WebViewClient() {
            // Each loadWord call installs a new client, so this cache of block decisions starts
            // empty every time and is never shared.
            public final Map<String, Boolean> blockedUrlCache = new HashMap<>();

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            //Api ad_block
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                Boolean block;
                if (!blockedUrlCache.containsKey(url)) {
                    // HostBlocklist is consulted only once per distinct URL, and later requests
                    // for that URL read the cached result.
                    block = HostBlocklist.isBlockedUrl(url);
                    blockedUrlCache.put(url, block);
                } else block = blockedUrlCache.get(url);

                // The null check is needed because the map returns a boxed Boolean, so this avoids
                // an unboxing error.
                if (block != null && block)
                    return HostBlocklist.emptyResponse();
                return super.shouldInterceptRequest(view, url);
            }
        });
        webView.loadUrl(baseUrl + word);
        LanguageHelper.bindWebProgress(webView, progressBar);
    }

}
