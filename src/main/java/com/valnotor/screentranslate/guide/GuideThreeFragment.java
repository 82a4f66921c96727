/*
 * Supplies the third guide page: onCreateView inflates the layout and returns its root, then
 * onViewCreated loads a drawable into imageView2 with Glide.
 */
package com.valnotor.screentranslate.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valnotor.screentranslate.R;
import com.valnotor.screentranslate.databinding.FragmentGuideThreeBinding;
import com.bumptech.glide.Glide;

public class GuideThreeFragment extends Fragment {
    /**
     * Kept in a field, unlike the other guide pages, because onViewCreated reads it after
     * onCreateView has set it.
     */
    public FragmentGuideThreeBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentGuideThreeBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the view's own context for Glide, since the view exists by the time this callback
        // runs.
        Glide.with(view.getContext()).load(R.drawable.ic_how_to).into(binding.imageView2);
    }
}
