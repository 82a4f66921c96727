/*
 * Downloads one OCR trained-data model for a language into a tessdata folder under the application
 * cache directory, showing a horizontal progress dialog. AsyncTask runs onPreExecute first, so the
 * dialog it builds exists before doInBackground updates it during the copy. doInBackground streams
 * the HTTP body into a temporary file while recording a percent in the shared progress field.
 * onPostExecute then reads that field, and only a final value of 100 counts as success. On success
 * it shows a toast, posts a completion event and closes the dialog.
 */
package app.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.valnotor.screentranslate.MainApplication;
import com.valnotor.screentranslate.R;
import com.valnotor.screentranslate.translate.model.MessageEventBusDownloadFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

import app.http.HttpManager;

public class OcrModelDownloader extends AsyncTask<Void, Void, Void> {
    public Context context;
    public ProgressDialog dialog;
    public String languageName;
    public String langCode;
    public File tessdataDir = null;

    public File trainedDataFile = null;
    /**
     * Starts at 1, so a failure before any byte arrives, or an empty body, leaves it below 100 and
     * onPostExecute reports an error.
     */
    public int progress = 1;

    public OcrModelDownloader(Context context, String languageName) {
        this.context = context;
        this.languageName = languageName;
        // The download uses the converted code, while the completion event carries the original
        // languageName.
        this.langCode = LanguageHelper.toIso3Code(languageName);
    }

    @Override
    public Void doInBackground(Void... voids) {
        try {
            URL url = new URL(HttpManager.endpoint("https://cdn.ocr-models.example/tesseract-ocr/tessdata/raw/4.00/") + langCode + ".traineddata");
            Log.e("url:", url.toString());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.connect();

            int fileLength = conn.getContentLength();

            // mkdirs creates the cache subfolder together with any missing parents; the tessdata
            // folder below it then needs only mkdir.
            File downloadFilePath = new File(MainApplication.instance.getCacheDir() + "/ScreenTranslate1102");
            if (!downloadFilePath.exists()) {
                downloadFilePath.mkdirs();
            }
            tessdataDir = new File(MainApplication.instance.getCacheDir() + "/ScreenTranslate1102/tessdata");
            if (!tessdataDir.exists()) {
                tessdataDir.mkdir();
            }
            trainedDataFile = new File(tessdataDir, langCode + ".traineddata");
            // Creates an empty file of the final name when none exists yet.
            if (!trainedDataFile.exists()) {
                trainedDataFile.createNewFile();
                Log.e("ScreenTranslate1102", "File Created");
            }
            // The model is written beside any existing one and replaces it only once complete, so a
            // failed redownload keeps the working model.
            File partFile = new File(tessdataDir, langCode + ".traineddata.part");
            try (FileOutputStream fos = new FileOutputStream(partFile); InputStream is = conn.getInputStream()) {

                int total = 0;
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    // The percent of fileLength read: 1,000,000 bytes of a 2,000,000-byte file
                    // gives 50. Without a length (-1, a chunked answer) the bytes read so far count
                    // as the whole.
                    progress = (int) (total * 100L / (fileLength > 0 ? fileLength : total));
                    if (progress > 0) {
                        dialog.setProgress(progress);
                    }
                }
            } finally {
                // Runs whether the copy finishes or throws, so the connection is released in both
                // cases.
                conn.disconnect();
            }
            // Reached only when the copy block completes without an exception.
            partFile.renameTo(trainedDataFile);
        } catch (final Exception e) {
            Log.e("abn", "error...." + e.getMessage() + " fileName:" + langCode);
            e.getLocalizedMessage();
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        try {
            // A download that stops partway, for example at 60, takes the error branch.
            if (progress == 100) {
                Toast.makeText(context, context.getResources().getString(R.string.lang_model_download_success), Toast.LENGTH_SHORT).show();
                // 发送通知，已经下载好模型
                EventBus.getDefault().post(new MessageEventBusDownloadFile(languageName));
                dialog.dismiss();
                Log.e("abcc", "download success ....." + languageName);
            } else {
                dialog.dismiss();
                Toast.makeText(context, context.getResources().getString(R.string.lang_model_download_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            dialog.dismiss();
            Toast.makeText(context, context.getResources().getString(R.string.lang_model_download_error), Toast.LENGTH_SHORT).show();
        }

        super.onPostExecute(aVoid);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getResources().getString(R.string.lang_model_downloading_txt));
        dialog.setIndeterminate(false);
        dialog.setMax(100);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog cannot be dismissed with the back button, so it closes only through the
        // dismiss calls in onPostExecute.
        dialog.setCancelable(false);
        dialog.show();
        dialog.setProgress(1);
    }

}
