/*
 * Looks up LanguageHelper.lookupWord in the Cambridge online dictionary in a WebView. The language
 * pair comes from LanguageHelper's source and target. onCreateView binds the views and then calls
 * loadWord, which builds the URL, configures the WebView and installs a client. When a navigation
 * lands on the bare dictionary URL with no word, the client retries once with a guessed singular
 * form. The views must be bound before loadWord runs, which the order in onCreateView ensures.
 */
package com.valnotor.screentranslate.translate.word;

import app.util.LanguageHelper;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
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

public class CambridgeMeanFragment extends Fragment {
    public WebView webView;
    public View rootView;
    public TextView errorText;
    public ProgressBar progressBar;

    @SuppressLint("SetJavaScriptEnabled")
    public void loadWord() {
        String word = LanguageHelper.lookupWord;
        String tmpSource = LanguageHelper.lookupSourceLanguage;
        String tmpTarget = LanguageHelper.lookupTargetLanguage;
        // Spaces are removed and the result is lowercased. For example, "English" and "Spanish"
        // give "english-spanish", and a name such as "Chinese (Traditional)" becomes
        // "chinese(traditional)".
        String lang = (tmpSource + "-" + tmpTarget).trim().replace(" ", "").toLowerCase();
        // requireContext throws if the fragment is not attached. Offline, only the visibility
        // changes, and loading still continues below.
        if (LanguageHelper.isNetworkConnected(requireContext())) {
            errorText.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        } else {
            errorText.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
        // These settings are overwritten before loading: JavaScript is enabled and the font size
        // becomes 14.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setDefaultFontSize(15);
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; rv:13.0) Gecko/20100101 Firefox/12");
        // A one-element array, because the anonymous client below can only read effectively final
        // locals. Once set, no further plural retry is made.
        final Boolean[] pluralRetried = {false};
        final String url = "https://dictionary.cambridge.org/dictionary/" + lang + "/";
        Log.e("mmm", url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                // A navigation to any URL other than the bare base URL is loaded as requested.
                // Only a redirect that lands exactly on the base URL, with no word after the
                // slash, can trigger a singular retry.
                if (!s.equals(url)) {
                    view.loadUrl(s);
                    LanguageHelper.ignore("url 1: " + url + word + "....." + s);
                } else if (!pluralRetried[0] && word.length() > 3 && (word.substring(word.length() - 4).contains("oes") || word.substring(word.length() - 4).contains("ses") ||
                        word.substring(word.length() - 4).contains("xes") || word.substring(word.length() - 4).contains("ches") || word.substring(word.length() - 4).contains("shes"))) {
                    // Plural ending in "es": retry with the last two letters removed
                    String singular = word.substring(0, word.length() - 2);
                    // The last four letters are checked for an "es" plural pattern. For example,
                    // "boxes" ends in "oxes", which contains "xes", so "box" is loaded, and
                    // "churches" becomes "church". The length above 3 keeps substring from going
                    // out of range.
                    view.loadUrl(url + singular);
                    Log.e("mmm", "url:" + s);
                    pluralRetried[0] = true;
                    LanguageHelper.ignore("url 2 es:" + url + word + "....." + url + singular);
                } else if (word.length() > 1 && !pluralRetried[0] && word.substring(word.length() - 1).equalsIgnoreCase("s")) {
                    // Plural ending in "s": retry with the last letter removed
                    String singular = word.substring(0, word.length() - 1);
                    // For example, "cats" becomes "cat". This branch is reached only when no retry
                    // has happened yet, so at most one singular retry is made for each load.
                    view.loadUrl(url + singular);
                    pluralRetried[0] = true;
                    LanguageHelper.ignore("url 3 s" + url + word + "....." + url + singular);
                }
                Log.e("mmm", "url:" + s);
                // Returning false lets the WebView continue with the requested URL itself instead
                // of treating the navigation as handled.
                return false;
            }

        });
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setDefaultFontSize(14);
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; rv:13.0) Gecko/20100101 Firefox/12");
        // The first request is the base URL followed by the word as typed, for example
        // .../english-spanish/houses.
        webView.loadUrl(url + word);
        LanguageHelper.bindWebProgress(webView, progressBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_word_cambride, container, false);
        webView = rootView.findViewById(R.id.webview_cambridge);
        errorText = rootView.findViewById(R.id.txt_error);

        progressBar = rootView.findViewById(R.id.progress);

        Log.e("language", "cambride lang:" + LanguageHelper.lookupSourceLanguage + "-" + LanguageHelper.lookupTargetLanguage);
        // This call must come after the view lookups, because loadWord uses errorText, webView and
        // progressBar.
        loadWord();
        return rootView;
    }
}
