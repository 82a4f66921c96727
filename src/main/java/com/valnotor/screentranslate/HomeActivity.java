package com.valnotor.screentranslate;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.valnotor.screentranslate.databinding.ActivityHomeBinding;

import ads.AdService;

/**
 * Holds the home and me tabs. The extra "openPurchase" opens the subscription screen; "openAds"
 * shows an ad once per opening, not again when the activity is re-created.
 */
public class HomeActivity extends AppCompatActivity {
    public ActivityHomeBinding binding;
    public NavController navController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        navController = ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController();
        NavigationUI.setupWithNavController(binding.bottomNavigation, navController);

        if (getIntent().getIntExtra("openPurchase", 0) != 0) {
            navController.navigate(R.id.nav_premium);
        }
        if (getIntent().getIntExtra("openAds", 0) == 1 && savedInstanceState == null) {
            AdService.showInterstitial(this);
        }
    }
}
