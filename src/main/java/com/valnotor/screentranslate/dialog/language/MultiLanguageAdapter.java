/*
 * Shows language strings in a list inside a dialog and marks the row matching selectedLanguage
 * with a check icon. A tap on a different language updates selectedLanguage, refreshes the
 * previously checked row, closes the dialog and then passes the chosen language to listener. A
 * single tap ends the choice. The languages, dialog and listener fields are assigned from outside
 * and must be set before the list is shown or tapped.
 */
package com.valnotor.screentranslate.dialog.language;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valnotor.screentranslate.R;

import java.util.ArrayList;

public class MultiLanguageAdapter extends RecyclerView.Adapter<MultiLanguageAdapter.ViewHolder> {

    public ArrayList<String> languages;
    public int selectedPosition;
    public String selectedLanguage;
    public Dialog dialog;

    public OnLanguageChosenListener listener;

    public interface OnLanguageChosenListener {
        void onLanguageChosen(String language);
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
    public MultiLanguageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_item, parent, false);
        return new MultiLanguageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MultiLanguageAdapter.ViewHolder holder, int position) {

        // A row is checked by string equality, so duplicate entries in languages would all show
        // the icon.
        if (languages.get(position).equals(selectedLanguage)) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(R.drawable.ic_baseline_check_circle_24);
            // Holds the checked row so that onItemClick can refresh it after the selection moves.
            selectedPosition = holder.getAdapterPosition();
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(view -> onItemClick(holder, view));

        holder.textView.setText(languages.get(position));
    }

    private void onItemClick(MultiLanguageAdapter.ViewHolder holder, View view) {
        // Tapping the language that is already chosen leaves the dialog open and does not notify
        // the listener.
        if (!languages.get(holder.getAdapterPosition()).equals(selectedLanguage)) {
            holder.imageView.setVisibility(View.VISIBLE);
            selectedLanguage = languages.get(holder.getAdapterPosition());
            // Rebinds the old row against the updated selectedLanguage so that its check is
            // hidden.
            notifyItemChanged(selectedPosition);
            selectedPosition = holder.getAdapterPosition();
            // The dialog is dismissed before the listener runs, so the callback sees the dialog
            // already closed.
            dialog.dismiss();
            listener.onLanguageChosen(languages.get(holder.getAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }
}
