/*
 * Holds one grid entry, either a folder or an image; checkState starts at 0, which is drawn as
 * unchecked.
 */
package com.drarinor.socialframe.FileManager;

public final class FileItem {
	int checkState;
	int count;
	String fileName;
	String folderPath;
	String imagePath;
	boolean isImage;
	String title;

	public FileItem() {
		this.checkState = 0;
	}
}
