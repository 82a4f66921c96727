/*
 * Shows meaning pages for a word as tabs over a swipeable pager. A fixed first page is followed by
 * pages that the "listWebview" setting chooses and orders. onCreate builds a fragment list and a
 * matching title list in one pass, then hands both to MeanPagerAdapter and links the tabs to the
 * pager. The pager size is shared through LanguageHelper.pagerWidth and pagerHeight: onCreate
 * restores it when both are non-zero, and dragging the top divider writes it back, so the next
 * opening reuses the last size.
 */
package com.valnotor.screentranslate.translate.word;

import app.util.LanguageHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valnotor.screentranslate.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.adblock.HostBlocklist;

public class WordTranslateScrollActivity extends AppCompatActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public GooMeanFragment gooFragment;
    public BabLaMeanFragment babLaFragment;
    public CambridgeMeanFragment cambridgeFragment;
    public LingeaMeanFragment lingeaFragment;
    public OxfordMeanFragment oxfordFragment;
    public ImageMeanFragment imageFragment;

    public List<Fragment> fragments;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with the language stored under "multiLanguage" before the
        // activity attaches, so resources loaded later, such as the title string, resolve in that
        // language.
        super.attachBaseContext(LanguageHelper.setAppLanguage(newBase, LanguageHelper.getSettings(newBase).getString("multiLanguage")));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_view_pager);

        setTitle(getResources().getString(R.string.translate_word));
        tabLayout = findViewById(R.id.menu_tab);
        viewPager = findViewById(R.id.pager);

        HostBlocklist.preloadBlocklist(this);
        LanguageHelper.setupTouchHandlers(getWindow().getDecorView().getRootView(), this);
        // An automatic-detection source language only shows a warning toast; the pages are still
        // built below.
        if (LanguageHelper.lookupSourceLanguage.contains("Auto")) {
            Toast.makeText(this,"Don't support Auto",Toast.LENGTH_SHORT).show();
        }

        // The saved size is applied only when both stored dimensions are non-zero; otherwise the
        // layout's own size stays.
        if(LanguageHelper.pagerHeight!=0&&LanguageHelper.pagerWidth!=0){
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(LanguageHelper.pagerWidth,LanguageHelper.pagerHeight);
            viewPager.setLayoutParams(params);
        }
        fragments = new ArrayList<>();
        lingeaFragment = new LingeaMeanFragment();
        oxfordFragment = new OxfordMeanFragment();
        imageFragment = new ImageMeanFragment();
        cambridgeFragment = new CambridgeMeanFragment();
        gooFragment = new GooMeanFragment();
        babLaFragment = new BabLaMeanFragment();

        // This is the default page order, used when the stored list is shorter than three
        // characters. "Concise" is always put in front, to pair with the goo fragment added before
        // the loop.
        String st = "Bab.la, Cambridge, Lingea, Oxford, Image";
        String listSetting = LanguageHelper.getSettings(this).getString("listWebview");
        if(listSetting.length()>=3){
            st = listSetting;
        }
        st = "Concise, " + st;
        String[] listKey = st.split(", ");
        ArrayList<String> titles = new ArrayList<>();
        fragments.add(gooFragment);
        for (String value :
                listKey) {
            // Matching uses contains, so extra text around a name still selects its page. An entry
            // that matches no name, or a page already added, adds no fragment and no title.
            if (value.contains("Bab.la") && !fragments.contains(babLaFragment))
                fragments.add(babLaFragment);
            else if(value.contains("Cambridge") && !fragments.contains(cambridgeFragment))
                fragments.add(cambridgeFragment);
            else if(value.contains("Lingea") && !fragments.contains(lingeaFragment))
                fragments.add(lingeaFragment);
            else if(value.contains("Oxford") && !fragments.contains(oxfordFragment))
                fragments.add(oxfordFragment);
            else if(value.contains("Image") && !fragments.contains(imageFragment))
                fragments.add(imageFragment);
            // This keeps titles aligned with fragments, because a title is added only when its
            // entry added a page. With the default list, "Concise" matches no branch, but goo is
            // already present, so fragments (1) exceeds titles (0) and "Concise" becomes the first
            // title. "Bab.la" then adds a page and brings both counts to 2.
            if (fragments.size() > titles.size())
                titles.add(value);
        }

        MeanPagerAdapter adapter = new MeanPagerAdapter(getSupportFragmentManager(),
                fragments,titles.toArray(new String[0]));
        // Sets the off-screen limit to the page count, so all pages stay attached while swiping.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0, false);
        // The tabs take their labels from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);

        findViewById(R.id.divider_popup_top).setOnTouchListener((v, event) -> onDividerTouch(v, event));
        findViewById(R.id.x_popup_top).setOnClickListener(this::onCloseClick);
    }

    // Resizes the pager to follow the dragged divider and remembers the size for next time.
    private boolean onDividerTouch(View v, MotionEvent event) {
        Log.e("abc","x:"+event.getRawX()+" y:"+event.getRawY());
        // The new height is the finger's raw screen Y minus 70dp, and the current width is kept.
        // For example, rawY 900 on a 2x-density screen gives 900 - 140 = 760 pixels.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(viewPager.getWidth(),
                (int) event.getRawY() - (int) LanguageHelper.dpToPx(70.0F, this));
        viewPager.setLayoutParams(params);
        // These are the shared fields that onCreate reads, so the next opening starts at this
        // size.
        LanguageHelper.pagerHeight = params.height;
        LanguageHelper.pagerWidth = viewPager.getWidth();
        // Returning true consumes the gesture, so the listener keeps getting the move events of
        // the drag.
        return true;
    }

    private void onCloseClick(View v) {
        finish();
    }

}
