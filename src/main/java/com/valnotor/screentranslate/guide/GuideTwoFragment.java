/*
 * Supplies the second guide page by inflating its bound layout and returning the root view, with
 * no state or further setup.
 */
package com.valnotor.screentranslate.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valnotor.screentranslate.databinding.FragmentGuideTwoBinding;

public class GuideTwoFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding stays local since nothing on this page changes after inflation.
        FragmentGuideTwoBinding binding = FragmentGuideTwoBinding.inflate(inflater);
        return binding.getRoot();
    }
}
