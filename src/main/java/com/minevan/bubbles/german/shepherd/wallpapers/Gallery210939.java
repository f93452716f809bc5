package com.minevan.bubbles.german.shepherd.wallpapers;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Thumbnail grid view allows selection of individual full-screen photo elements.
 */
public class Gallery210939 extends AndromoActivity implements
     ColorSelectionListener {

	// Whether the wallpaper and share actions are offered.
  private static boolean allowWallpaper, allowShare;

	/** Used to check navigation-up target reachability */
	private static final AndromoActivity.ReachabilityChecker navHelper = new AndromoActivity.ReachabilityChecker();

  /**
   * Thumbnail view adapter
   */
  public static final class GalleryAdapter  extends RecyclerView.Adapter {

    /**
     * ThumbnailHolder wraps a grid entry view and provides event handling
     */
    public static final class ThumbnailHolder extends RecyclerView.ViewHolder
    implements View.OnClickListener, View.OnCreateContextMenuListener {

      ImageView thumbnail = null;

      private ColorSelectionListener clickListener = null;

      public ThumbnailHolder(View itemView, int thumbSize, ColorSelectionListener clickForwarder) {
        super(itemView);
        clickListener = clickForwarder;
        itemView.setOnClickListener(this);
        // The context menu is only offered when at least one of its actions is enabled. These
        // flags are static and set once in the class initializer.
        if (allowWallpaper || allowShare) {
          itemView.setOnCreateContextMenuListener(this);
        }
        thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          LinearLayout.LayoutParams thumbLayout = new LinearLayout.LayoutParams(thumbSize, thumbSize);
          thumbnail.setLayoutParams(thumbLayout);
        }
      }

      @Override
      public void onClick(View v) {
        if (clickListener != null) {
          // The adapter position, not the layout position, is forwarded, because it is the index
          // into photoFiles and into the photo array used by the content screen.
          int selectedPosition = this.getAdapterPosition();
          clickListener.onSelected(selectedPosition);
        }
      }

      @Override
      public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The adapter position is stored as the menu item id. onContextItemSelected reads it back
        // from getItemId, so the item id must stay the photo index.
        int selectedPosition = this.getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (allowWallpaper) {
          // Group Menu.FIRST selects the wallpaper branch in onContextItemSelected.
          menu.add(Menu.FIRST, selectedPosition, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        if (allowShare) {
          // Group Menu.FIRST + 2 selects the share branch in onContextItemSelected. Group
          // Menu.FIRST + 1 is handled there but never added here.
          menu.add(Menu.FIRST + 2, selectedPosition, Menu.NONE, R.string.photo_context_menu_share);
        }
      }
    }


    private final LayoutInflater inflater;

    private ImageCache imageCache = null;

    // package
    String[] photoFiles;

    int photoIndexArrayId = R.array.Gallery210939_photo_index_files;

    Resources resources;

    private ColorSelectionListener clickListener = null;
    private int thumbSize;

    public GalleryAdapter(Context context, int thumbSize, ColorSelectionListener clickForwarder) {
      inflater = LayoutInflater.from(context);
      imageCache =  ImageCache.getInstance(context);
      resources = context.getResources();
      photoFiles = resources.getStringArray(photoIndexArrayId);
      this.thumbSize = thumbSize;
      clickListener = clickForwarder;
    }

    public final int getItemCount() {
      return photoFiles.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
      if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
        // The folder segments here must stay in step with getPhotoAssetPath, which builds the same
        // "Gallery210939/gallery_0/" prefix from a different resource array.
        String photoFile = "Gallery210939" + "/" + "gallery_0" + "/" + photoFiles[position];
        ImageView v = thumbnailHolder.thumbnail;
        ImageLoadTask task = new ImageLoadTask(v, photoFile);
        BitmapDrawable drawable;
        // The tag marks the view as waiting for this thumbnail until it is loaded.
        v.setTag(photoFile);
        drawable = imageCache.getDrawable(photoFile, task);
        if (drawable != null) {
          v.setImageDrawable(drawable);
          // A cache hit loads the thumbnail at once, so the waiting mark is cleared.
          v.setTag(null);
        }
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,  int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
      return new ThumbnailHolder(view, thumbSize, clickListener);
    }

  }

	/**
	 * Copies a photo asset to external shared storage.
	 *
	 * <p>Wallpaper copies are named "wallpaper" with the original
	 * extension; a number is appended when a file of that name
	 * already exists.</p>
	 * 
	 * @param photoIndex index from referenced android resources array
	 */
	private Uri copyPhotoToStorage(int photoIndex, boolean isWallpaper) {
		Uri photoUri = null;
		File copyFileRef = null;
		String assetPath = getPhotoAssetPath(photoIndex);
		if (assetPath != "") {
			photoUri = Uri.parse(assetPath);
			if (photoUri != null) {
				/*
				 * Generate a base filename.
				 */
				String filename = photoUri.getLastPathSegment();
				// The extension is taken from the last dot, dot included. Example: "dog.png" gives
				// ".png", and a wallpaper copy becomes "wallpaper.png".
				String extension = filename.substring((filename.lastIndexOf(".")));
				if (isWallpaper) {
					// The null and empty checks come after the substring call above, so they only
					// choose the base name.
					if (filename != null && !"".equals(filename)) {
						extension = filename.substring((filename.lastIndexOf(".")));
						filename = "wallpaper";
					} else {
						filename = "wallpaper";
						extension = ".jpg";
					}
				} else {
					if (filename == null || "".equals(filename)) {
						filename = "image";
						extension = ".jpg";
					}
				}
				/*
				 * Build output path (pictures directory) and create
				 * output directory (if necessary)
				 */
				File fileDirectory = null;
				// Below FROYO there is no public Pictures directory API, so the same folder is
				// built by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
					// Default external path looks like this:
					// /mnt/sdcard/Pictures/
					// We build something like this:
					// /mnt/sdcard/Pictures/German Shepherd Wallpapers
					fileDirectory = new File(
							Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
							+ File.separator + "German Shepherd Wallpapers");
				} else {
					fileDirectory = new File(
							Environment.getExternalStorageDirectory()
							+ File.separator + "Pictures" + File.separator
							+ "German Shepherd Wallpapers");					
				}
				// The result of mkdirs is not checked. If the folder cannot be made, the copy
				// below fails with an IOException, which is caught and reported.
				if (!fileDirectory.exists()) {
					fileDirectory.mkdirs();
				}
				/*
				 * Build output path from file directory and target filename. If necessary,
				 * append a sequential number to avoid overwriting a prior wallpaper asset.
				 */
				String photoPath = fileDirectory.getAbsolutePath();
				if (photoPath != null) {
					photoPath = uniqueFilePath(photoPath, filename, extension);
				}
				if (photoPath != null) {
					photoUri = Uri.parse(photoPath);
					if (photoUri != null) {
						copyFileRef = new File(photoUri.getPath());
					}
				} else {
					photoUri = null;
				}
				/*
				 * Perform the actual copy operation.
				 */
				if (copyFileRef != null) {
					try {
						copyAsset(getResources().getAssets().openFd(assetPath), copyFileRef);
						// The media scan broadcast makes the new file visible to galleries. It is
						// only sent once copyAsset returns without throwing.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri);
						sendBroadcast(mediaScanIntent);
					} catch (IOException e) {
						e.printStackTrace();
						photoUri = null;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		// A failed copy returns null.
		return photoUri;
	}

	/**
	 * Looks up the MediaStore entry for an image file, inserting one
	 * if the file exists but is not yet known to the media store.
	 * 
	 * This method requires permission WRITE_EXTERNAL_STORAGE ...
	 * 
	 * @param context a context, so we can get content resolver
	 * @param imageFile a filesystem reference, to decide whether to create a provider entry
	 * @return Uri of MediaStore entry, or null if not found/installed
	 */
	private static Uri findOrInsertMediaUri(Context context, File imageFile) {
		Uri mediaUri = null;
		String photoPath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
			MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
			new String[] { 
				MediaStore.Images.ImageColumns._ID
			},
			MediaStore.Images.ImageColumns.DATA + "=? ",
			new String[] {
				photoPath
			}, null);
 		// The row is looked up by the DATA column, which holds the absolute file path, so the
 		// argument must match the path string exactly.
 		int idx = 0;
		if (cursor != null && cursor.moveToFirst()) {
      int idxOrdinal = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
      idx = cursor.getInt(idxOrdinal);
      mediaUri = Uri.withAppendedPath(
	    	MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + idx);
		} else {
			// A MediaStore row is only inserted for a file that exists. Otherwise null is returned
			// and no chooser is opened.
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.ImageColumns.DATA, photoPath);
				mediaUri = context.getContentResolver().insert(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return mediaUri;
	}

	/**
	 * Generates a file path that does not exist yet by appending a
	 * sequence number to the base name when necessary.
	 * 
	 * @param photoPath where to store the file, as an absolute filesystem path
	 * @param filename the base name of the file, without extension
	 * @param extension a (generally constant) file extension
	 * @return the unique file path (as a fully qualified file URL)
	 */
	private static String uniqueFilePath(String photoPath, String filename,
			String extension) {
		String candidate = filename + extension;
		int seq = 0;
		File probe = new File(photoPath, candidate);
		// Probing counts up from 1 until a free name is found. Example: with "wallpaper.jpg" and
		// "wallpaper1.jpg" present, "wallpaper2.jpg" is returned. The check and the later write
		// are separate steps.
		while(probe.exists()) {
			seq++;
			candidate = filename + seq + extension;
			probe = new File(photoPath, candidate);
		}
		return "file://" + photoPath + File.separator + candidate;
	}

	private static void copyAsset(AssetFileDescriptor source, File destination) throws IOException {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			byte[] buf = new byte[8192];
			in = new BufferedInputStream(source.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destination));
			int len = 0;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			// Closing inside the try surfaces flush errors as copy failures. The finally block
			// closes the streams again, which is harmless for these streams.
			in.close();
			out.close();		
		} catch (IOException copyProblem) {
			copyProblem.printStackTrace();
			throw copyProblem;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException closeProblem) {
				closeProblem.printStackTrace();
				// A failure while closing is rethrown. Thrown from finally, it replaces any
				// exception the copy itself raised.
				throw closeProblem;
			}
		}
	}

	/**
	 * @return native asset relative path for photo file
	 */
	private String getPhotoAssetPath(int photoIndex) {
		String assetPath = "";
		String[] photoPaths = getResources().getStringArray(R.array.Gallery210939_photo_files);
		// String references are compared here, not string contents. An empty entry therefore
		// yields a real path only when it is not the same instance as the literal.
		if (photoPaths[photoIndex] != "") {
			assetPath =
					"Gallery210939/" +
					"gallery_" + '0' +
					"/" +
					photoPaths[photoIndex];
		}
		return assetPath;
	}

	/**
	 * Flag set by open wallpaper action
	 * 
	 * Set while a wallpaper is being applied through the wallpaper
	 * manager, so the change receiver can confirm success to the user.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Wallpaper completion receiver
	 * 
	 * When we get wallpaper changed intent, check if flag is set first. If it is,
	 * clear the pending flag and show a "wallpaper [has been] set successfully"
	 * message.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// handle wallpaper changed
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Receives wallpaper change broadcasts while the activity exists.
	 */
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

	/**
	 * Sets photo as "wallpaper" for device.
	 * 
	 * Below API 9, unless the compat helper asks for the chooser, the
	 * asset is passed directly to the wallpaper manager; otherwise the
	 * set-as chooser is opened.
	 *  
	 * @param wallpaperPosition index of photo, from referenced array
	 */
	private void applyWallpaper(int wallpaperPosition) {
		if (allowWallpaper) {
			// From API 9 on, and whenever the compat helper asks for it, the copy-and-chooser path
			// is used. Otherwise the asset stream goes straight to the wallpaper manager.
			if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD ||
					WallpaperCompat.useChooser()) {
				openWallpaperChooser(wallpaperPosition);
			} else {
				String filePath = getPhotoAssetPath(wallpaperPosition);
				if (filePath != "") {
					try {
						// The flag is set before setStream, so the change broadcast that setStream
						// triggers finds it set and shows the success message.
						wallpaperPending = true;
						InputStream wallpaperStream = getResources().getAssets().open(filePath);
						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						wallpaperManager.setStream(wallpaperStream);
						wallpaperStream.close();
						// Notify analytics tracker
						getActivityTitleForAnalytics();
					} catch (IOException e1) {
						// The flag is cleared on failure, so an unrelated later wallpaper change
						// does not show a success message.
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}				
				}
			}
		}
	}

	/**
	 * Opens the set as wallpaper chooser.
	 * 
	 * Copies the photo to shared storage and offers it through the
	 * set-as chooser.
	 * 
	 * @param wallpaperPosition selected image index
	 */
	private void openWallpaperChooser(int wallpaperPosition) {
		if (allowWallpaper) {
			String filePath = getPhotoAssetPath(wallpaperPosition);
			if (filePath != "") {
				Uri wallpaperUri = copyPhotoToStorage(wallpaperPosition, allowWallpaper);
				// copyPhotoToStorage returns null when the copy fails, and then nothing is looked up.
				Uri wallpaperMediaUri = wallpaperUri != null
						? findOrInsertMediaUri(this, new File(wallpaperUri.getPath())) : null;
				if (wallpaperMediaUri != null) {
					Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
					i.setDataAndType(wallpaperMediaUri, "image/*");
					i.putExtra("mimeType", "image/*");
					// The read grant lets the receiving app open the MediaStore entry. NEW_TASK
					// starts the chooser outside this activity's task.
					i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(i, getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Notify analytics tracker
					getActivityTitleForAnalytics();
					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException anfe) {
						// No activity handles the chooser: use the compat wallpaper picker
						// if available, otherwise set the wallpaper directly.
						if (WallpaperCompat.isPickerAvailable()) {
							WallpaperCompat.openPicker(this);
						} else {
							try {
								if (filePath != "") {
									// Same direct path as applyWallpaper, used when no activity
									// handles the chooser and no compat picker exists.
									wallpaperPending = true;
									InputStream wallpaperStream = getResources().getAssets().open(filePath);
									WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
									wallpaperManager.setStream(wallpaperStream);
									wallpaperStream.close();
									// Notify analytics tracker
									getActivityTitleForAnalytics();
								}
							} catch (IOException e) {
								wallpaperPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							} catch (NullPointerException e) {
								// ignored
							}
						}
					}
				}
			}
		}
	}

	/*
	 * Selection listener/callback
	 * 
	 * (non-Javadoc)
	 * @see com.minevan.bubbles.german.shepherd.wallpapers.ColorSelectionListener#onSelected(int)
	 */
	@Override
	public final void onSelected(int selectedIndex) {
		try {
			// The content screen is loaded by name, so a missing class silently does nothing on
			// selection.
			Class<?> contentClass = Class.forName("com.minevan.bubbles.german.shepherd.wallpapers.Gallery210939_Content" );
			Intent contentIntent = new Intent(this, contentClass);
			// CLEAR_TOP reuses an existing content screen in the task instead of stacking another,
			// and index_position selects the photo.
			contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			contentIntent.putExtra("index_position", selectedIndex);
			IntentLauncher.launch(this, contentIntent);
		} catch (ClassNotFoundException e) {
		}
	}

	/**
	 * Gets activity title for Analytics tracking
	 * 
	 * Uses the activity title string resource.
	 * 
	 * @return activity title for analytics
	 */
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery210939_activity_title);
	}

	/**
	 * Gets activity type for Analytics tracking.
	 * 
	 * @return activity type, as a hardcoded string constant
	 */
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	/**
	 * @return false, no custom window color is applied
	 */
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/**
	 * @return class names array of all parent activities from R resources
	 */
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * Checks whether the navigation-up target is reachable.
	 * 
	 * @return true if the nav-up target is reachable
	 */
	@Override
	protected boolean isParentReachable() {
		return navHelper.isReachable(this, "material");
	}

  /*
	 * Used throughout activity to persist target selected for context
	 * menu choices.
	 */
	private int selectedPosition;

	/**
	 * @see com.minevan.bubbles.german.shepherd.wallpapers.AndromoActivity#onContextItemSelected(android.view.MenuItem)
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int whichMenuItem = item.getItemId();
		if (whichMenuItem != -1) {
			switch (item.getGroupId()) {
			case Menu.FIRST:
				if (allowWallpaper) {
					// Request code 2 ties the permission result back to the wallpaper action.
					// selectedPosition must be saved before the asynchronous request so
					// onRequestPermissionsResult can apply the right photo.
					permissionRequestCode = 2;
					selectedPosition = whichMenuItem;
					// Wallpaper setting writes to shared storage, so write permission is required
					// first. When it is already granted, the wallpaper is applied immediately.
					if (ContextCompat.checkSelfPermission(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// Should we show an explanation?
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String alertDescription = 
									getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Permission is only requested on the positive button; any
									// other button leaves the action dropped.
									if (which == DialogInterface.BUTTON_POSITIVE) {
										ActivityCompat.requestPermissions(Gallery210939.this, new String[] {
											Manifest.permission.WRITE_EXTERNAL_STORAGE
										}, permissionRequestCode);
									}	
								}								
							};
							AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
							AlertDialog alertDialog =
								dialogBuilder.setMessage(alertDescription).setPositiveButton(android.R.string.ok, okListener)
								.setNegativeButton(android.R.string.cancel, okListener).create();
							alertDialog.show();
						} else {
							// No explanation needed, we can request the permission.
							ActivityCompat.requestPermissions(this,
									new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE},
									permissionRequestCode);
						}
					} else {
						applyWallpaper(selectedPosition);
					}
				}
				return true;
			case Menu.FIRST + 1:
				return true;
			case Menu.FIRST + 2:
				if (allowShare) {
					Intent shareIntent = null;
					if (allowShare) {
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						// For share, the menu item id is the photo index, read directly rather
						// than through selectedPosition.
						String filePath = getPhotoAssetPath(whichMenuItem);
						if (filePath != "") {
							shareIntent.putExtra(
									Intent.EXTRA_STREAM,
									Uri.parse("content://com.minevan.bubbles.german.shepherd.wallpapers.provider.FileAssetProvider/"
											+ filePath));
							shareIntent = Intent.createChooser(shareIntent,
									getString(R.string.share_using));
						} else {
							shareIntent = null;
						}
					}
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				return true;
			}
		}
		return super.onContextItemSelected(item);
	}

  /**
	 * Permission "request code" indicates the type of permission action
	 * pending completion by the user. 
	 */
	int permissionRequestCode;


	/**
	 * Permission helper result
	 * 
	 * @param requestCode code passed in call to request permission
	 * @param permissions list of permissions requested
	 * @param grantResults granted or denied for each permission
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					applyWallpaper(selectedPosition);
				}
				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	/**
	 * @see com.minevan.bubbles.german.shepherd.wallpapers.AndromoActivity#isDetailActivity()
	 */
	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	/**
	 * @return true - hint to show toolbar/actionbar
	 */
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_index_main);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem menusel) {
    return super.onOptionsItemSelected(menusel);
  }

	// Static boot-time initialization
	static {
		// The flags are fixed when the class loads, so a change to the restriction check is seen
		// only after the process restarts.
		allowWallpaper = !FeatureCheck.isWallpaperRestricted();
		allowShare = true;
	}

	private int pendingPosition = -1;

  /*
   * Registers the wallpaper change receiver and sets up the
   * thumbnail grid and the ad layout.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // This receiver is registered in onCreate and unregistered in onDestroy, so it is active for
    // the activity's whole lifetime, including while it is in the background.
    this.registerReceiver(wallpaperChangeReceiver, filter);

    // The photo set id is resolved once per instance. -1 means not yet set.
    if (photoSetId == -1) {
    	photoSetId = ActivityHelper.getPhotoSetId(this);
    }

    // if we have a custom title, set it on the toolbar
    setToolbarTitle(R.string.Gallery210939_activity_title);

    // Thumbnails are shown in a RecyclerView
    recyclerView = (RecyclerView) super.findViewById(R.id.recycler);
    if (recyclerView != null) {
      WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      // The smaller of a third of the width and a third of the height, so at least three
      // thumbnails fit across either dimension.
      thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
      // Round the column count up so the thumbnails fill the display width
      spanCount = display.getWidth() / thumbnailSize;
      // Integer division can truncate, so the count is bumped when the width is not an exact
      // multiple. Example: width 1080, height 1920 gives min(360, 640) = 360, exactly 3 columns;
      // width 1000 gives 333, 1000/333 = 3 with a remainder, so 4 columns.
      if (spanCount < ((double) display.getWidth() / thumbnailSize)) {
        spanCount += 1;
      }
      // Recomputed from the final column count so the columns together span the display width.
      // Example: width 1000 with 4 columns gives 250 pixels per thumbnail.
      thumbnailSize = display.getWidth() / spanCount;
      recyclerView.setHasFixedSize(true);
      // layoutType is fixed at 1, so a grid with spanCount columns is used. The spacing decoration
      // is only added for the grid.
      switch(layoutType) {
        case 0:
          layoutManager = new LinearLayoutManager(this);
          break;
        case 1:
          layoutManager = new GridLayoutManager(this, spanCount);
          break;
        default:
          layoutManager = new LinearLayoutManager(this);
      }
      recyclerView.setLayoutManager(layoutManager);
      adapter = new GalleryAdapter(this, thumbnailSize, this);
      if (layoutType == 1) {
        recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
      }
      recyclerView.setAdapter(adapter);

    };

    // The ad is loaded whether or not the recycler view was found.
    LinearLayout  adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
    AdLoader.load(this, adLayout);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    LinearLayout  adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
    AdLoader.load(this, adLayout);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    this.unregisterReceiver(wallpaperChangeReceiver);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  int photoSetId = -1;
  GalleryAdapter adapter;

  protected RecyclerView.LayoutManager layoutManager ;

  protected RecyclerView recyclerView ;

  private int thumbnailSize = 0;
  private int spanCount = 0;
  private int layoutType = 1;
  
}
