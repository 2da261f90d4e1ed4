/*
 * Renders a list of change entries into rows of the changelog_item layout, one row per entry.
 * getView reuses or inflates a row and fills it from the entry at that position. The icon comes
 * from the ChangelogCategories value whose name matches the entry's category string. The title and
 * description come in German or English, depending on the device's default language.
 */
package de.melteza.mobilesecurity.changelog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.melteza.mobilesecurity.R;

import java.util.List;
import java.util.Locale;

public class ChangelogListAdapter extends ArrayAdapter<ChangePojo> {

  /**
   * Compared with Locale.getDefault().getLanguage(); only an exact match picks the German texts.
   */
  public static final String DE = "de";

  ChangelogListAdapter(Context context, List<ChangePojo> changelog) {
    // Resource id 0 is passed because getView inflates its own layout.
    super(context, 0, changelog);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A recycled row keeps its previous content if the item at this position is null.
    if (null == convertView) {
      convertView =
          LayoutInflater.from(getContext()).inflate(R.layout.changelog_item, parent, false);
    }

    ImageView icon = (ImageView) convertView.findViewById(R.id.changelog_item_icon);
    TextView title = (TextView) convertView.findViewById(R.id.changelog_item_title);
    TextView description = (TextView) convertView.findViewById(R.id.changelog_item_description);

    ChangePojo item = getItem(position);

    if (null != item) {
      setIcon(icon, item);
      setTitleAndDescription(title, description, item);
    }

    return convertView;
  }

  private void setTitleAndDescription(TextView title, TextView description, ChangePojo item) {
    Locale locale = Locale.getDefault();
    String language = locale.getLanguage();

    // Any other language, e.g. fr, falls back to the English texts.
    if (language.equals(DE)) {
      title.setText(item.getTitleDe());
      description.setText(item.getDescriptionDe());
    } else {
      title.setText(item.getTitleEn());
      description.setText(item.getDescriptionEn());
    }
  }

  private void setIcon(ImageView iconView, ChangePojo item) {
    ChangelogCategories category = ChangelogCategories.valueOf(item.getCategory());
    int icon = category.getIcon();

    iconView.setImageResource(icon);
  }
}
