/*
 * Orders File objects by name with case-sensitive String.compareTo, so "B.jpg" sorts before
 * "a.jpg" because uppercase letters have lower code points.
 */
package com.drarinor.socialframe.FileManager;

import java.io.File;
import java.util.Comparator;

public final class FileNameComparator implements Comparator {
	private FileManagerThumbnailView thumbnailView;

	public FileNameComparator(FileManagerThumbnailView view) {
		this.thumbnailView = view;
	}

	public final int compare(Object obj, Object obj2) {
		return ((File) obj).getName().compareTo(((File) obj2).getName());
	}
}
