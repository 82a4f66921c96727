/*
 * Holds one app catalog entry read from JSON by Gson, with each field bound to the key named in
 * its @SerializedName. There are no setters, so values come from deserialization. A key missing
 * from the JSON leaves its string field null and countShowDialog at 0. It implements Serializable,
 * so entries can also go through Java serialization.
 */
package app.applist;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppInfo implements Serializable {
    @SerializedName("appName")
    private String appName;

    @SerializedName("countShowDialog")
    private int countShowDialog;

    @SerializedName("detail")
    private String detail;

    @SerializedName("imageURL")
    private String imageURL;

    @SerializedName("languageTarget")
    private String languageTarget;

    @SerializedName("packageName")
    private String packageName;

    public String getAppName() {
        return appName;
    }

    public int getCountShowDialog() {
        return countShowDialog;
    }

    public String getDetail() {
        return detail;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getLanguageTarget() {
        return languageTarget;
    }

    public String getPackageName() {
        return packageName;
    }
}
