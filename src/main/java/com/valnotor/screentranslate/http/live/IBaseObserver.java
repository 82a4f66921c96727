/*
 * Marker interface extending LiveData's Observer without adding methods.
 */
package com.valnotor.screentranslate.http.live;

import androidx.lifecycle.Observer;

public interface IBaseObserver<T> extends Observer<T> {

}
