/*
 * Shows language sources in a RecyclerView and lets the user pick one. Each row's status decides
 * its controls: rows with status -1 offer a download icon that starts an OcrModelDownloader, and
 * rows with status 1 offer a button that opens HomeActivity for purchase. Selecting a row with
 * status 0 or 1 updates the check flags in the list, rewrites the isChecked column in
 * source.sqlite, and sets the shared source language in MainApplication and LanguageHelper.
 */
package com.valnotor.screentranslate.dialog.language;

import BriveRo.ScreenCaptureAdapter;

import database.LanguageDatabase;

import app.util.LanguageHelper;

import app.util.OcrModelDownloader;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valnotor.screentranslate.HomeActivity;
import com.valnotor.screentranslate.MainApplication;
import com.valnotor.screentranslate.R;
import com.valnotor.screentranslate.translate.model.LanguageSource;

import java.util.ArrayList;

public class LanguageSourceAdapter extends RecyclerView.Adapter<LanguageSourceAdapter.ViewHolder> {

    /**
     * The caller's list, used without copying; selection changes the check flags of its items in
     * place.
     */
    public final ArrayList<LanguageSource> languageSources;
    public final Context context;
    /**
     * Position of the checked row, starting at 0; it is set during binding and changed when the
     * user picks a row.
     */
    public int selectedPosition;


    /**
     * Holds the four views of one custom_lv_language row, looked up once when the row is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final ImageView checkIcon;
        public final ImageView downloadIcon;
        public final Button actionButton;

        public ViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.language_name);
            checkIcon = view.findViewById(R.id.language_check);
            downloadIcon = view.findViewById(R.id.download_icon);
            actionButton = view.findViewById(R.id.buy_button);
        }
    }

    public LanguageSourceAdapter(Context context, ArrayList<LanguageSource> languageSources) {
        this.languageSources = languageSources;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_lv_language, parent, false));
    }

    /**
     * Shows the language name, the download or purchase controls for its status and the check
     * mark of the {@link LanguageSource} at the given position, and wires up the click handlers.
     *
     * @param holder   The view holder
     * @param position The position in the language source list
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Status -1 shows only the download icon, status 1 shows only the action button, and any
        // other status hides both.
        if (languageSources.get(position).getStatus() == -1)
        {
            holder.actionButton.setVisibility(View.GONE);
            holder.downloadIcon.setVisibility(View.VISIBLE);
        }
        else if (languageSources.get(position).getStatus() == 1) {
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.downloadIcon.setVisibility(View.GONE);
        } else {
            holder.actionButton.setVisibility(View.GONE);
            holder.downloadIcon.setVisibility(View.GONE);
        }

        if (languageSources.get(position).getCheck() == 1) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            // While binding, the last checked row that is bound becomes selectedPosition, which is
            // later used to redraw that row.
            this.selectedPosition = holder.getAdapterPosition();

        } else
            holder.checkIcon.setVisibility(View.INVISIBLE);

        holder.itemView.setOnClickListener(v -> selectLanguage(holder, v));

        holder.nameText.setText(languageSources.get(position).getLanguageName());


        holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status and name are read again at click time by adapter position, because
                // the holder may have been rebound to another item since this listener was set.
                if (languageSources.get(holder.getAdapterPosition()).getStatus() == -1) {
                    new OcrModelDownloader(context, languageSources.get(holder.getAdapterPosition()).getLanguageName()).execute();
                }
            }
        });

        holder.actionButton.setOnClickListener(this::openPurchaseScreen);


    }

    private void selectLanguage(@NonNull ViewHolder holder, View v) {
        // Only statuses 0 and 1 can be selected; any other status just shows the download prompt.
        if (languageSources.get(holder.getAdapterPosition()).getStatus() == 0 || languageSources.get(holder.getAdapterPosition()).getStatus() == 1) {
            holder.checkIcon.setVisibility(View.VISIBLE);


            // Every in-memory flag is cleared before the chosen one is set, so the list has
            // exactly one checked item.
            for (int i = 0; i < languageSources.size(); i++)
                languageSources.get(i).setCheck(0);
            languageSources.get(holder.getAdapterPosition()).setCheck(1);


            LanguageDatabase languageDatabase = new LanguageDatabase(context, "source.sqlite", null, 1);
            // The table is cleared first so that only rows whose languageName matches the chosen
            // name stay checked.
            languageDatabase.execSQL("UPDATE source SET isChecked = 0");
            // Quotes in the name are doubled so they stay inside the SQL string literal
            languageDatabase.execSQL("UPDATE source SET isChecked = 1 WHERE languageName = '" + String.valueOf(languageSources.get(holder.getAdapterPosition()).getLanguageName()).replace("'", "''") + "'");


            // This redraws the previously checked row, whose flag is now 0, so its check icon is
            // hidden; it must run before selectedPosition is overwritten below.
            notifyItemChanged(selectedPosition);
            selectedPosition = holder.getAdapterPosition();
            // The code is taken from the source that LanguageHelper loads for this context, not
            // directly from the list item.
            MainApplication.sourceLanguageCode = LanguageHelper.toIso3Code(LanguageHelper.loadSelectedSource(context).getLanguageName());
            LanguageHelper.selectedSource = languageSources.get(holder.getAdapterPosition());


            if (LanguageHelper.otherScriptNames.contains(languageSources.get(holder.getAdapterPosition()).getLanguageName())) {
                // The capture adapter setup runs on AsyncTask's background executor rather than on
                // the UI thread.
                AsyncTask.execute(this::prepareDictionary);
            }

            if (languageSources.get(holder.getAdapterPosition()).getStatus() == 1) {
                // For example, if use is 3, the toast reads the you_have string, then " 3 ", then
                // the times_to_use_special_languages string.
                int use = LanguageHelper.getSettings(context).getInt( "use");
                if (LanguageHelper.isLoggedIn() && LanguageHelper.isMemberValid())
                    Toast.makeText(context, context.getResources().getString(R.string.you_can_use_all_language_unlimited), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(context, context.getResources().getString(R.string.you_have) + " " + use + " " + context.getResources().getString(R.string.times_to_use_special_languages), Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(context, context.getResources().getString(R.string.please_download_this_language), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * LanguageHelper.screenCaptureAdapter is assigned only after onCaptureStart returns, so
     * readers see either the old adapter or a started one.
     */
    private void prepareDictionary() {
        ScreenCaptureAdapter captureAdapter = new ScreenCaptureAdapter();
        captureAdapter.onCaptureStart(context);
        LanguageHelper.screenCaptureAdapter = captureAdapter;
    }


    private void openPurchaseScreen(View v) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("openPurchase", 1);
        // NEW_TASK is needed because the stored context may not be an Activity, and starting an
        // activity from a non-Activity context requires it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Returns the number of language sources in the list.
     *
     * @return size of the language source list.
     */
    @Override
    public int getItemCount() {
        return languageSources.size();
    }

}
