/*
 * An empty class with no fields or methods, so an instance carries meaning only through its type.
 */
package com.valnotor.screentranslate.translate.model;

public class UpdateSettings {
}
