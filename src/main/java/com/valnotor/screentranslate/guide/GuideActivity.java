/*
 * Runs a three-page onboarding pager with one button whose width tracks progress: one base width
 * on page 0, two on page 1 and three on page 2. The button either follows a drag frame by frame or
 * animates on tap. Drag callbacks resize the button through scaleButtonWidth and adjustIndicator,
 * while the pager listener records the settled page in currentPage for the tap handler to read. A
 * tap on the last page stores first-run preferences and hands off to HomeActivity. The base width
 * is captured once, lazily, into initialButtonWidth and is shared by every resizing path.
 */
package com.valnotor.screentranslate.guide;

import app.display.DisplayUtils;
import app.util.LanguageHelper;
import app.util.PreferenceStore;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valnotor.screentranslate.HomeActivity;
import com.valnotor.screentranslate.adapter.GuideAdapter;
import com.valnotor.screentranslate.databinding.ActivityGuideBinding;

import java.util.ArrayList;

public class GuideActivity extends AppCompatActivity {
    public ActivityGuideBinding binding;
    public GuideOneFragment oneFragment;
    public GuideTwoFragment twoFragment;
    public GuideThreeFragment threeFragment;
    public ArrayList<Fragment> fragments;
    /**
     * Pixel offset of the latest drag from page 1 or 2; the page-1 tap animation compares it with
     * halfScreenWidth on each frame.
     */
    public float scrollOffset;
    public int scrollState;
    /**
     * Page the tap handler acts on; copied from previousPage only when the pager's scroll state
     * changes, so it lags onPageSelected.
     */
    public int currentPage;
    public int previousPage;
    /**
     * Guards the one-time capture of initialButtonWidth, done on the first tap or the first drag
     * from page 0, whichever comes first.
     */
    public boolean widthMeasured = false;
    public int initialButtonWidth;
    /**
     * Threshold in pixels past which the logo moves to the right edge and the title appears.
     */
    public float halfScreenWidth;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setStatusBarColor(Color.WHITE);
        binding = ActivityGuideBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        oneFragment = new GuideOneFragment();
        twoFragment = new GuideTwoFragment();
        threeFragment = new GuideThreeFragment();
        fragments = new ArrayList<>();
        fragments.add(oneFragment);
        fragments.add(twoFragment);
        fragments.add(threeFragment);
        binding.pager.setAdapter(new GuideAdapter(getSupportFragmentManager(), fragments));
        binding.pager.setCurrentItem(0);

        halfScreenWidth = DisplayUtils.getScreenWidth(this) / 2;

