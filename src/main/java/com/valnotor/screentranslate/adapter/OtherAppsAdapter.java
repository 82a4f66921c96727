/*
 * Feeds a RecyclerView with one row per AppInfo. Each row shows the app's name and detail and
 * loads its icon from a URL through Glide, with the launcher icon as placeholder. A tap on a row
 * hands its whole AppInfo to the listener. setItems swaps in a new list and redraws every row.
 */
package com.valnotor.screentranslate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valnotor.screentranslate.R;
import com.valnotor.screentranslate.databinding.ItemOtherAppsBinding;

import java.util.List;

import app.applist.AppInfo;

/**
 * Rows of other apps: icon, name and detail; a tap goes to the listener.
 */
public class OtherAppsAdapter extends RecyclerView.Adapter<OtherAppsAdapter.ViewHolder> {

    public interface AppClickListener {
        void onAppClick(AppInfo app);
    }

    public final Context context;
    public List<AppInfo> items;
    public final AppClickListener listener;

    public OtherAppsAdapter(Context context, List<AppInfo> items, AppClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ItemOtherAppsBinding binding;

        public ViewHolder(ItemOtherAppsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Holds the given list itself, not a copy. notifyDataSetChanged rebinds every visible row,
     * because no per-item change is worked out.
     */
    public void setItems(List<AppInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The binding is filled by hand with the inflated row. attachToRoot is false because
        // RecyclerView adds the view to parent itself; parent is passed only for layout
        // parameters.
        ItemOtherAppsBinding binding = new ItemOtherAppsBinding();
        binding.root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_other_apps, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AppInfo app = items.get(position);
        LinearLayout root = holder.binding.getRoot();
        ((TextView) root.findViewById(R.id.app_name)).setText(app.getAppName());
        ((TextView) root.findViewById(R.id.app_detail)).setText(app.getDetail());
        Glide.with(context).load(app.getImageURL()).placeholder(R.mipmap.ic_launcher).into((ImageView) root.findViewById(R.id.app_icon));
        // The lambda captures this position's AppInfo. Each bind replaces a recycled row's old
        // listener, so a tap reports the item now shown.
        root.setOnClickListener(v -> listener.onAppClick(app));
    }

    @Override
    public int getItemCount() {
        // items must not be null; an empty list shows no rows.
        return items.size();
    }
}
