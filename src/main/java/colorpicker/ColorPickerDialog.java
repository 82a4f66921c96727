/*
 * Builds a single-choice alert dialog over the palette names and reports either the chosen colour
 * or a cancel to the listener. The constructor looks up the initial colour's index so that row
 * starts checked. show() only displays the dialog built once in the constructor.
 */
package colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;

/**
 * Picks a colour from a fixed palette; the initial colour, when it is in the palette, shows checked.
 */
public class ColorPickerDialog {

    public interface OnColorSelectedListener {
        void onColorSelected(ColorPickerDialog dialog, int color);

        void onCancel(ColorPickerDialog dialog);
    }

    /**
     * NAMES must keep the same order and length as COLORS, because a tapped row's index is used to
     * read COLORS.
     */
    public static final int[] COLORS = {Color.BLACK, Color.DKGRAY, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA};
    public static final String[] NAMES = {"Black", "Dark grey", "White", "Red", "Green", "Blue", "Yellow", "Magenta"};
    public final AlertDialog dialog;

    public ColorPickerDialog(Context context, int initialColor, OnColorSelectedListener listener) {
        // -1 is AlertDialog's value for no checked row. It stays -1 when initialColor matches no
        // entry, for example Color.GRAY.
        int checked = -1;
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i] == initialColor) {
                checked = i;
            }
        }
        dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(NAMES, checked, (d, which) -> {
                    d.dismiss();
                    listener.onColorSelected(this, COLORS[which]);
                })
                .setOnCancelListener(d -> listener.onCancel(this))
                .create();
    }

    public void show() {
        dialog.show();
    }
}
