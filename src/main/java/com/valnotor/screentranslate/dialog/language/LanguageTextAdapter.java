/*
 * Shows plain language strings as a list and marks the row whose text equals selectedLanguage with
 * a check icon, so the selection is held as a value rather than as a flag on the items. Tapping a
 * different row updates selectedLanguage, redraws the previously checked row and passes the new
 * language to listener. languages, selectedLanguage and listener are public fields assigned from
 * outside. getItemCount reads languages directly, so the list has to be set before the
 * RecyclerView queries the adapter.
 */
package com.valnotor.screentranslate.dialog.language;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valnotor.screentranslate.R;

import java.util.ArrayList;

public class LanguageTextAdapter extends RecyclerView.Adapter<LanguageTextAdapter.ViewHolder> {

    public ArrayList<String> languages;
    public int selectedPosition;
    public String selectedLanguage;

    public OnLanguageSelectedListener listener;

    public interface OnLanguageSelectedListener {
        void onLanguageSelected(String language);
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
    public LanguageTextAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_item, parent, false);
        return new LanguageTextAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageTextAdapter.ViewHolder holder, int position) {

        // equals is called on the list item, so while selectedLanguage is null no row matches and
        // no row is checked.
        if (languages.get(position).equals(selectedLanguage)) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(R.drawable.ic_baseline_check_circle_24);
            selectedPosition = holder.getAdapterPosition();
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-tapping the current language is ignored, so the listener only fires on a real
                // change.
                if (!languages.get(holder.getAdapterPosition()).equals(selectedLanguage)) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    selectedLanguage = languages.get(holder.getAdapterPosition());
                    // The old row rebinds against the new selectedLanguage and hides its icon;
                    // this must happen before selectedPosition moves.
                    notifyItemChanged(selectedPosition);
                    selectedPosition = holder.getAdapterPosition();
                    // listener is called without a null check, so it must be set before the first
                    // tap.
                    listener.onLanguageSelected(languages.get(holder.getAdapterPosition()));
                }
            }
        });

        holder.textView.setText(languages.get(position));
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

}
