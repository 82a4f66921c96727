/*
 * Renders each translation engine as a spinner row showing its icon and name, both for the closed
 * spinner and for its drop-down list. Both Android callbacks hand off to one binder. That binder
 * inflates a small or a full layout depending on the compact flag. In compact mode it hides the
 * name, so only the icon shows.
 */
package ZenneLio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valnotor.screentranslate.R;
import com.valnotor.screentranslate.translate.model.Translation;

import java.util.ArrayList;

public class TranslationAdapter extends ArrayAdapter<Translation> {
  /**
   * Chooses both the layout inflated for a new row and whether the name is shown, the same way for
   * every row.
   */
  public final boolean compact;

  public TranslationAdapter(Context context, ArrayList<Translation> translations, boolean compact) {
    super(context, 0, translations);
    this.compact = compact;
  }

  @Override
  public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
    return bindRow(position, convertView, parent);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return bindRow(position, convertView, parent);
  }

  /**
   * Reuses convertView when the spinner passes one back, so inflation happens only for rows that
   * have no view yet. The name's visibility is set in both branches rather than relying on the
   * layout's default.
   */
  public final View bindRow(int position, View convertView, ViewGroup parent) {
    // compact layout when only the engine icon is shown
    if (convertView == null) convertView = compact
            ? LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_translation_small, parent, false)
            : LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_translation, parent, false);

    ImageView image = convertView.findViewById(R.id.imageView6);
    TextView name = convertView.findViewById(R.id.settingValue);
    Translation translation = getItem(position);
    // A null item leaves the inflated or recycled row unchanged and still returns it.
    if (translation != null) {
      image.setImageResource(translation.getTranslationImage());
      name.setText(translation.getTranslationName());
      if (compact) name.setVisibility(View.GONE);
      else name.setVisibility(View.VISIBLE);
    }
    return convertView;
  }
}
