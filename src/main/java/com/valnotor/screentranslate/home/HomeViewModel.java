/*
 * Holds one observable text value, preset at construction, which any observer receives when it
 * starts observing.
 */
package com.valnotor.screentranslate.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {

    public MutableLiveData<String> text;

    public HomeViewModel() {
        text = new MutableLiveData<>();
        text.setValue("This is home fragment");
    }
}
