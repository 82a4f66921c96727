/*
 * Shows the translation target languages as a list of names, with a check icon only on rows whose
 * target has status 1. Tapping an unchecked row resets every target's status to 0 and the tapped
 * one's to 1, writes the same change to the "target" table, redraws the previously checked row and
 * publishes the chosen target through LanguageHelper.selectedTarget. selectedPosition is shared by
 * binding and clicking: binding records the checked row, and clicking uses it to refresh that row
 * before moving it to the new one.
 */
package com.valnotor.screentranslate.dialog.language;

import database.LanguageDatabase;
import app.util.LanguageHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valnotor.screentranslate.R;
import com.valnotor.screentranslate.translate.model.LanguageTarget;

import java.util.ArrayList;

public class LanguageTargetAdapter extends RecyclerView.Adapter<LanguageTargetAdapter.ViewHolder> {

    public final ArrayList<LanguageTarget> targets;
    public final Context context;
    /**
     * Adapter position of the checked row; it stays 0 until a checked row is bound or clicked.
     */
    public int selectedPosition;

    public LanguageTargetAdapter(Context context, ArrayList<LanguageTarget> targets) {
        this.targets = targets;
        this.context = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;
        public final ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.language_text);
            imageView = view.findViewById(R.id.language_checked);
        }
    }

    @NonNull
    @Override
    public LanguageTargetAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_item, parent, false);
        return new LanguageTargetAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageTargetAdapter.ViewHolder holder, int position) {

        // Status 1 marks the selected target, so of targets with statuses 0, 1, 0 only the second
        // row shows the icon.
        if (targets.get(position).getStatus() == 1) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(R.drawable.ic_baseline_check_circle_24);
            // Recorded here so that a later click knows which old row to refresh.
            selectedPosition = holder.getAdapterPosition();
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(view -> onItemClick(holder, view));
        holder.textView.setText(targets.get(position).getLanguageName());
    }

    private void onItemClick(LanguageTargetAdapter.ViewHolder holder, View view) {
        // Tapping the row that is already checked changes nothing.
        if (targets.get(holder.getAdapterPosition()).getStatus() == 0) {
            // Shows the check on the tapped row at once, without waiting for a rebind.
            holder.imageView.setVisibility(View.VISIBLE);
            for (int i = 0; i < targets.size(); i++) {
                targets.get(i).setStatus(0);
            }
            targets.get(holder.getAdapterPosition()).setStatus(1);
            // Persist the new selection: clear all, then mark the chosen language
            LanguageDatabase languageDatabase = new LanguageDatabase(context, "target.sqlite", null, 1);
            languageDatabase.execSQL("UPDATE target SET status = 0");
            // Doubling single quotes keeps a name that contains an apostrophe inside the SQL
            // string literal.
            languageDatabase.execSQL("UPDATE target SET status = 1 WHERE languageName = '"
                    + String.valueOf(targets.get(holder.getAdapterPosition()).getLanguageName()).replace("'", "''")
                    + "'");
            // The old row rebinds with status 0 and hides its icon; this must run before
            // selectedPosition is overwritten.
            notifyItemChanged(selectedPosition);
            selectedPosition = holder.getAdapterPosition();
            LanguageHelper.selectedTarget = targets.get(holder.getAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        return targets.size();
    }

}
