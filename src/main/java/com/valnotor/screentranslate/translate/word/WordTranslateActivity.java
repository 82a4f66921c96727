/*
 * Hosts the tabbed set of word-meaning pages for the current lookup word. attachBaseContext
 * applies the app language chosen in settings; onCreate then starts the blocklist loading, builds
 * the page fragments in the order named by the listWebview setting and hands them with their
 * titles to MeanPagerAdapter, whose pages the TabLayout turns into tabs. The up button and back
 * both end the activity, and the menu can open an about dialog.
 */
package com.valnotor.screentranslate.translate.word;

import app.util.LanguageHelper;
import app.adblock.HostBlocklist;
import dialog.AboutDialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valnotor.screentranslate.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class WordTranslateActivity extends AppCompatActivity {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public OxfordMeanFragment oxfordFragment;
    public ImageMeanFragment imageFragment;
    public CambridgeMeanFragment cambridgeFragment;
    public LingeaMeanFragment lingeaFragment;
    public BabLaMeanFragment babLaFragment;
    public List <Fragment> fragments;


    @Override
    public void attachBaseContext(Context base) {
        // The stored multiLanguage setting is applied before the activity's resources are used, so
        // the title and menu appear in that language.
        super.attachBaseContext(LanguageHelper.setAppLanguage(base, LanguageHelper.getSettings(base).getString("multiLanguage")));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Finishes explicitly after the default back handling; onOptionsItemSelected routes the up
        // button here as well.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.word_translate_dialog);
        setTitle(getResources().getString(R.string.meaning_of_word));
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.viewpager);
        // Started before the adapter is set, and so before any page fragment runs loadQuery and
        // begins consulting HostBlocklist.
        HostBlocklist.preloadBlocklist(this);

        LanguageHelper.setupTouchHandlers(getWindow().getDecorView().getRootView(), this);


        ActionBar actionBar =getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Only a warning: the pages are still built and load with whatever source language is
        // stored.
        if (LanguageHelper.lookupSourceLanguage.contains("Auto")) {
            Toast.makeText(this, "Don't support Auto", Toast.LENGTH_SHORT).show();
        }
        fragments =new ArrayList<>();
        lingeaFragment =new LingeaMeanFragment();
        oxfordFragment = new OxfordMeanFragment();
        imageFragment =new ImageMeanFragment();
        cambridgeFragment =new CambridgeMeanFragment();
        babLaFragment=new BabLaMeanFragment();
        String str =LanguageHelper.getSettings(this).getString("listWebview");
        // A setting shorter than three characters, an empty one included, falls back to all five
        // pages in this order.
        if (str.length() <3)
            str ="Bab.la, Cambridge, Lingea, Oxford, Image";

        // Entries must be separated by exactly ", ". Matching uses contains and is checked in the
        // order below. A name matching none, or a page already added, adds no page and no title.
        String[] listWebName = str.split(", ");
        ArrayList<String> titles = new ArrayList<>();
        for (String curWebview : listWebName) {
            if (curWebview.contains("Bab.la") && !fragments.contains(babLaFragment))
                fragments.add(babLaFragment);
            else if (curWebview.contains("Cambridge") && !fragments.contains(cambridgeFragment))
                fragments.add(cambridgeFragment);
            else if (curWebview.contains("Lingea") && !fragments.contains(lingeaFragment))
                fragments.add(lingeaFragment);
            else if (curWebview.contains("Oxford") && !fragments.contains(oxfordFragment))
                fragments.add(oxfordFragment);
            else if (curWebview.contains("Image") && !fragments.contains(imageFragment))
                fragments.add(imageFragment);
            // A title is added only when this pass added a page, keeping titles parallel to
            // fragments; for "Oxford, Oxford, Image" the pages are Oxford and Image, titled Oxford
            // and Image.
            if (fragments.size() > titles.size())
                titles.add(curWebview);
        }

        // The names of the added pages become the tab titles.
        MeanPagerAdapter adapter = new MeanPagerAdapter(getSupportFragmentManager(), fragments,titles.toArray(new String[0]));
        // Keeping every page alive avoids recreating a fragment and reloading its web page when
        // the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size()); // tránh load lại
        viewPager.setAdapter(adapter);
        //Chon tab dau tien
        viewPager.setCurrentItem(0, false);
        // The tabs take their labels from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.word_mean_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            onBackPressed();
        }else if(item.getItemId() == R.id.action_about){
            new AboutDialog(this).show();
        }
        return super.onOptionsItemSelected(item);
    }
}
