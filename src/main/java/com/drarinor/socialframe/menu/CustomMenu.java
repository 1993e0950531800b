package com.drarinor.socialframe.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 *  Generic class for custom menu
 */
public abstract class CustomMenu {

	protected Context context = null;
	protected LayoutInflater inflater = null;
	protected PopupWindow popupWindow = null;
	/**
	 * Set and cleared by subclasses; while it is true, setItems() refuses new items.
	 */
	protected boolean showing = false;
	protected boolean autoDismiss = true;
	private int xOffset = 0;
	private int minItemsPerRow = 4;
	private int maxItemsPerRow = 8;

	/**
	 * Starts as an empty list from the constructor and is null only if setItems is given null.
	 */
	protected ArrayList<androidx.appcompat.CustomMenuItem> items = null;


	/**
	 * Listener for menu item selection
	 */
	public interface OnMenuItemSelectedListener {

	    public void onMenuItemSelected(androidx.appcompat.CustomMenuItem item);

	}

	/**
	 * Sets up the menu
	 * 
	 * @param context
	 * @param inflater
	 */
	public CustomMenu(Context context, LayoutInflater inflater) {
		this.inflater = inflater;
		this.items = new ArrayList<androidx.appcompat.CustomMenuItem>();
		this.context = context;
	}

	/**
	 * Menu status
	 * 
	 * @return boolean
	 */
	public final boolean isShowing() {
		return showing;
	}

	/**
	 * Turns off auto-dismissing of the menu; the argument is not used
	 * 
	 * @param autoDismiss
	 */
	public final void setAutoDismiss(boolean autoDismiss) {
		this.autoDismiss = false;
	}

	/**
	 * Sets the menu items
	 * 
	 * @param items
	 */
	public final synchronized void setItems(ArrayList<androidx.appcompat.CustomMenuItem> items) throws Exception {
		// Synchronized on this, the same lock as the subclass's show() and hide(), so items cannot
		// be swapped while a menu is being built.
		if (showing) {
			throw new Exception("Menu cannot be modified when showing");
		}

		this.items = items;
	}

	/**
	 * The empty hooks below let subclasses override only the ones they need.
	 */
	public void onDestroy() {

	}

	public void openSideFrame() {

	}

	public void closeSideFrame() {

	}
	/**
	 * Called when menu is closed
	 */
	public void onClose() {

	}

	public void updateSideFrameWidth() {

	}

	public void updateClockIcon(boolean visible) {

	}

	public void setUnreadCount(int itemId, int count) {

	}
}
