package com.valnotor.screentranslate;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valnotor.screentranslate.databinding.ActivityStartPageBinding;
import com.valnotor.screentranslate.guide.GuideActivity;

import app.util.LanguageHelper;

/**
 * Launcher. The guide sets "isGuide" when it ends, so only the first launch shows it; later
 * launches open the home screen.
 */
public class StartPageActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ActivityStartPageBinding.inflate(getLayoutInflater()).getRoot());
        boolean guided = LanguageHelper.getSettings(this).getBoolean("isGuide");
        startActivity(new Intent(this, guided ? HomeActivity.class : GuideActivity.class));
        finish();
    }
}
