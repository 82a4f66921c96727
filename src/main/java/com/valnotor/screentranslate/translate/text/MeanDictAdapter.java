/*
 * A RecyclerView adapter that shows a list of GooMean entries, each as a type label and a meaning,
 * in the meaning_type_item layout. The list is stored by reference, so changes the caller makes to
 * it appear only after the adapter is notified. ViewHolder looks up both TextViews once per
 * inflated row, and onBindViewHolder fills them in for each position.
 */
package com.valnotor.screentranslate.translate.text;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valnotor.screentranslate.R;
import com.valnotor.screentranslate.translate.model.GooMean;

import java.util.List;

public class MeanDictAdapter extends RecyclerView.Adapter<MeanDictAdapter.ViewHolder> {
    public List<GooMean> items;

    public MeanDictAdapter(List<GooMean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the stored list, so a null list would throw here.
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing the
        // parent still applies its layout parameters.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.meaning_type_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A period is appended to the type text; for example, a type of "noun" is shown as
        // "noun.".
        holder.typeView.setText(items.get(position).getType() + ".");
        holder.meanView.setText(items.get(position).getMean());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView typeView;
        public final TextView meanView;

        public ViewHolder(View view) {
            super(view);
            typeView = view.findViewById(R.id.type_txt);
            meanView = view.findViewById(R.id.mean_txt);
        }
    }
}
