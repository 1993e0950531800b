/*
 * Declares an empty final class with no fields or methods.
 */
package com.drarinor.socialframe.placeholder;

public final class PlaceholderOne {
}
