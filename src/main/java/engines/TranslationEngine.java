/*
 * Sends text to web translation services or to an installed translator app, and reports the
 * outcome through a TranslationCallback. Each translate method builds its own Retrofit client with
 * body-level HTTP logging and enqueues one asynchronous call. Its response handler either passes
 * the text to onTranslated or reports onException or onFailure with a summary string of the
 * request. The Microsoft and Baidu paths choose credentials from an index kept in the settings
 * store; when the device is online and parsing fails, they advance that index and retry once. The
 * main Google path falls back to the MyMemory path when its response cannot be parsed.
 */
package engines;

import app.util.LanguageHelper;
import app.util.PreferenceStore;
import app.http.HttpManager;
import translate.engines.Md5Util;
import translate.engines.TranslateService;
import translate.engines.TranslationCallback;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.valnotor.screentranslate.R;
import com.valnotor.screentranslate.translate.model.GooMean;
import com.valnotor.screentranslate.translate.model.RequestMicrosoft;
import com.valnotor.screentranslate.translate.model.ResponseBaidu;
import com.valnotor.screentranslate.translate.model.ResponseBaiduResult;
import com.valnotor.screentranslate.translate.model.ResponseMemory;
import com.valnotor.screentranslate.translate.model.ResponseMicrosoft;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds no per-request state apart from fakeEmail, so one instance can issue several translations;
 * each call's result arrives later through the callback, not as a return value.
 */
public class TranslationEngine {

    /**
     * Used for resources, the package manager, the content resolver and the settings store reached
     * through LanguageHelper.
     */
    public Context context;
    /**
     * Receives every result, error and detection event from the asynchronous handlers below.
     */
    public TranslationCallback callback;
    /**
     * Generated once when the instance is created and reused for every MyMemory request it sends.
     */
    public String fakeEmail = generateRandomEmail();