        binding.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A zero pixel offset means the pager is resting on a page, so the width is left
                // as it is.
                if (positionOffsetPixels == 0) {
                    return;
                }
                // Drags from page 1 grow the button from two to three base widths; drags from page
                // 0 grow it from one to two.
                if (position == 1 || position == 2) {
                    scrollOffset = positionOffsetPixels;
                    adjustIndicator(positionOffset, scrollOffset);
                } else {
                    scaleButtonWidth(positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                previousPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                // Commits the latest selected page at each state change, including scrolls started
                // by setCurrentItem from the tap handler.
                currentPage = previousPage;
            }
        });

        binding.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap captures the width set at the end of onCreate, which then serves
                // as the unit for all later widths.
                if (!widthMeasured) {
                    initialButtonWidth = binding.contentLayout.getWidth();
                    widthMeasured = true;
                }
                int page = currentPage;
                if (page == 0) {
                    binding.pager.setCurrentItem(1);

                    // Animates from one base width to two over one second while the pager scrolls
                    // to page 1, e.g. 312 to 624 pixels.
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(initialButtonWidth, initialButtonWidth + initialButtonWidth);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            binding.contentLayout.getLayoutParams().width = (int) animation.getAnimatedValue();
                            binding.contentLayout.requestLayout();
                        }
                    });
                    valueAnimator.setDuration(1000);
                    valueAnimator.start();

                } else if (page == 1) {
                    // Grows from two to three base widths, for example 624 to 936, placing the
                    // logo again on every frame.
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(initialButtonWidth + initialButtonWidth, initialButtonWidth + initialButtonWidth + initialButtonWidth);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            binding.contentLayout.getLayoutParams().width = (int) animation.getAnimatedValue();
                            binding.contentLayout.requestLayout();
                            // scrollOffset holds the last drag's pixel offset, so the branch
                            // depends on that earlier drag, not on the animation's progress.
                            if (halfScreenWidth < scrollOffset) {
                                int contentWidth = binding.contentLayout.getWidth();
                                int logoWidth = binding.logoImage.getWidth();
                                // Pins the logo 15 dp in from the content's right edge; getWidth
                                // returns the last laid-out width, which can trail the requested
                                // width by a frame.
                                binding.logoImage.setX(contentWidth - logoWidth - DisplayUtils.dpToPx(GuideActivity.this, 15.0F));
                                binding.titleText.setVisibility(View.VISIBLE);
                            } else {
                                // Centers the logo within the content and hides the title.
                                binding.logoImage.setX(binding.contentLayout.getWidth() / 2
                                        - binding.logoImage.getWidth() / 2);
                                binding.titleText.setVisibility(View.GONE);
                            }
                        }
                    });
                    binding.pager.setCurrentItem(2);
                    valueAnimator.setDuration(1000);
                    valueAnimator.start();
                } else {
                    //Save data and go to HomeActivity
                    PreferenceStore preferenceStore = LanguageHelper.getSettings(GuideActivity.this);
                    // Records the install time and first-run state; the same value of 15 goes into
                    // four counters.
                    preferenceStore.putLong("install_time", System.currentTimeMillis());
                    preferenceStore.putBoolean("isGuide", true);
                    int minuteValue = 15;
                    preferenceStore.putInt("removeAds", minuteValue);
                    preferenceStore.putInt("countShowAds", minuteValue);
                    preferenceStore.putInt("ads", minuteValue);
                    preferenceStore.putInt("use", minuteValue);
                    preferenceStore.putInt("firstTime", 1);
                    preferenceStore.putInt("translation", 4);
                    startActivity(new Intent(GuideActivity.this, HomeActivity.class));
                    // Finishing removes the guide from the back stack, and the zero transitions
                    // switch screens without animation.
                    finish();
                    overridePendingTransition(0, 0);
                }

            }
        });

        // Starts at a third of the screen width less 48 dp: a 1080-pixel screen where 48 dp
        // converts to 144 pixels gives (1080 - 144) / 3 = 312.
        binding.contentLayout.getLayoutParams().width = (DisplayUtils.getScreenWidth(this) - DisplayUtils.dpToPx(this, 48.0F)) / 3;
        binding.contentLayout.requestLayout();
    }

    /**
     * For a drag from page 0, width = w + w·offset, with offset in 0..1. For example, w = 312 and offset
     * = 0.5 give 468.
     */
    public void scaleButtonWidth(float offset) {
        if (!widthMeasured) {
            initialButtonWidth = binding.contentLayout.getWidth();
            widthMeasured = true;
        }
        int newWidth = (int) (initialButtonWidth + (initialButtonWidth * offset));
        binding.contentLayout.getLayoutParams().width = newWidth;
        binding.contentLayout.requestLayout();
    }

    /**
     * Sets the width to 2w + w·offset during drags from page 1, e.g. w = 312 and offset 0.5 give
     * 780. It follows the same placement rules as the page-1 tap animation: right-aligned logo and
     * visible title only past half the screen width.
     */
    public void adjustIndicator(float offset, float offsetPixels) {
        binding.contentLayout.getLayoutParams().width = (int) (initialButtonWidth * 2 + initialButtonWidth * offset);
        binding.contentLayout.requestLayout();
        if (halfScreenWidth < offsetPixels) {
            int contentWidth = binding.contentLayout.getWidth();
            int logoWidth = binding.logoImage.getWidth();
            binding.logoImage.setX(contentWidth - logoWidth - DisplayUtils.dpToPx(this, 15.0F));
            binding.titleText.setVisibility(View.VISIBLE);
        } else {
            binding.logoImage.setX(binding.contentLayout.getWidth() / 2 - binding.logoImage.getWidth() / 2);
            binding.titleText.setVisibility(View.GONE);
        }
    }
}
