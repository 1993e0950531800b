/*
 * Toggles the selection of a type 0 folder row and redraws its checkbox in the size the activity
 * uses. Rows are told apart by comparing the title with localized strings. Checking the photos of
 * you row asks for a sync count in a dialog, and the row is checked only once
 * SyncNumberDialogListener receives a choice; unchecking it turns sync off through a preference.
 * The friends row shows a one-time warning and is checked at once, and any other row is simply
 * checked. The adapter and checkBox fields stay package-visible because SyncNumberDialogListener
 * uses them.
 */
package com.drarinor.socialframe.Facebook;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

final class FolderCheckListener implements View.OnClickListener
{

    FolderCheckListener(AlbumAdapter adapter, int position, ImageView checkBox)
    {
        this.adapter = adapter;
        this.position = position;
        this.checkBox = checkBox;
    }

    public final void onClick(android.view.View view)
    {
        try
        {
            MediaItem mediaitem = adapter.activity.items.get(position);
            // Only selected 1 counts as checked, so a partly checked item (2) becomes checked on
            // click.
            if(mediaitem.selected == 1)
            {
                mediaitem.selected = 0;
                if(!adapter.activity.smallScreen)
                    checkBox.setImageResource(R.drawable.check_off);
                else
                    checkBox.setImageResource(R.drawable.check_off_small);

                if(adapter.activity.getResources().getString(R.string.photos_of_you).equals(mediaitem.title)) {
                	Utility.setPreference(adapter.activity, "pref_fb_sync_enable", "0");
                }
            } else
            {
                if(adapter.activity.getResources().getString(R.string.photos_of_you).equals(mediaitem.title))
                {
					// The stored value is the index of the choice, not the count itself. The
					// default "2" preselects "100", and a value that is not a number falls back to
					// the same index.
					String storedIndex = Utility.getPreferenceWithDefault(adapter.activity, "pref_fb_sync_number", "2");
					int num = 2;
					try {
						num = Integer.parseInt(storedIndex);
					} catch(Exception ex) {}
					
					final CharSequence[] items = {"30", "50", "100", "150", "200", "500"};
					AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
					builder.setTitle(R.string.fb_album_photos_of_you_title);
					builder.setSingleChoiceItems(items, num, new SyncNumberDialogListener(this, mediaitem));
					AlertDialog alert = builder.create();
					alert.show();
                    // Returning here leaves the item unchecked until a choice is made, so closing
                    // the dialog without one changes nothing.
                    return;
                }
                
                if (adapter.activity.getResources().getString(R.string.friends).equals(mediaitem.title)) {
                	// The warning is shown only while friendsWarningShown is false, and setting it true
                	// stops later rows from showing it again.
                	if (!adapter.activity.friendsWarningShown) {
                		new AlertDialog.Builder(adapter.activity).setTitle(adapter.activity.getText(R.string.warning)).setMessage(adapter.activity.getText(R.string.dialog_summary_fb_friends_album)).setPositiveButton(adapter.activity.getString(android.R.string.ok), new FolderWarningOkListener(this)).show();
    					adapter.activity.friendsWarningShown = true;
                	}
					mediaitem.selected = 1;
	                if(!adapter.activity.smallScreen)
	                	checkBox.setImageResource(R.drawable.check_on);
	                else
	                	checkBox.setImageResource(R.drawable.check_on_small);
                	return;
                }
                
                mediaitem.selected = 1;
                if(!adapter.activity.smallScreen)
                    checkBox.setImageResource(R.drawable.check_on);
                else
                    checkBox.setImageResource(R.drawable.check_on_small);
            }
        }
        catch(Exception e) { }
    }

    private int position;
    final com.drarinor.socialframe.Facebook.AlbumAdapter adapter;
    final android.widget.ImageView checkBox;
}