    public TranslationEngine(Context context, TranslationCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    // ==================== Share Translate (PROCESS_TEXT) ====================

    public void shareText(String text, String source, String target) {
        // The same intent object is used both to query matching activities and to launch one, so
        // its action and extra must be set before the query.
        Intent shareIntent = new Intent();
        shareIntent.setType("text/plain");
        // On API 23 and above the text goes as PROCESS_TEXT; older releases fall back to a plain
        // SEND with EXTRA_TEXT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            shareIntent.setAction(Intent.ACTION_PROCESS_TEXT);
            shareIntent.putExtra(Intent.EXTRA_PROCESS_TEXT, text);
        } else {
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        }
        boolean hasGT = false;
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(shareIntent, 0);
        for (ResolveInfo resolveInfo : resInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            // Matches by package-name substring and starts an activity for each matching entry.
            // NEW_TASK is added because the context may not be an Activity.
            if (packageName.contains("com.google.android.apps.translate")) {
                shareIntent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(shareIntent);
                hasGT = true;
            }
        }
        // When no matching app was found, the user gets a toast, and the callback gets the same
        // install message as both the result and the summary.
        if (!hasGT) {
            // Each notice has its own try block, so a failure while showing the toast still lets
            // the callback run.
            try {
                Toast.makeText(context, context.getResources().getString(R.string.install_gt), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
            try {
                callback.onTranslated(context.getResources().getString(R.string.install_gt), context.getResources().getString(R.string.install_gt));
            } catch (Exception e) {
            }
        }
    }

    // ==================== MyMemory ====================

    public void translateMyMemory(String text, String source, String target) {
        // Summary string built before any code mapping, so it records the codes as the caller gave
        // them; it goes to the callback with results and errors.
        String input = "getDataMemory " + source + "-" + target + " --- " + text;
        // Newlines are swapped for the marker "(123)" before sending and restored from the
        // response text below, so line breaks survive the request.
        String textTemp = text.replace("\n", "(123)");
        // These code remappings run before langpair is built, so "sn" becomes "sna" and "ceb"
        // becomes "cb" in the pair sent, for example "ceb" to "en" gives "cb|en".
        if (source.equals("sn")) source = "sna";
        if (target.equals("sn")) target = "sna";
        if (source.equals("ceb")) source = "cb";
        if (target.equals("ceb")) target = "cb";

        String langpair = source + "|" + target;

        // Checked after the remapping. Auto-detect is rejected by returning a notice through
        // onTranslated with an empty summary, and no request is sent.
        if (source.toLowerCase().contains("auto")) {
            callback.onTranslated("MyDefault Translate don't support Auto Detect", "");
            return;
        }

        Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        final TranslateService service = new Retrofit.Builder()
                .baseUrl(HttpManager.endpoint("https://api.mymemory.translated.net/"))
                .client(new OkHttpClient.Builder().addInterceptor(logging).build())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(TranslateService.class);

        // Regenerated here if the field has been cleared, so the request never carries a null
        // address.
        if (fakeEmail == null) {
            fakeEmail = generateRandomEmail();
        }

        // Sends the marked-up text, the pair and the address. The handler then decodes two HTML
        // entities and restores the newline marker.
        service.translateMemory(textTemp, langpair, fakeEmail).enqueue(new Callback<ResponseMemory>() {
            @Override
            public void onResponse(Call<ResponseMemory> call, Response<ResponseMemory> response) {
                try {
                    String translated = response.body().getResponseData().getTranslatedText()
                            .replace("&#39;", "\'")
                            .replace("&quot;", "\"")
                            .replace("(123)", "\n");
                    Log.e("abcb", "response memory: " + translated);
                    callback.onTranslated(translated, input + "===" + translated);
                } catch (NullPointerException e) {
                    Log.e("abcb", "response memory error: .....");
                    callback.onException(e, input);
                }
            }

            @Override
            public void onFailure(Call<ResponseMemory> call, Throwable t) {
                Log.e("abcb", "error memory: " + t.getMessage());
                // onFailure covers transport-level errors only; responses that arrive but cannot
                // be parsed go through the catch above.
                callback.onFailure(t, input);
            }
        });
    }

    // ==================== Microsoft ====================

    public void translateMicrosoft(String text, String source, String target, boolean firstTime) {
        String input = "getDataMicrosoft " + source + "-" + target + " --- " + text;
        if (source.contains("auto")) {
        }

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        final TranslateService service = new Retrofit.Builder()
                .baseUrl(HttpManager.endpoint("https://api.cognitive.microsofttranslator.com/"))
                .client(new OkHttpClient.Builder().addInterceptor(logging).build())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(TranslateService.class);

        // The stored index selects one of five keys, and any value outside 1 to 4, including the
        // initial 0, selects the fifth.
        String subscriptionKey;
        if (LanguageHelper.getSettings(context).getInt("keyMicro") == 1) {
            subscriptionKey = "YOUR_MICROSOFT_TRANSLATOR_KEY_1";
        } else if (LanguageHelper.getSettings(context).getInt("keyMicro") == 2) {
            subscriptionKey = "YOUR_MICROSOFT_TRANSLATOR_KEY_2";
        } else if (LanguageHelper.getSettings(context).getInt("keyMicro") == 3) {
            subscriptionKey = "YOUR_MICROSOFT_TRANSLATOR_KEY_3";
        } else if (LanguageHelper.getSettings(context).getInt("keyMicro") == 4) {
            subscriptionKey = "YOUR_MICROSOFT_TRANSLATOR_KEY_4";
        } else {
            subscriptionKey = "YOUR_MICROSOFT_TRANSLATOR_KEY_5";
        }

        // The text is wrapped as a single-element request list, so only element 0 of the response
        // and its first translation are read.
        service.translateMicrosoft(source, target, subscriptionKey, "application/json", Collections.singletonList(new RequestMicrosoft(text))).enqueue(new Callback<List<ResponseMicrosoft>>() {
            @Override
            public void onResponse(@NonNull Call<List<ResponseMicrosoft>> call, @NonNull Response<List<ResponseMicrosoft>> response) {
                try {
                    Log.e("abcb", "response micro: " + response.body().get(0).getTranslations().get(0).getText());
                    String translate = response.body().get(0).getTranslations().get(0).getText();
                    callback.onTranslated(translate, input + " === " + translate);
                } catch (NullPointerException exception) {
                    Log.e("abcb", "response micro error: .....");
                    // When offline, the error is reported at once without touching the key index.
                    if (!LanguageHelper.isNetworkConnected(context)) {
                        callback.onException(exception, input);
                    } else {
                        // switch to the next key, then retry once
                        int keyIndex = LanguageHelper.getSettings(context).getInt("keyMicro");
                        // Rotation cycles 0, 1, 2, 3, 4 and back to 0; for example, a failure at
                        // index 4 stores 0, and the retry then uses the fifth key. The new index
                        // persists for later calls too.
                        if (keyIndex >= 4) {
                            LanguageHelper.getSettings(context).putInt("keyMicro", 0);
                        } else {
                            PreferenceStore settings = LanguageHelper.getSettings(context);
                            keyIndex++;
                            settings.putInt("keyMicro", keyIndex);
                        }
                        // firstTime limits this to one retry per user request: the retry passes
                        // false, so a second failure reaches onException.
                        if (firstTime) {
                            translateMicrosoft(text, source, target, false);
                        } else {
                            callback.onException(exception, input);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<ResponseMicrosoft>> call, @NonNull Throwable t) {
                Log.e("abcb", "error micro: " + t.getMessage());
                callback.onFailure(t, input);
            }
        });
    }

    // ==================== Google Translate ====================

    public void translateGoogle(String text, String source, String target) {
        String input = "getDataGoo " + source + "-" + target + " --- " + text;

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        final TranslateService service = new Retrofit.Builder()
                .baseUrl(HttpManager.endpoint("https://translate.googleapis.com/translate_a/"))
                .client(new OkHttpClient.Builder().addInterceptor(logging).build())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(TranslateService.class);

        // The "t" argument asks for translated text; the response is read as a raw JsonArray
        // instead of a model class.
        service.translateGoogle(source, target, "t", text, "UTF-8", "UTF-8").enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(@NonNull Call<JsonArray> call, @NonNull Response<JsonArray> response) {
                JsonArray translate = null;
                try {
                    // Element 0 holds one sub-array per translated segment, and element 0 of each
                    // segment is its text as a quoted JSON string.
                    translate = (JsonArray) response.body().get(0);
                    String result = "";
                    for (int i = 0; i < translate.size(); i++) {
                        try {
                            JsonArray jsonArray = (JsonArray) translate.get(i);
                            // toString keeps the JSON quotes, so substring(1, length-1) strips
                            // them, and the length check skips empty strings. For example, the
                            // segments "Hello " and "world" give Hello world.
                            if (jsonArray.get(0).toString().length() > 2) {
                                result += jsonArray.get(0).toString().substring(1, jsonArray.get(0).toString().length() - 1);
                            }
                        } catch (NullPointerException e) {
                            Log.e("abcb", "response goo error: .....");
                            // A segment that cannot be read abandons this result and hands the
                            // same request to the MyMemory path; return stops the loop from also
                            // calling onTranslated.
                            translateMyMemory(text, source, target);
                            return;
                        }
                    }
                    Log.e("abcb", "response goo: " + result);
                    // Escapes left in the JSON text are undone: each two-character backslash-n
                    // becomes a newline, then any remaining backslash is removed.
                    String resultPost = result.replace("\\n", "\n").replace("\\", "");
                    callback.onTranslated(resultPost, input + "===" + resultPost);
                } catch (Exception e) {
                    // Any other parse problem, such as a null body or a ClassCastException from
                    // the casts, also falls back to MyMemory.
                    translateMyMemory(text, source, target);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonArray> call, @NonNull Throwable t) {
                Log.e("abcb", "error goo: " + t.getMessage());
                // Network failure does not fall back to MyMemory; it goes straight to onFailure.
                callback.onFailure(t, input);
            }
        });
    }

    // ==================== Baidu ====================

    public void translateBaidu(String text, String source, String target, boolean firstTime) {
        // Auto-detect is rejected before credentials are chosen or any request is built.
        if (source.toLowerCase().contains("auto")) {
            callback.onTranslated("Baidu Translate don't support Auto Detect", "");
            return;
        }

        String appId;
        String secret;
        // Index 1 to 3 selects a matching app id and secret pair; any other value, including 0,
        // selects the fourth pair.
        if (LanguageHelper.getSettings(context).getInt("keyBaidu") == 1) {
            appId = "YOUR_BAIDU_APP_ID_1";
            secret = "YOUR_BAIDU_SECRET_1";
        } else if (LanguageHelper.getSettings(context).getInt("keyBaidu") == 2) {
            appId = "YOUR_BAIDU_APP_ID_2";
            secret = "YOUR_BAIDU_SECRET_2";
        } else if (LanguageHelper.getSettings(context).getInt("keyBaidu") == 3) {
            appId = "YOUR_BAIDU_APP_ID_3";
            secret = "YOUR_BAIDU_SECRET_3";
        } else {
            appId = "YOUR_BAIDU_APP_ID_4";
            secret = "YOUR_BAIDU_SECRET_4";
        }

        // The current time in milliseconds is the salt. The signature is the MD5 of app id, text,
        // salt and secret joined in that order, and the text must be the same string sent in the
        // request.
        long time = System.currentTimeMillis();
        String salt = String.valueOf(time);
        String signText = appId + text + salt + secret;
        String sign = Md5Util.md5(signText);

        // Source and target are expected as full language names; a name missing from the table
        // maps to null.
        String from = toLanguageCode(source);
        String to = toLanguageCode(target);

        String input = "getdataBaidu " + source + "-" + target + " --- " + text;

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        final TranslateService service = new Retrofit.Builder()
                .baseUrl(HttpManager.endpoint("https://api.fanyi.baidu.com/api/trans/vip/"))
                .client(new OkHttpClient.Builder().addInterceptor(logging).build())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(TranslateService.class);

        // The text is sent unsigned-encoded here as given; only the codes are converted.
        service.translateBaidu(text, from, to, appId, salt, sign).enqueue(new Callback<ResponseBaidu>() {
            @Override
            public void onResponse(Call<ResponseBaidu> call, Response<ResponseBaidu> response) {
                try {
                    List<ResponseBaiduResult> baidu = response.body().getTrans_result();
                    String translate = "";
                    // Each result line is prefixed with a newline and the first one removed, so
                    // two results "a" and "b" give "a\nb", and an empty list gives an empty
                    // string.
                    for (int i = 0; i < baidu.size(); i++) {
                        translate += "\n" + baidu.get(i).getDst();
                    }
                    translate = translate.replaceFirst("\n", "");
                    Log.e("abcb", "response baidu: " + translate);
                    callback.onTranslated(translate, input + "===" + translate);
                } catch (NullPointerException exception) {
                    Log.e("abcb", "response baidu error: .....");
                    if (!LanguageHelper.isNetworkConnected(context)) {
                        callback.onException(exception, input);
                    } else {
                        // switch to the next key, then retry once
                        int keyIndex = LanguageHelper.getSettings(context).getInt("keyBaidu");
                        // Rotation cycles 0, 1, 2, 3 and back to 0; a failure at index 3 stores 0,
                        // which selects the fourth credential pair on the retry.
                        if (keyIndex >= 3) {
                            LanguageHelper.getSettings(context).putInt("keyBaidu", 0);
                        } else {
                            PreferenceStore settings = LanguageHelper.getSettings(context);
                            keyIndex++;
                            settings.putInt("keyBaidu", keyIndex);
                        }
                        // As in the Microsoft path, the recursive call passes false so at most one
                        // retry happens per request.
                        if (firstTime) {
                            translateBaidu(text, source, target, false);
                        } else {
                            callback.onException(exception, input);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBaidu> call, Throwable t) {
                Log.e("abcb", "error baidu: " + t.getMessage());
                callback.onFailure(t, input);
            }
        });
    }

    /**
     * Maps English language names, ignoring case, to the codes passed to the Baidu request;
     * anything not listed returns null.
     */
    public final String toLanguageCode(String input) {
        if (input.equalsIgnoreCase("Auto")) return "auto";
        else if (input.equalsIgnoreCase("Chinese - Simplified")) return "zh";
        else if (input.equalsIgnoreCase("English")) return "en";
        else if (input.equalsIgnoreCase("Japanese")) return "jp";
        else if (input.equalsIgnoreCase("Korean")) return "kor";
        else if (input.equalsIgnoreCase("French")) return "fra";
        else if (input.equalsIgnoreCase("Spanish")) return "spa";
        else if (input.equalsIgnoreCase("Thai")) return "th";
        else if (input.equalsIgnoreCase("Arabic")) return "ara";
        else if (input.equalsIgnoreCase("Russian")) return "ru";
        else if (input.equalsIgnoreCase("Portuguese")) return "pt";
        else if (input.equalsIgnoreCase("German")) return "de";
        else if (input.equalsIgnoreCase("Italian")) return "it";
        else if (input.equalsIgnoreCase("Greek")) return "el";
        else if (input.equalsIgnoreCase("Dutch")) return "nl";
        else if (input.equalsIgnoreCase("Polish")) return "pl";
        else if (input.equalsIgnoreCase("Bulgarian")) return "bul";
        else if (input.equalsIgnoreCase("Estonian")) return "est";
        else if (input.equalsIgnoreCase("Danish")) return "dan";
        else if (input.equalsIgnoreCase("Finnish")) return "fin";
        else if (input.equalsIgnoreCase("Czech")) return "cs";
        else if (input.equalsIgnoreCase("Romanian")) return "rom";
        else if (input.equalsIgnoreCase("Slovenian")) return "slo";
        else if (input.equalsIgnoreCase("Swedish")) return "swe";
        else if (input.equalsIgnoreCase("Hungarian")) return "hu";
        else if (input.equalsIgnoreCase("Chinese - Traditional")) return "cht";
        else if (input.equalsIgnoreCase("Vietnamese")) return "vie";
        else return null;
    }

    // ==================== Google (response element 2) ====================

    public void translateGoogleSimple(String text, String source, String target) {
        // Issues the same "t" request as translateGoogle but reads only the detected source
        // language from the response.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        final TranslateService service = new Retrofit.Builder()
                .baseUrl(HttpManager.endpoint("https://translate.googleapis.com/translate_a/"))
                .client(new OkHttpClient.Builder().addInterceptor(logging).build())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(TranslateService.class);

        service.translateGoogle(source, target, "t", text, "UTF-8", "UTF-8").enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(@NonNull Call<JsonArray> call, @NonNull Response<JsonArray> response) {
                try {
                    // Element 2 of the response is taken as the detected language code, with its
                    // JSON quotes removed, and passed to onLanguageDetected.
                    callback.onLanguageDetected(response.body().get(2).toString().replace("\"", ""));
                } catch (NullPointerException exception) {
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonArray> call, @NonNull Throwable t) {
                Log.e("abcb", "error goo: " + t.getMessage());
            }
        });
    }

    // ==================== Google Meanings ====================

    public void lookupGoogleMeanings(String text, String source, String target) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        final TranslateService service = new Retrofit.Builder()
                .baseUrl(HttpManager.endpoint("https://translate.googleapis.com/translate_a/"))
                .client(new OkHttpClient.Builder().addInterceptor(logging).build())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(TranslateService.class);

        // The "bd" argument requests dictionary data; element 1 of the response then holds one
        // entry per part of speech.
        service.translateGoogle(source, target, "bd", text, "UTF-8", "UTF-8").enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(@NonNull Call<JsonArray> call, @NonNull Response<JsonArray> response) {
                ArrayList<GooMean> gooMeans = new ArrayList<>();
                try {
                    // Each entry is expected as [word, [meaning, ...]], so entry.get(0) is the
                    // word and entry.get(1) lists its meanings.
                    JsonArray entries = (JsonArray) response.body().get(1);
                    for (int i = 0; i < entries.size(); i++) {
                        try {
                            JsonArray entry = (JsonArray) entries.get(i);
                            if (entry != null) {
                                if (!entry.toString().equals(LanguageHelper.toGoogleCode(source))) {
                                    String word = entry.get(0).toString();
                                    String mean = "";
                                    JsonArray meanings = (JsonArray) entry.get(1);
                                    // Meanings are joined with "; " after each one, quotes
                                    // included, and the quotes are stripped when the GooMean is
                                    // built; for example, "run" with "correr" and "huir" yields
                                    // the word run and the text correr; huir; with a trailing
                                    // separator.
                                    for (int j = 0; j < meanings.size(); j++) {
                                        mean += meanings.get(j).toString() + "; ";
                                    }
                                    gooMeans.add(new GooMean(word.replace("\"", ""), mean.replace("\"", "")));
                                }
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            Log.e("abcb", "response goo error: .....");
                            return;
                        }
                    }
                    // Called with an empty list when element 1 has no entries; any other
                    // exception, such as a bad cast or a null body, is swallowed without a
                    // callback.
                    callback.onMeansReceived(gooMeans);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                Log.e("abcb", "error goo: " + t.getMessage());
            }
        });
    }

    /**
     * Builds a local part of 5 to 14 characters, since nextInt(10) gives 0 to 9, drawn from
     * lowercase letters and digits.
     */
    public String generateRandomEmail() {
        final String AB = "abcdefghijklmnopqrstuvwxyz1234567890";
        StringBuilder sb = new StringBuilder();
        Random rnd = new Random();
        int len = rnd.nextInt(10) + 5;
        while (sb.length() < len) {
            // nextFloat is in [0, 1), so the scaled index stays within 0 to 35 and never reaches
            // the string's length.
            int index = (int) (rnd.nextFloat() * AB.length());
            sb.append(AB.charAt(index));
        }
        return sb + "@gmail.com";
    }
}
