/*
 * Click handler for the title area. It reads the Feed on the pager's current page and proceeds
 * only when that feed has an id. It then resets the toolbar to the first title and shows a popup
 * whose single "setting" entry opens settings through SettingMenuItemListener.
 */
package me.bakumon.rss;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public final class TitleMenuClickListener implements View.OnClickListener {
   final ArrayList items;
   final ContentLayout host;
   final ArrayList titles;
   final BaseActivity activity;

   @Override
   public final void onClick(View view) {
      // The current pager item is used as an index into items, so items must cover every page.
      Integer id = ((Feed)this.items.get(this.host.getRecyclerView().getCurrentItem())).getId();
      if (id != null) {
         // Always shows titles[0], whichever page is current; titles must be non-empty.
         host.getToolbar().setTitle((String)titles.get(0));
         // The anchor is a new TextView that is never attached to a layout.
         TitlePopupMenu popupMenu = new TitlePopupMenu(activity, new TextView(host.getContext()));
         popupMenu.getMenu().add(R.string.setting);
         popupMenu.setOnItemClickListener(new SettingMenuItemListener(activity));
         popupMenu.show();
      }
   }

   public TitleMenuClickListener(ArrayList items, ContentLayout host, ArrayList titles, BaseActivity activity) {
      this.items = items;
      this.host = host;
      this.titles = titles;
      this.activity = activity;
   }
}
