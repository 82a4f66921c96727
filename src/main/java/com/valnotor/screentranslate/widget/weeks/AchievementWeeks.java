/*
 * Shows a week as seven day cells, each made of a label whose background marks a level and an icon
 * that can be hidden. The constructor inflates the layout and caches the seven label and icon
 * views. setDayStates passes each DayState to bindDay, which uses the state's day index to pick
 * the cell pair. bindDay then delegates to applyBackground and applyVisibility.
 */
package com.valnotor.screentranslate.widget.weeks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.valnotor.screentranslate.R;

import java.util.List;

@SuppressLint("NonConstantResourceId")
public class AchievementWeeks extends FrameLayout {

    public TextView dayLabel1;
    public TextView dayLabel2;
    public TextView dayLabel3;
    public TextView dayLabel4;
    public TextView dayLabel5;
    public TextView dayLabel6;
    public TextView dayLabel7;
    public ImageView dayIcon1;
    public ImageView dayIcon2;
    public ImageView dayIcon3;
    public ImageView dayIcon4;
    public ImageView dayIcon5;
    public ImageView dayIcon6;
    public ImageView dayIcon7;

    public AchievementWeeks(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this view itself, so lookups on the returned root find the child views
        // directly.
        View root = inflate(context, R.layout.view_achievement_weeks, this);
        dayLabel1 = root.findViewById(R.id.lblDay1);
        dayLabel2 = root.findViewById(R.id.lblDay2);
        dayLabel3 = root.findViewById(R.id.lblDay3);
        dayLabel4 = root.findViewById(R.id.lblDay4);
        dayLabel5 = root.findViewById(R.id.lblDay5);
        dayLabel6 = root.findViewById(R.id.lblDay6);
        dayLabel7 = root.findViewById(R.id.lblDay7);
        dayIcon1 = root.findViewById(R.id.imgDay1);
        dayIcon2 = root.findViewById(R.id.imgDay2);
        dayIcon3 = root.findViewById(R.id.imgDay3);
        dayIcon4 = root.findViewById(R.id.imgDay4);
        dayIcon5 = root.findViewById(R.id.imgDay5);
        dayIcon6 = root.findViewById(R.id.imgDay6);
        dayIcon7 = root.findViewById(R.id.imgDay7);
    }

    public final void bindDay(DayState day) {
        // Day index 0 to 6 selects the first to seventh cell, and any other index changes nothing.
        // Each call touches only one cell, so cells that are not mentioned keep their earlier
        // look.
        switch (day.day) {
            case 0:
                applyBackground(dayLabel1, day);
                applyVisibility(dayIcon1, day);
                break;

            case 1:
                applyBackground(dayLabel2, day);
                applyVisibility(dayIcon2, day);
                break;

            case 2:
                applyBackground(dayLabel3, day);
                applyVisibility(dayIcon3, day);
                break;

            case 3:
                applyBackground(dayLabel4, day);
                applyVisibility(dayIcon4, day);

                break;

            case 4:
                applyBackground(dayLabel5, day);
                applyVisibility(dayIcon5, day);

                break;

            case 5:
                applyBackground(dayLabel6, day);
                applyVisibility(dayIcon6, day);

                break;

            case 6:
                applyBackground(dayLabel7, day);
                applyVisibility(dayIcon7, day);

                break;

            default:
                break;
        }
    }

    public final void applyVisibility(View imageView, DayState dayState) {
        // INVISIBLE rather than GONE keeps the icon's space, so the row does not shift when a
        // day's icon is hidden.
        imageView.setVisibility(dayState.hidden ? INVISIBLE : VISIBLE);
    }

    public final void applyBackground(View label, DayState dayState) {
        // Level 1 selects the default highlight and 2 the full highlight. Every other value,
        // including 0 and negatives, gets the plain cell.
        switch (dayState.level) {
            case 1:
                label.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.cricle_cell_highlight_default));
                break;

            case 2:
                label.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.cricle_cell_highlight));
                break;

            default:
                label.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.cricle_cell_default));
                break;
        }
    }

    public void setDayStates(List<DayState> dayStates) {
        // A null or empty list returns at once and leaves all cells as they were.
        if (dayStates == null || dayStates.isEmpty()) return;
        // States are applied in list order, so if two share a day index, the later one decides
        // that cell.
        for (int i = 0; i < dayStates.size(); i++) {
            bindDay(dayStates.get(i));
        }
    }

    public static class DayState {
        public int day;
        public int level;
        public boolean hidden;

        public DayState(int day, int level, boolean hidden) {
            // These defaults are overwritten at once by the arguments, so a new state holds
            // exactly the values passed in.
            this.day = 0;
            this.level = 0;
            this.hidden = false;
            this.day = day;
            this.level = level;
            this.hidden = hidden;
        }
    }

}
