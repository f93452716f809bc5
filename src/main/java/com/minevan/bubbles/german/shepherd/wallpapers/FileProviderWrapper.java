/*
 * An empty FileProvider subclass; all its behavior comes from the support library.
 */
package com.minevan.bubbles.german.shepherd.wallpapers;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {

}
