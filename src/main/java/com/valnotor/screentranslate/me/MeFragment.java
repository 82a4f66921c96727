/*
 * Drives the profile screen: avatar, membership expiry, usage counters, a weekly streak view, and
 * entry points to login, subscription, logout and an agreement dialog. The view binding is created
 * in onCreateView and cleared in onDestroyView, so every method that reads it must run between
 * those two calls. Login state comes from LanguageHelper and profile values come from SharedPrefs.
 * refreshUserInfo rebuilds the visible state from them when the view is created, on each resume
 * and after logout. The use counter, install time and agreement flag live in the settings store
 * returned by LanguageHelper.getSettings.
 */
package com.valnotor.screentranslate.me;

import prefs.SharedPrefs;

import app.util.LanguageHelper;
import app.util.PreferenceStore;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.valnotor.screentranslate.databinding.FragmentMeBinding;
import com.valnotor.screentranslate.login.LoginActivity;
import com.valnotor.screentranslate.widget.weeks.AchievementWeeks;
import com.bumptech.glide.Glide;
import com.valnotor.screentranslate.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class MeFragment extends Fragment {

    /**
     * Non-null only while the fragment has a view; it is nulled in onDestroyView.
     */
    public FragmentMeBinding binding;

    /**
     * Reassigned on every showAgreementDialog call, so the button callbacks dismiss the most
     * recently shown dialog.
     */
    public AlertDialog agreementDialog;

    private void openPrivacyPolicy(View view) {
        Intent notice = new Intent(Intent.ACTION_VIEW);
        notice.setData(Uri.parse("http://www.vendor-site.example/project/privacy3.html"));
        startActivity(notice);
    }

    private void openServiceAgreement(View view) {
        Intent notice = new Intent(Intent.ACTION_VIEW);
        notice.setData(Uri.parse("http://www.vendor-site.example/project/service.html"));
        startActivity(notice);
    }

    private void onAgreementConfirmed(DialogInterface dialog, int pos) {
        // Persists the acceptance flag before closing, so a confirmed dialog leaves a lasting
        // record while a cancelled one does not.
        LanguageHelper.getSettings(requireContext()).putBoolean("agreement", true);
        agreementDialog.dismiss();
    }

    private void onAgreementCancelled(DialogInterface dialog, int pos) {
        agreementDialog.dismiss();
    }

    public final void refreshUserInfo() {
        // When logged in, the avatar URL defaults to an empty string if no value is stored, and
        // the logout row is shown.
        if (LanguageHelper.isLoggedIn()) {
            Glide.with(this).load(SharedPrefs.getString("headimgurl", "")).into(binding.avatarImage);
            binding.logoutLayout.setVisibility(View.VISIBLE);
            applyDefaultStyle();
            // A valid membership swaps the header for the name line, which shows the stored expiry
            // value.
            if (LanguageHelper.isMemberValid()) {
                binding.headerText.setVisibility(View.GONE);
                binding.nameText.setVisibility(View.VISIBLE);
                binding.nameText.setText(SharedPrefs.getString("expireTime", ""));
            } else {
                binding.headerText.setVisibility(View.VISIBLE);
                binding.nameText.setVisibility(View.GONE);
            }
        } else {
            // When logged out, the launcher icon replaces the avatar and only the header line is
            // visible.
            Glide.with(this).load(R.mipmap.ic_launcher_round).into(binding.avatarImage);
            binding.logoutLayout.setVisibility(View.GONE);
            binding.headerText.setVisibility(View.VISIBLE);
            binding.nameText.setVisibility(View.GONE);
        }
    }

    public final void applyDefaultStyle() {
    }

    public final void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        String title = "   " + getResources().getString(R.string.app_name);
        builder.setTitle(title);
        builder.setMessage("是否退出登陆");
        builder.setIcon(R.mipmap.ic_launcher);
        // The dialog can only be closed with one of its buttons.
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Clears the stored session, then refreshes the screen so it switches to the
                // logged-out layout right away.
                SharedPrefs.logout();
                refreshUserInfo();
            }
        });

        builder.setNeutralButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        GalleryViewModel galleryViewModel =
                new ViewModelProvider(this).get(GalleryViewModel.class);

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentMeBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference so the destroyed view hierarchy is not kept alive while the fragment
        // instance lives on.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reads login state on each resume, so returning from the login or subscription screen
        // updates the profile.
        refreshUserInfo();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar only opens login when there is no session.
                if (!LanguageHelper.isLoggedIn()) {
                    startActivity(new Intent(requireActivity(), LoginActivity.class));
                }
            }
        });

        Calendar c = Calendar.getInstance();
        // Uses the GMT+8 zone, so the day boundary does not follow the device's own time zone.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        ArrayList<AchievementWeeks.DayState> dayStates = new ArrayList<>();
        int today = c.get(Calendar.DAY_OF_WEEK) - 1; // days of this week before today, counted from Sunday
        for (int i = 0; i < today; i++) {
            // Only the entry for yesterday is marked, with value 1 and flag true. For example, on
            // Wednesday DAY_OF_WEEK is 4 and today is 3, giving entries 0 and 1 unmarked and entry
            // 2 marked. On Sunday today is 0, so the list is empty.
            AchievementWeeks.DayState state = new AchievementWeeks.DayState(i, i == today - 1 ? 1 : 0, i == today - 1);
            dayStates.add(state);
        }
        binding.weeksView.setDayStates(dayStates);

        binding.settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgreementDialog();
            }
        });

        binding.profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor-site.example/translation/index.html"));
                startActivity(browserIntent);
            }
        });

        binding.logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the login check because a tap can arrive after state has changed but
                // before the row is hidden.
                if (LanguageHelper.isLoggedIn()) {
                    showLogoutDialog();
                }
            }
        });

        binding.headerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header leads to login when logged out and to the subscription screen
                // otherwise.
                if (!LanguageHelper.isLoggedIn()) {
                    startActivity(new Intent(requireActivity(), LoginActivity.class));
                }else{
                    startActivity(new Intent(requireActivity(), SubscriptionActivity.class));
                }
            }
        });

        updateUsageStats();
        refreshUserInfo();
    }

    public final void updateUsageStats() {
        PreferenceStore store = LanguageHelper.getSettings(requireContext());
        int useCount = store.getInt("use_count");
        // Shows the stored use count followed by a unit suffix.
        binding.upgradeText.setText(useCount + " " + "次");

        // Defaulting to the current time means a missing install time shows 0 days.
        long installTime = store.getLong("install_time", System.currentTimeMillis());
        // Integer division floors partial days, so 36 hours since install shows 1. The divisor
        // 86,400,000 fits in an int.
        int useCountDays = (int) ((System.currentTimeMillis() - installTime) / (1000 * 60 * 60 * 24));
        binding.statusText.setText(useCountDays + " " + "天");
    }

    public void showAgreementDialog() {
        // Inflated with no parent because the dialog supplies its own container.
        View customLayout = getLayoutInflater().inflate(R.layout.agreement, null);
        customLayout.findViewById(R.id.tv_service_agreement).setOnClickListener(this::openServiceAgreement);
        customLayout.findViewById(R.id.tv_privacy_policy).setOnClickListener(this::openPrivacyPolicy);

        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(requireContext());
        dlgBuilder.setView(customLayout);
        dlgBuilder.setCancelable(false);
        dlgBuilder.setPositiveButton(R.string.confirm, this::onAgreementConfirmed);
        dlgBuilder.setNegativeButton(R.string.cancel, this::onAgreementCancelled);
        // Stored in the field so the confirm and cancel callbacks can dismiss this instance.
        agreementDialog = dlgBuilder.create();
        agreementDialog.show();

    }

}
