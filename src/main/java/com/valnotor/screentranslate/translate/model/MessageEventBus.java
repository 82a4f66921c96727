/*
 * Wraps a single Bitmap that is set in the constructor. There is no setter, so the reference
 * cannot be replaced.
 */
package com.valnotor.screentranslate.translate.model;

import android.graphics.Bitmap;

public class MessageEventBus {

   private Bitmap bitmap;

   public MessageEventBus(Bitmap bitmap) {
      this.bitmap = bitmap;
   }

   public Bitmap getBitmap() {
      return bitmap;
   }
}
