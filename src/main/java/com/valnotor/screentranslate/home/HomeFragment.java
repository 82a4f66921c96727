/*
 * Runs the home screen that starts and stops ScreenShotService, obtains MediaProjection
 * screen-capture permission, and lets the user choose source and target languages and adjust
 * overlay settings. onViewCreated sets up the projection manager and EventBus registration,
 * restores seven checkbox options and starts an app-list fetch, then builds the views and click
 * handlers; onResume refreshes the language captions and the service icon. Each settings edit is
 * written through LanguageHelper.getSettings and announced with an UpdateSettings post. Shared
 * state such as the projection manager, the capture result intent, the running flag and the
 * selected languages lives in static LanguageHelper fields. Bus events for HideDialogLanguage and
 * Boolean keep the captions and service icon current, and the loaded app list is filtered by
 * language before display.
 */
package com.valnotor.screentranslate.home;

import dialog.SourceLanguageDialog;
import dialog.TargetLanguageDialog;

import app.applist.AppInfo;
import app.applist.AppListLoader;

import language.LanguageSwitcher;
import ZenneLio.TranslationSpinnerController;

import BriveRo.ScreenCaptureAdapter;

import colorpicker.ColorPickerDialog;

import app.util.LanguageHelper;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valnotor.screentranslate.MainApplication;
import com.valnotor.screentranslate.adapter.OtherAppsAdapter;
import com.valnotor.screentranslate.databinding.FragmentHomeBinding;
import com.valnotor.screentranslate.service.ScreenShotService;
import com.valnotor.screentranslate.translate.model.HideDialogLanguage;
import com.valnotor.screentranslate.translate.model.LanguageSource;
import com.valnotor.screentranslate.translate.model.LanguageTarget;
import com.valnotor.screentranslate.translate.model.UpdateSettings;
import com.valnotor.screentranslate.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements AppListLoader.Listener so the loader started in initProjection reports the fetched
 * list through onSuccess and failures through onError.
 */
public class HomeFragment extends Fragment implements AppListLoader.Listener {

    /**
     * Non-null only between onCreateView and onDestroyView; the bus subscribers and onSuccess
     * write to its views, which is why unregistering happens in onDestroyView.
     */
    public FragmentHomeBinding binding;
    /**
     * Read and flipped only by toggleOptions; false means the next tap on the fourth row expands
     * the options panel.
     */
    public boolean optionsExpanded = false;
    /**
     * Holds the full, unfiltered list from the last onSuccess, while the adapter shows only the
     * filtered copy; it starts empty so the adapter can be built before any result arrives.
     */
    public List<AppInfo> otherApps = new ArrayList<>();
    public OtherAppsAdapter appsAdapter;
    public NavController navController;

    /**
     * In-memory copies of the persisted values; the adjuster handlers change these and write them
     * back, so initViews must load them before any tap.
     */
    public int textSize;
    public int resultWidth;
    public int textColor;

    public TranslationSpinnerController spinnerController;
    public LanguageSwitcher languageSwitcher;

