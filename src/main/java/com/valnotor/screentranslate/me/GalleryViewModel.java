/*
 * Holds one observable text value, which the constructor seeds with a fixed placeholder string.
 */
package com.valnotor.screentranslate.me;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GalleryViewModel extends ViewModel {

    public MutableLiveData<String> text;

    public GalleryViewModel() {
        text = new MutableLiveData<>();
        text.setValue("This is gallery fragment");
    }

}
