/*
 * Plain value holder for one menu item: each setter stores its value as given, with no checks, and
 * each getter returns it.
 */
package androidx.appcompat;

/**
 * One item of the app's icon menus (CustomMenu and its subclasses): a caption, an icon drawable
 * resource id and the item id the click listeners compare against the MENU_ITEM_* constants.
 */
public final class CustomMenuItem {

	private String caption = null;
	private int imageResourceId = 0;
	/**
	 * An item whose setters were never called keeps a null caption and 0 for both the icon and the
	 * id.
	 */
	private int id = 0;

	/**
	 * Sets the caption.
	 */
	public final void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * Sets the icon drawable resource id.
	 */
	public final void setImageResourceId(int imageResourceId) {
		this.imageResourceId = imageResourceId;
	}

	/**
	 * Returns the icon drawable resource id; 0 when none was set.
	 */
	public final int getImageResourceId() {
		return imageResourceId;
	}

	/**
	 * Sets the item id.
	 */
	public final void setId(int id) {
		this.id = id;
	}

	/**
	 * Returns the item id.
	 */
	public final int getId() {
		return id;
	}
}
