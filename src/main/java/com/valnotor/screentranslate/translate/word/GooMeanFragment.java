/*
 * Shows dictionary meanings of the shared lookup word as a list fetched through a translation
 * engine. onCreateView inflates the layout, binds the views, creates the engine with this fragment
 * as its callback and then calls fetchMeaning, which reads the word and language names from
 * LanguageHelper's static lookup fields and starts the request. The engine answers through
 * onMeansReceived, which hides the progress bar and shows the list; the other callback methods
 * leave the views as they are.
 */
package com.valnotor.screentranslate.translate.word;

import engines.TranslationEngine;
import translate.engines.TranslationCallback;

import app.util.LanguageHelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnotor.screentranslate.R;
import com.valnotor.screentranslate.translate.model.GooMean;
import com.valnotor.screentranslate.translate.text.MeanDictAdapter;

import java.util.List;

public class GooMeanFragment extends Fragment implements TranslationCallback {
    public View rootView;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TranslationEngine translator;
    public TextView wordView;

    /**
     * Needs wordView and translator already bound, so it only works once onCreateView has set
     * them; the language names are turned into codes before they reach the engine.
     */
    public void fetchMeaning(){
        String text= LanguageHelper.lookupWord;
        String srcLang =LanguageHelper.toGoogleCode(LanguageHelper.lookupSourceLanguage);
        String desLang =LanguageHelper.toGoogleCode(LanguageHelper.lookupTargetLanguage);
        wordView.setText(text);
        translator.lookupGoogleMeanings(text,srcLang,desLang);
    }

    @Override
    public void onMeansReceived(List<GooMean> means) {
        // Ẩn loading
        progressBar.setVisibility(View.GONE);
        // Bind adapter mới
        MeanDictAdapter adapter = new MeanDictAdapter(means); // dùng means trực tiếp
        // A new layout manager and adapter are set on every result, so a repeated callback
        // replaces the list rather than adding to it.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.goo_mean_fragment, container, false);
        recyclerView = rootView.findViewById(R.id.list_means);
        progressBar = rootView.findViewById(R.id.progress_means);
        wordView=rootView.findViewById(R.id.word);
        translator = new TranslationEngine(getContext(), this);
        fetchMeaning();
        return rootView;
    }

    @Override
    public void onTranslated(String output, String original) {

    }

    @Override
    public void onLanguageDetected(String result) {}

    @Override
    public void onException(Exception e, String message) {}

    @Override
    public void onFailure(Throwable throwable, String message) {}


}
