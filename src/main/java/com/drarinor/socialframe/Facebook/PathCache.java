/*
 * Path arrays of the last main, album and photo lists parsed.
 */
package com.drarinor.socialframe.Facebook;

public final class PathCache {
   String[] mainPaths;
   String[] albumPaths;
   String[] photoPaths;
}
