/*
 * Runs text recognition on a bitmap through the Baidu OCR SDK after checking a stored usage
 * allowance. recognize counts the call and blocks it when the allowance is used up and the user
 * lacks a valid login and membership. Otherwise it spends one use, writes the bitmap to a cache
 * JPEG via saveBitmap and sends that file for general basic recognition. Results and errors come
 * back asynchronously through Callback.
 */
package app.ocr;

import app.util.LanguageHelper;
import app.util.PreferenceStore;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.valnotor.screentranslate.HomeActivity;
import com.valnotor.screentranslate.MainApplication;
import com.valnotor.screentranslate.R;

import java.io.File;
import java.io.FileOutputStream;

public class OcrRecognizer {
    public Context context;

    public interface Callback {
        void onRecognized(String text);
        void onError(String error);
    }

    public Callback callback;

    public OcrRecognizer(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public final File saveBitmap(Bitmap bitmap) {
        // Each call overwrites the same cache file, so two recognitions in flight share one image
        // file.
        File file = new File(context.getCacheDir(), "test.jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100 , fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            Log.e("abc", "Error writing bitmap", e);
        }
        // listFiles on a regular file returns null, so the log shows null there.
        Log.e("abc", "convert=" + file.length() + "- listFile=" + file.listFiles());
        return file;
    }

    public void recognize(Bitmap bitmap) {
        PreferenceStore settings = LanguageHelper.getSettings(context);
        // use_count grows on every call, including calls that are then blocked.
        settings.putInt("use_count", settings.getInt("use_count") + 1);
        int use = settings.getInt("use");
        // A call is blocked only when no uses remain and the user is not both logged in and a
        // valid member. For example, use 0 with isLoggedIn true but isMemberValid false is
        // blocked.
        if (use <= 0 && (!LanguageHelper.isLoggedIn() || !LanguageHelper.isMemberValid())) {
            Toast.makeText(context, context.getResources().getString(R.string.out_of_usage), Toast.LENGTH_SHORT).show();
            callback.onError(context.getResources().getString(R.string.out_of_usage));
            Intent i = new Intent(context, HomeActivity.class);
            i.putExtra("openPurchase", 2);
            // CLEAR_TASK takes effect only together with NEW_TASK, which also lets a non-activity
            // context start the activity.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            return;
        }

        // The allowance is spent even for members, so a member with use 0 stores -1 and keeps
        // going lower.
        use--;
        settings.putInt("use", use);

        GeneralBasicParams params = new GeneralBasicParams();
        // Direction detection asks the service to account for rotated text in the image.
        params.setDetectDirection(true);
        params.setImageFile(saveBitmap(bitmap));
        OCR.getInstance(MainApplication.appContext).recognizeGeneralBasic(params, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                StringBuilder text = new StringBuilder();
                for (WordSimple wordSimple : result.getWordList()) {
                    // Each word is followed by a space, so the text ends in a space, and an empty
                    // word list gives an empty string.
                    text.append(wordSimple.getWords()).append(" ");
                }
                callback.onRecognized(text.toString());
            }

            @Override
            public void onError(OCRError ocrError) {
                callback.onError(ocrError.getMessage());
            }
        });
    }
}