    /**
     * Created as a field initializer because an Activity Result launcher has to be registered
     * before the fragment is started; registering later throws an IllegalStateException.
     */
    public final ActivityResultLauncher<Intent> screenCaptureLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            // Only RESULT_OK is handled, so a cancelled or denied request leaves
                            // LanguageHelper.launchIntent unchanged and toggleScreenService will
                            // ask again on the next start.
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                Intent data = result.getData();
                                // Stores -1, the value of Activity.RESULT_OK, along with the
                                // returned intent, the two values
                                // MediaProjectionManager.getMediaProjection takes; a non-null
                                // launchIntent also keeps onStop from stopping the service and
                                // toggleScreenService from asking again.
                                LanguageHelper.projectionResultCode = -1;
                                LanguageHelper.launchIntent = data;
                                if (data != null) {
                                    Log.e("ok", "ok");
                                } else {
                                    // A RESULT_OK without an intent leaves nothing usable for
                                    // capture; the dialog cannot be cancelled, and both of its
                                    // buttons stop ScreenShotService and finish the hosting
                                    // activity.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                                    builder.setTitle(getResources().getString(R.string.app_name));
                                    builder.setMessage(getResources().getString(R.string.screen_capture_permission_error));
                                    builder.setCancelable(false);
                                    builder.setPositiveButton(getResources().getString(R.string.screen_capture_permission_retry), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                requireActivity().stopService(new Intent(requireActivity(), ScreenShotService.class));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            requireActivity().finish();
                                        }
                                    });

                                    builder.setNeutralButton(getResources().getString(R.string.order_later), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                requireActivity().stopService(new Intent(MainApplication.appContext, ScreenShotService.class));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            requireActivity().finish();
                                        }
                                    });

                                    builder.show();
                                }
                            }
                        }
                    }
            );

    /**
     * Requires initProjection to have set LanguageHelper.projectionManager first; the user's
     * answer arrives in the screenCaptureLauncher callback.
     */
    public void requestScreenCapture() {
        screenCaptureLauncher.launch(LanguageHelper.projectionManager.createScreenCaptureIntent());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        HomeViewModel homeViewModel =
                new ViewModelProvider(this).get(HomeViewModel.class);

        binding = FragmentHomeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the view hierarchy be collected, and unregistering pairs with
        // the register call in initProjection, which runs on each onViewCreated, so the bus holds
        // this fragment only while it has a view.
        binding = null;
        EventBus.getDefault().unregister(this);

    }

    /**
     * Delivered on the main thread; it reads the static selectedSource and selectedTarget, so
     * those must be set before the event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(HideDialogLanguage event) {
        binding.firstCaption.setText(LanguageHelper.selectedSource.getLanguageName());
        binding.secondCaption.setText(LanguageHelper.selectedTarget.getLanguageName());
    }

    /**
     * Any Boolean posted on the default bus lands here; the icon follows
     * LanguageHelper.serviceRunning rather than the posted value, which is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(Boolean event) {
        if (LanguageHelper.serviceRunning) {
            binding.fifthIcon.setImageResource(R.drawable.ic_width);
        } else {
            binding.fifthIcon.setImageResource(R.drawable.ic_replay);
        }
        Log.e("abcc", "OnMessageEvent " + event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The spinner is set up again and the captions are reloaded from storage on every resume,
        // so language changes made while another screen was in front show up here.
        spinnerController.setUp();

        binding.firstCaption.setText(LanguageHelper.loadSelectedSource(requireContext()).getLanguageName());
        binding.secondCaption.setText(LanguageHelper.loadSelectedTarget(requireContext()).getLanguageName());
        if (LanguageHelper.serviceRunning) {
            binding.fifthIcon.setImageResource(R.drawable.ic_width);
        } else {
            binding.fifthIcon.setImageResource(R.drawable.ic_replay);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // When no capture intent has been stored, leaving the screen stops ScreenShotService; once
        // a grant has been stored, the service is left running after the fragment stops.
        if (LanguageHelper.launchIntent == null) {
            try {
                requireActivity().stopService(new Intent(requireContext(), ScreenShotService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up from the view itself; the premium rows later use it to navigate.
        navController = Navigation.findNavController(view);
        // initProjection has to run first because it sets the projection manager, registers for
        // bus events and restores the checkboxes before initViews builds the rest of the screen.
        initProjection();
        initViews();
        setupClickListeners();
        setupAdjusters();
    }


    public final void initProjection() {
        // From API 23 the typed getSystemService overload is used on the application context;
        // older versions cast the result of the string-keyed lookup on the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LanguageHelper.projectionManager = MainApplication.appContext.getSystemService(MediaProjectionManager.class);
        } else {
            LanguageHelper.projectionManager = (MediaProjectionManager) requireActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }
        // Registration happens only once binding exists, because both subscribers write to binding
        // views; EventBus throws if the same subscriber is registered twice, so the unregister in
        // onDestroyView must run before the next onViewCreated.
        EventBus.getDefault().register(this);
        restoreCheckboxes();
        // The loader reports back through this fragment's onSuccess or onError.
        AppListLoader loader = new AppListLoader(this);
        loader.fetchAppList();
    }

    public final void initViews() {
        LanguageHelper.attachAlphaTouch(binding.firstIcon);
        LanguageHelper.attachAlphaTouch(binding.thirdIcon);
        LanguageHelper.attachAlphaTouch(binding.fourthIcon);
        LanguageHelper.attachAlphaTouch(binding.secondIcon);
        LanguageHelper.attachAlphaTouch(binding.divider);

        spinnerController = new TranslationSpinnerController(
                requireContext(),
                binding.languageSpinner,
                null,
                false,
                null
        );
        spinnerController.setUp();

        languageSwitcher = new LanguageSwitcher(
                requireContext(),
                binding.firstCaption,
                binding.secondCaption,
                null,
                new LanguageSwitcher.SwitchLanguageListener() {
                    @Override
                    public void onDone() {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(requireContext());
                        builder.setTitle("   " + getResources().getString(R.string.app_name));
                        builder.setMessage(getResources().getString(R.string.application_not_supported));
                        builder.setIcon(R.mipmap.ic_launcher);
                        builder.setCancelable(false);
                        builder.show();
                    }
                });

        // A stored 0 counts as unset, and the default is written back so later reads find it; on a
        // first launch the read gives 0, textSize becomes 14, 14 is stored and the caption shows
        // "14".
        textSize = LanguageHelper.getSettings(requireContext()).getInt("textSize");
        if (textSize == 0) {
            textSize = 14;
            LanguageHelper.getSettings(requireContext()).putInt("textSize", 14);
        }
        binding.fourthCaption.setText(String.valueOf(textSize));

        resultWidth = LanguageHelper.getSettings(requireContext()).getInt("resultWidth");
        // Same rule as textSize with a default of 31.
        if (resultWidth == 0) {
            resultWidth = 31;
            LanguageHelper.getSettings(requireContext()).putInt("resultWidth", 31);
        }
        binding.thirdCaption.setText(String.valueOf(resultWidth));

        textColor = LanguageHelper.getSettings(requireContext()).getInt("textColor");
        // Because 0 means unset, a stored color whose int value is 0 (fully transparent black) is
        // also replaced by opaque black here.
        if (textColor == 0) {
            textColor = this.getResources().getColor(android.R.color.black);
            LanguageHelper.getSettings(requireContext()).putInt("textColor", textColor);
        }
        binding.divider.setBackgroundColor(textColor);

        // The ads and use counters are only formatted into the summary strings; nothing in this
        // class changes them.
        int ads = LanguageHelper.getSettings(requireContext()).getInt("ads");
        int use = LanguageHelper.getSettings(requireContext()).getInt("use");

        binding.firstLabel.setText(getResources().getString(R.string.ads_summary, ads));
        binding.secondLabel.setText(getResources().getString(R.string.use_summary, use));

        // For a logged-in user with a valid membership, the counter labels are replaced by the
        // upgraded text and the first and third rows are hidden, which also removes the third
        // row's premium link.
        if (LanguageHelper.isLoggedIn() && LanguageHelper.isMemberValid()) {
            binding.firstLabel.setText(getResources().getString(R.string.upgraded));
            binding.secondLabel.setText(getResources().getString(R.string.upgraded));
            binding.thirdRowLayout.setVisibility(View.GONE);
            binding.firstRowLayout.setVisibility(View.GONE);
        }

        LanguageSource currentSource = LanguageHelper.loadSelectedSource(requireContext());
        LanguageTarget currentTarget = LanguageHelper.loadSelectedTarget(requireContext());

        binding.firstCaption.setText(currentSource.getLanguageName());
        binding.secondCaption.setText(currentTarget.getLanguageName());

        // This only ever sets the "random" flag to true; nothing in this class sets it back to
        // false when a different source is chosen.
        if (LanguageHelper.asianSourceNamesNoAuto.contains(currentSource.getLanguageName())) {
            LanguageHelper.getSettings(requireContext()).putBoolean("random", true);
        }

        // When the selected source's name is in otherScriptNames, a capture adapter is started
        // with this context and stored on LanguageHelper, replacing any earlier one.
        if (LanguageHelper.otherScriptNames.contains(LanguageHelper.selectedSource.getLanguageName())) {
            ScreenCaptureAdapter adapter = new ScreenCaptureAdapter();
            adapter.onCaptureStart(requireContext());
            LanguageHelper.screenCaptureAdapter = adapter;
        }

        // Tapping an app opens its store page through the market URI; if no activity handles that
        // URI, the web listing is opened instead.
        appsAdapter = new OtherAppsAdapter(requireContext(), otherApps, new OtherAppsAdapter.AppClickListener() {
            @Override
            public void onAppClick(AppInfo app) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + app.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName())));
                }
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.recyclerView.setAdapter(appsAdapter);
        binding.recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onSuccess(List<AppInfo> result) {
        // Results that arrive after the fragment is detached or its view destroyed, or that are
        // null, are dropped.
        if (!isAdded() || binding == null || result == null) {
            return;
        }
        // The content area becomes visible only once a list arrives.
        binding.contentLayout.setVisibility(View.VISIBLE);
        otherApps = result;
        appsAdapter.setItems(filterTargetApps(result));
    }

    public final void setupClickListeners() {
        // The fifth row is the start and stop control for ScreenShotService, gated by the overlay
        // permission check.
        binding.fifthRowLayout.setOnClickListener(v -> showOverlayPermissionDialog());

        binding.firstCaption.setOnClickListener(v -> {
            // Neither dialog handler updates the captions itself; that happens through the
            // HideDialogLanguage subscriber or onResume.
            SourceLanguageDialog dialog = new SourceLanguageDialog(requireActivity(), false);
            dialog.show();
        });

        binding.secondCaption.setOnClickListener(v -> {
            TargetLanguageDialog dialog = new TargetLanguageDialog(requireActivity(), false);
            dialog.show();
        });

        // Swaps the two languages; a refused swap shows the "not supported" dialog through the callback.
        binding.sixthIcon.setOnClickListener(v -> languageSwitcher.switchLanguages());

        // Both rows lead to the same premium destination; initViews hides the third row for
        // upgraded users.
        binding.thirdRowLayout.setOnClickListener(v -> {
            navController.navigate(R.id.nav_premium);
        });
        binding.secondRowLayout.setOnClickListener(v -> {
            navController.navigate(R.id.nav_premium);
        });
    }

    /**
     * Each plus or minus tap changes its value by exactly one, with no clamping, then stores it,
     * updates the caption and posts UpdateSettings; starting from a resultWidth of 31, one tap on
     * firstIcon stores and shows 32, and one on thirdIcon brings it back to 31.
     */
    public final void setupAdjusters() {
        binding.fourthRowLayout.setOnClickListener(v -> toggleOptions());
        binding.firstIcon.setOnClickListener(v -> {
            resultWidth = resultWidth + 1;
            LanguageHelper.getSettings(requireContext()).putInt("resultWidth", resultWidth);
            Log.e("abc", "resultWidth[0]+" + resultWidth);
            binding.thirdCaption.setText(String.valueOf(resultWidth));
            EventBus.getDefault().post(new UpdateSettings());
        });
        binding.thirdIcon.setOnClickListener(v -> {
            resultWidth = resultWidth - 1;
            LanguageHelper.getSettings(requireContext()).putInt("resultWidth", resultWidth);
            Log.e("abc", "resultWidth[0]-" + resultWidth);
            binding.thirdCaption.setText(String.valueOf(resultWidth));
            EventBus.getDefault().post(new UpdateSettings());
        });
        binding.fourthIcon.setOnClickListener(v -> {
            textSize = textSize - 1;
            LanguageHelper.getSettings(requireContext()).putInt("textSize", textSize);
            Log.e("abc", "textSize[0]-" + textSize);
            binding.fourthCaption.setText(String.valueOf(textSize));
            EventBus.getDefault().post(new UpdateSettings());
        });
        binding.secondIcon.setOnClickListener(v -> {
            textSize = textSize + 1;
            LanguageHelper.getSettings(requireContext()).putInt("textSize", textSize);
            Log.e("abc", "textSize[0]+" + textSize);
            binding.fourthCaption.setText(String.valueOf(textSize));
            EventBus.getDefault().post(new UpdateSettings());
        });
        // Tapping the color swatch opens the picker preset to the current textColor.
        binding.divider.setOnClickListener(v -> showColorPicker());
    }

    /**
     * Keeps an app when its language-target string contains the selected source or target name as
     * a substring, or equals "All" ignoring case, and always drops this app's own package; with
     * source "Japanese" and target "English", entries "Japanese,Korean" and "all" are kept and
     * "French" is dropped. A new list is returned and the input is left as it is.
     */
    public final List<AppInfo> filterTargetApps(List<AppInfo> apps) {
        List<AppInfo> filtered = new ArrayList<>();
        for (int i = 0; i < apps.size(); i++) {
            if ((apps.get(i).getLanguageTarget().contains(LanguageHelper.selectedSource.getLanguageName()) || apps.get(i).getLanguageTarget().contains(LanguageHelper.selectedTarget.getLanguageName()) || apps.get(i).getLanguageTarget().equalsIgnoreCase("All")) && !"com.valnotor.screentranslate".equals(apps.get(i).getPackageName())) {
                filtered.add(apps.get(i));
            }
        }
        return filtered;
    }

    /**
     * Expanding shows the options, hides the footer and turns the logo 180 degrees, and collapsing
     * reverses all three, so the flag and views stay in step as long as only this method changes
     * them.
     */
    public final void toggleOptions() {
        if (!optionsExpanded) {
            binding.optionsLayout.setVisibility(View.VISIBLE);
            binding.footerText.setVisibility(View.GONE);
            binding.logoImage.setRotation(180);
            optionsExpanded = true;
        } else {
            binding.optionsLayout.setVisibility(View.GONE);
            binding.footerText.setVisibility(View.VISIBLE);
            binding.logoImage.setRotation(0);
            optionsExpanded = false;
        }
    }

    /**
     * On a pick, the color is stored, kept in textColor, painted on the divider and announced with
     * UpdateSettings; cancelling changes nothing.
     */
    public final void showColorPicker() {
        ColorPickerDialog dialog = new ColorPickerDialog(requireContext(), textColor, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(ColorPickerDialog dialog, int color) {
                LanguageHelper.getSettings(requireContext()).putInt("textColor", color);
                textColor = color;
                binding.divider.setBackgroundColor(color);
                EventBus.getDefault().post(new UpdateSettings());
            }

            @Override
            public void onCancel(ColorPickerDialog dialog) {
            }
        });
        dialog.show();
    }

    /**
     * From API 23, drawing over other apps needs a user grant; when it is missing, the dialog's
     * positive button goes on to toggleScreenService, which opens the grant screen, and the
     * neutral button only closes. Below API 23, or with the grant already given, the service is
     * toggled at once.
     */
    public final void showOverlayPermissionDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(requireContext())) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(requireContext());
            builder.setTitle("   " + getResources().getString(R.string.app_name));
            builder.setMessage(getResources().getString(R.string.display_over_apps_disabled));
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.ok), new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    toggleScreenService();
                }
            });

            builder.setNeutralButton(getResources().getString(R.string.order_later), new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        } else {
            toggleScreenService();
        }
    }

    public final void toggleScreenService() {
        // The check is repeated because this method is also reached from the dialog's positive
        // button while the grant is still missing; in that case the overlay settings screen for
        // this package is opened and the service is left alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(requireContext())) {
            Log.e("abc", "sersion: " + Build.VERSION.SDK_INT);
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + requireActivity().getPackageName())), 1102);
        } else {
            // While the service runs, this tap only stops it.
            if (LanguageHelper.serviceRunning) {
                try {
                    requireActivity().stopService(new Intent(requireActivity(), ScreenShotService.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                binding.fifthIcon.setImageResource(R.drawable.ic_replay);
            } else {
                // Any instance left from earlier is stopped before starting, so the start below
                // always creates a fresh service.
                try {
                    requireActivity().stopService(new Intent(requireActivity(), ScreenShotService.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // From API 26 a service started this way must use startForegroundService; older
                // versions use plain startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    requireActivity().startForegroundService(new Intent(requireActivity(), ScreenShotService.class));
                } else {
                    requireActivity().startService(new Intent(requireActivity(), ScreenShotService.class));
                }
                binding.fifthIcon.setImageResource(R.drawable.ic_width);

                Toast.makeText(requireContext(), getResources().getString(R.string.please_wait), Toast.LENGTH_SHORT).show();

                // Permission is requested only when no earlier grant is stored, so the same
                // capture intent is reused for later starts.
                if (LanguageHelper.launchIntent == null) {
                    requestScreenCapture();
                }
            }
        }
    }

    /**
     * Each box is restored from its saved flag before its listener is attached, so restoring
     * neither writes back nor posts UpdateSettings; after that, each change is saved under the
     * same key and announced.
     */
    public final void restoreCheckboxes() {
        binding.sixthCheckBox.setChecked(LanguageHelper.getSettings(requireContext()).getBoolean("cbPositionResult"));
        binding.fifthCheckBox.setChecked(LanguageHelper.getSettings(requireContext()).getBoolean("cbOneLine"));
        binding.fourthCheckBox.setChecked(LanguageHelper.getSettings(requireContext()).getBoolean("cbLowerCase"));
        binding.seventhCheckBox.setChecked(LanguageHelper.getSettings(requireContext()).getBoolean("cbVerticalText"));
        binding.secondCheckBox.setChecked(LanguageHelper.getSettings(requireContext()).getBoolean("cbHideIcon"));
        binding.thirdCheckBox.setChecked(LanguageHelper.getSettings(requireContext()).getBoolean("cbHideSourceText"));
        binding.firstCheckBox.setChecked(LanguageHelper.getSettings(requireContext()).getBoolean("cbDoubleTap"));

        binding.sixthCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LanguageHelper.getSettings(requireContext()).putBoolean("cbPositionResult", isChecked);
                binding.sixthCheckBox.setChecked(isChecked);
                EventBus.getDefault().post(new UpdateSettings());
            }
        });
        binding.fifthCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LanguageHelper.getSettings(requireContext()).putBoolean("cbOneLine", isChecked);
                binding.fifthCheckBox.setChecked(isChecked);
                EventBus.getDefault().post(new UpdateSettings());
            }
        });
        binding.fourthCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LanguageHelper.getSettings(requireContext()).putBoolean("cbLowerCase", isChecked);
                binding.fourthCheckBox.setChecked(isChecked);
                EventBus.getDefault().post(new UpdateSettings());
            }
        });
        binding.seventhCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LanguageHelper.getSettings(requireContext()).putBoolean("cbVerticalText", isChecked);
                binding.seventhCheckBox.setChecked(isChecked);
                EventBus.getDefault().post(new UpdateSettings());
            }
        });
        binding.secondCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LanguageHelper.getSettings(requireContext()).putBoolean("cbHideIcon", isChecked);
                binding.secondCheckBox.setChecked(isChecked);
                EventBus.getDefault().post(new UpdateSettings());
            }
        });
        binding.thirdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LanguageHelper.getSettings(requireContext()).putBoolean("cbHideSourceText", isChecked);
                binding.thirdCheckBox.setChecked(isChecked);
                EventBus.getDefault().post(new UpdateSettings());
            }
        });
        binding.firstCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LanguageHelper.getSettings(requireContext()).putBoolean("cbDoubleTap", isChecked);
                binding.firstCheckBox.setChecked(isChecked);
                EventBus.getDefault().post(new UpdateSettings());
            }
        });
    }

    /**
     * Load failures are ignored, so contentLayout keeps the visibility the layout gives it and the
     * app list stays empty.
     */
    @Override
    public void onError(Throwable error) {
    }
}
