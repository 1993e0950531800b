/*
 * Browses the signed-in user's Facebook photos in a grid across four levels and lets the user mark
 * items for syncing. The levels are root (0), the user's albums (2), an album's photos or photos
 * of the user (3), and one photo (4). Each show or open method applies the helper's pending
 * changes, replaces the items, adapter and grid contents, then starts an asynchronous Graph
 * request or load thread whose callbacks fill items. path and level together record the position,
 * and navigateUp reads them to pick the previous view. Cover images load one at a time through a
 * queue guarded by imageLoading.
 */
package com.drarinor.socialframe.Facebook;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.drarinor.socialframe.AppConstants;
import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.HttpMethod;

import java.util.ArrayList;
import java.util.List;

public final class AlbumActivity extends Activity
{
    /**
     * Static flag set in onStart and cleared in onStop, so it is true only between those two
     * callbacks.
     */
    public static boolean IS_RUNNING = false;
    public List<MediaItem> items = null;
    public ArrayAdapter<MediaItem> adapter;
    /**
     * Paging cursor for album photos; while it is null the scroll listener requests no further
     * page.
     */
    public String afterCursor = null;
    public String albumId = null;
    /**
     * True only while an album's photos are listed, which is the one state in which the scroll
     * listener pages.
     */
    public boolean albumMode = false;
    /**
     * Set by the scroll listener before a page request so the same page is not asked for twice;
     * openAlbum clears it.
     */
    public boolean loadingMore = false;

    volatile boolean loading = false;
    private boolean cancelled = false;
    protected GridView gridView;

    /**
     * Depth of the current view: 0 root, 2 albums, 3 album photos or photos of the user, 4 one
     * photo.
     */
    public int level = 0;
    private String pathSeparator = "/";
    /**
     * Slash-joined route to the current view, for example "me/123/456" after opening album 123
     * from "me" and then photo 456.
     */
    public String path = "";
    boolean scrolling = false;
    boolean smallScreen = false;
    boolean friendsWarningShown = false;
    boolean destroyed = false;
    boolean imageLoading = false;
    protected FacebookSync helper;

    ProgressDialog progressDialog;

    private boolean showUpItem = false;
    private boolean showCheckItem = false;


    /**
     * Cover loads that wait while another load runs; processNextRequest takes them from the front.
     */
    volatile List<ImageHolder> pendingImages;


    /**
     * Counts out-of-memory errors in decodeFileWithRetry; nothing there resets it, so it totals
     * over the activity's life.
     */
    int outOfMemoryCount;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.level = 0;
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.helper = new FacebookSync(this);
        this.friendsWarningShown = false;
        this.destroyed = false;
        this.setContentView(R.layout.fb_album_manager_main);
        try
        {
            this.getActionBar().setDisplayHomeAsUpEnabled(true);
            this.getActionBar().setDisplayShowTitleEnabled(false);

        }
        catch(Exception e)
        {
        }
        this.items = new ArrayList<MediaItem>();
        this.gridView = (GridView)findViewById(R.id.grid_view);
        this.gridView.setOnScrollListener(new AlbumScrollListener(this));
        this.adapter = new AlbumAdapter(this, this);
        this.gridView.setAdapter(adapter);
        // Only a screen whose size class is exactly NORMAL sets smallScreen; SMALL, LARGE and
        // XLARGE leave it false.
        int layoutSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if(layoutSize == Configuration.SCREENLAYOUT_SIZE_NORMAL)
        {
            this.smallScreen = true;
        }
        // The first view is always the root level.
        loadRoot();
    }

    public final boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        try
        {
            MenuInflater inflater = this.getMenuInflater();
            inflater.inflate(R.menu.menu_fb_album, menu);
        }
        catch(Exception e)
        {
        }
        return true;
    }

    public final boolean onPrepareOptionsMenu(Menu menu)
    {
        // Menu positions 1 and 2 follow showUpItem and showCheckItem, so their order in
        // menu_fb_album must match; each show method calls invalidateOptionsMenu to rerun this.
        if(showUpItem)
        {
            menu.getItem(1).setVisible(true);
        } else
        {
            menu.getItem(1).setVisible(false);
        }
        if(showCheckItem)
        {
            menu.getItem(2).setVisible(true);
        } else
        {
            menu.getItem(2).setVisible(false);
        }
        return true;
    }

    public final boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The home button saves pending changes, refreshes the helper's folder records and
            // finishes with RESULT_OK; a failed save only shows a toast and the activity still
            // closes.
            case android.R.id.home:
            {
                try
                {
                    // done
                    setResult(RESULT_OK, getIntent());
                    if (!helper.applyChanges())
                    {
                        Utility.showPinkToast(this, getResources().getString(R.string.error_file_save), Toast.LENGTH_LONG);
                    }
                    this.helper.refreshFolderRecords();
                    finish();
                    break;
                }
                catch(Exception e)
                {
                    Log.e("AlbumActivity", "Done failed" + e.toString());
                }
                break;
            }
            case R.id.action_check:
            {
                try
                {
                    View rootLayout = findViewById(R.id.file_root_layout);
                    if(rootLayout != null)
                    {
                        // Dims the system bars before the helper toggles the selection of every
                        // item.
                        rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                    this.helper.toggleAll();
                    break;
                }
                catch(Exception e)
                {
                }
                break;

            }
            case R.id.action_sync:
            {
                try
                {
                    // Changes are saved before the sync thread starts so it works on them; the
                    // wake lock taken here is released in onStop.
                    if (!helper.applyChanges())
                    {
                        Utility.showPinkToast(this, getResources().getString(R.string.error_file_save), Toast.LENGTH_LONG);
                    }
                    MainActivity.acquireWakeLock(this);
                    SyncThread2 t = new SyncThread2(this, "Sync Facebook photos");
                    t.start();
                }
                catch(Exception e)
                {
                }
                break;
            }
            case R.id.action_up:
            {
                navigateUp();
                break;
            }
            case R.id.action_help:
            {
                try
                {
                    final Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_Dialog_MinWidth);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_facebook_help);
                    dialog.setCancelable(true);
                    TextView tv = (TextView)dialog.findViewById(R.id.mainText);
                    tv.setTextIsSelectable(true);
                    tv = (TextView)dialog.findViewById(R.id.dialog_close);
                    // if button is clicked, close the custom dialog
                    tv.setOnClickListener(new DismissClickListener(this, dialog));
                    dialog.show();
                }
                catch(Exception e)
                {
                }
                break;
            }
        }
        return true;
    }

    @Override
    protected final void onDestroy()
    {
        super.onDestroy();
        // After this, items and gridView are null; background code can read destroyed to tell that
        // the views are gone.
        this.destroyed = true;
        this.helper.close();
        this.items = null;
        Utility.clearViewDrawables(gridView);
        this.gridView = null;
    }

    private void navigateUp()
    {
        try
        {
            // At root, going up means leaving: changes are saved and the activity finishes with
            // RESULT_OK.
            if(level == 0)
            {
                // done
                setResult(RESULT_OK, getIntent());
                if (!helper.applyChanges())
                {
                    Utility.showPinkToast(this, getResources().getString(R.string.error_file_save), Toast.LENGTH_LONG);
                }
                this.finish();
            } else if(path.indexOf("/") == -1)
            {
                // up to main level
                loadRoot();
            } else
            {
                // A path without a slash, such as "me" or "photos_of_you", is one step below root
                // and was handled above by reloading root; deeper paths go by their parent folder
                // and the current level.
                String parentFolder = FacebookSync.getParentFolder2(path);
                if(parentFolder == null)
                {
                    // up to main level
                    loadRoot();
                } else if("me".equals(parentFolder))
                {
                    showUserAlbums();
                } else if("photos_of_you".equals(parentFolder))
                {
                    showPhotosOfYou();
                } else if(level == 4)
                {
                    // From a single photo, the file name of the parent is reopened as an album;
                    // openAlbum at level 4 also trims the photo id off the path.
                    parentFolder = FacebookSync.getFileName(parentFolder);
                    if(parentFolder != null)
                    {
                        // go up to album
                        openAlbum(parentFolder);
                    }
                } else if(level == 3)
                {
                    // At level 3 with a deeper parent, the view goes back to the user's album
                    // list.
                    parentFolder = FacebookSync.getFileName(parentFolder);
                    if(parentFolder != null)
                    {
                        // go up to user albums
                        showUserAlbums();
                    }
                }
            }
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Resets paging, menu items and the grid for level 0 and starts a LoadThread; synchronized
     * like the other show methods so two navigations do not interleave their resets.
     */
    private synchronized void loadRoot()
    {
        this.afterCursor = null;
        this.albumMode = false;
        this.showLoadingDialog();
        ImageView img = (ImageView)this.findViewById(R.id.img_grid);
        if (img != null) img.setVisibility(View.GONE);
        this.showUpItem = false;
        this.showCheckItem = false;
        invalidateOptionsMenu();

        // Pending changes are saved before the list is replaced; a failure only warns and the
        // navigation continues.
        if (!helper.applyChanges())
        {
            Utility.showPinkToast(this, getResources().getString(R.string.error_file_save), Toast.LENGTH_LONG);
        }

        this.level = 0;
        this.path = "";
        // Drawables of the old grid are cleared before a fresh empty items list and adapter
        // replace it.
        Utility.clearViewDrawables(gridView);
        try
        {
            this.items = new ArrayList<MediaItem>();
            this.adapter = new AlbumAdapter(this, this);
            this.gridView.setAdapter(adapter);
            LoadThread t = new LoadThread(this, "showMainLevel");
            t.start();
        }
        catch(Exception e)
        {
            Log.e("SocialFrame", "file open error:" + e.getMessage());
        }
    }

    /**
     * Shows photos the user appears in at level 3 under path "photos_of_you"; unlike the album
     * views, the check item stays hidden.
     */
    public final synchronized void showPhotosOfYou()
    {
        this.afterCursor = null;
        this.albumMode = false;
        this.showLoadingDialog();
        ImageView img = (ImageView)this.findViewById(R.id.img_grid);
        if (img != null) img.setVisibility(View.GONE);
        this.showUpItem = true;
        this.showCheckItem = false;
        invalidateOptionsMenu();

        if (!helper.applyChanges())
        {
            Utility.showPinkToast(this, getResources().getString(R.string.error_file_save), Toast.LENGTH_LONG);
        }

        this.level = 3;
        this.path = "photos_of_you";
        Utility.clearViewDrawables(gridView);
        try
        {
            this.items = new ArrayList<MediaItem>();
            this.adapter = new AlbumAdapter(this, this);
            this.gridView.setAdapter(adapter);
            this.loadPhotosOfYou();
        }
        catch(Exception e)
        {
            Log.e("SocialFrame", "file open error:" + e.getMessage());
        }
    }

    /**
     * Shows the user's albums at level 2 under path "me", with both the up and the check item
     * visible.
     */
    public final synchronized void showUserAlbums()
    {
        this.afterCursor = null;
        this.albumMode = false;
        this.showLoadingDialog();
        ImageView img = (ImageView)this.findViewById(R.id.img_grid);
        if (img != null) img.setVisibility(View.GONE);
        this.showUpItem = true;
        this.showCheckItem = true;
        invalidateOptionsMenu();

        if (!helper.applyChanges())
        {
            Utility.showPinkToast(this, getResources().getString(R.string.error_file_save), Toast.LENGTH_LONG);
        }

        this.level = 2;
        this.path = "me";
        Utility.clearViewDrawables(gridView);
        try
        {
            this.items = new ArrayList<MediaItem>();
            this.adapter = new AlbumAdapter(this, this);
            this.gridView.setAdapter(adapter);
            this.loadAlbums();
        }
        catch(Exception e)
        {
            Log.e("SocialFrame", "file open error:" + e.getMessage());
        }
    }

    /**
     * Lists one album's photos at level 3 with paging on; the path gains the album id when coming
     * from the album list, or loses the photo id when coming back from a photo.
     */
    public final synchronized void openAlbum(String id)
    {
        this.albumId = id;
        this.albumMode = true;
        this.loadingMore = false;
        this.showLoadingDialog();
        this.showUpItem = true;
        this.showCheckItem = true;
        invalidateOptionsMenu();
        ImageView img = (ImageView)this.findViewById(R.id.img_grid);
        if (img != null) img.setVisibility(View.GONE);

        if (!helper.applyChanges())
        {
            Utility.showPinkToast(this, getResources().getString(R.string.error_file_save), Toast.LENGTH_LONG);
        }

        // add album photos to path
        if(this.level == 2)
        {
            this.path = this.path + "/" + id;
        } else if(this.level == 4)
        {
            this.path = path.substring(0, path.lastIndexOf('/'));
        }
        this.level = 3;
        Utility.clearViewDrawables(gridView);
        try
        {
            this.items = new ArrayList<MediaItem>();
            this.adapter = new AlbumAdapter(this, this);
            this.gridView.setAdapter(adapter);
            this.loadAlbumPhotos(id);
        }
        catch(Exception e)
        {
            Log.e("SocialFrame", "file open error:" + e.getMessage());
        }
    }

    /**
     * Switches to level 4: the grid is emptied and the full-size image view shows url through
     * Glide; no loading dialog is shown because nothing is fetched into items.
     */
    public final synchronized void showPhoto(String id, String url)
    {
        this.albumMode = false;
        this.showUpItem = true;
        this.showCheckItem = false;
        invalidateOptionsMenu();

        if (!helper.applyChanges())
        {
            Utility.showPinkToast(this, getResources().getString(R.string.error_file_save), Toast.LENGTH_LONG);
        }

        // The photo id is appended so navigateUp can later find the album it came from.
        this.path = this.path + "/" + id;
        this.level = 4;
        Utility.clearViewDrawables(gridView);
        try
        {
            this.items = new ArrayList<MediaItem>();
            this.adapter = new AlbumAdapter(this, this);
            this.gridView.setAdapter(null);
            ImageView img = (ImageView)this.findViewById(R.id.img_grid);
            if (img != null)
            {
                img.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(url)
                        .into(img);
            }
        }
        catch(Exception e)
        {
            Log.e("SocialFrame", "file open error:" + e.getMessage());
        }
    }

    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is always consumed and moves one level up, finishing the activity only from root.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            navigateUp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected final void onStart()
    {
        super.onStart();
        IS_RUNNING = true;
    }
    @Override
    protected final void onStop()
    {
        super.onStop();
        IS_RUNNING = false;
        // Releases the wake lock that the sync menu action acquires.
        MainActivity.releaseWakeLock(this);
    }

    /**
     * Builds the root items for the stored user id and sets each item's selected state from the
     * saved records: a path with no record (-1) is unselected, other states go through
     * FacebookSync.resolveSyncMode. Returns true even when the Facebook step fails, after showing
     * an error; false only when the outer step throws.
     */
    final boolean addRootItems()
    {
        try
        {
            String id = Utility.getPreferenceWithDefault(this, "fb_user_id", "");
            try
            {
                this.items = this.helper.jsonParser.createMainItems(id);
                // check database settings
                Cursor cursor = null;
                try
                {
                    cursor = this.helper.dbFbAlbum.fetchAllFiles();
                    for (int i = 0; i < this.items.size(); i++)
                    {
                        int selected = this.helper.getCheckBoxState2(cursor, this.items.get(i).path);
                        if(selected == -1)
                        {
                            this.items.get(i).selected = 0;
                        } else
                        {
                            this.items.get(i).selected = FacebookSync.resolveSyncMode(false, selected);
                        }
                    }
                }
                catch (Exception e)
                {
                }
                // The cursor is closed after the loop whether or not a lookup failed, since the
                // inner catch swallows the error.
                if (cursor != null) cursor.close();
                // load cover photo
                runOnUiThread(new CoverLoadTask(this));
                return true;
            }
            catch(Exception e)
            {
                Log.e("MainListener", "Facebook Error:" + e.getMessage());
                this.showErrorMessage(this.getResources().getString(R.string.error_facebook));
                return true;
            }
        }
        catch(Exception e)
        {
            Log.e("addItem_Root", "error: " + e.toString());
            return false;
        }
    }

    /**
     * Requests up to 200 photos of the user with their image sizes; AlbumsCallback handles the
     * reply later, so true only means the request was sent.
     */
    private boolean loadPhotosOfYou()
    {
        try
        {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            Bundle params = new Bundle();
            params.putString("limit","200");
            params.putString("fields","id,images");
            GraphRequest request = new GraphRequest(accessToken, "me/photos", params, HttpMethod.GET, new AlbumsCallback(this));
            request.executeAsync();
            return true;
        }
        catch(Exception e)
        {
            Log.e("addItem_PhotosOfYou", "error: " + e.toString());
            return false;
        }
    }

    /**
     * Requests up to 100 albums with name, cover photo and count; PhotoListCallback handles the
     * reply.
     */
    private boolean loadAlbums()
    {
        try
        {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            Bundle params = new Bundle();
            params.putString("limit","100");
            params.putString("fields","id,name,cover_photo,count");
            GraphRequest request = new GraphRequest(accessToken,"me/albums", params, HttpMethod.GET, new PhotoListCallback(this));
            request.executeAsync();
            return true;
        }
        catch(Exception e)
        {
            Log.e("addItem_Album", "error: " + e.toString());
            return false;
        }
    }

    /**
     * Fetches the first page of up to 2000 photos of an album; afterCursor is cleared first so
     * paging starts from this page.
     */
    private boolean loadAlbumPhotos(String albumId)
    {
        try
        {

            this.afterCursor = null;
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            Bundle params = new Bundle();
            params.putString("fields","id,images");
            params.putString("limit", "2000");
            GraphRequest request = new GraphRequest(accessToken,albumId + "/photos", params, HttpMethod.GET, new AlbumListCallback(this));
            request.executeAsync();
            return true;
        }
        catch(Exception e)
        {
            Log.e("addItem_Album", "error: " + e.toString());
            return false;
        }
    }

    /**
     * Requests the page after afterCursor for the same album; the scroll listener calls it with
     * loadingMore already set.
     */
    final boolean loadMorePhotos(String albumId)
    {
        try
        {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            Bundle params = new Bundle();
            params.putString("fields","id,images");
            params.putString("limit", "2000");
            params.putString("after", this.afterCursor);
            GraphRequest request = new GraphRequest(accessToken, albumId + "/photos", params, HttpMethod.GET, new PhotoOfYouCallback(this));
            request.executeAsync();
            return true;
        }
        catch(Exception e)
        {
            Log.e("appendItem_Picture", "error: " + e.toString());
            return false;
        }
    }

    /**
     * Finds the first item whose thumbUrl still holds this id, swaps in the Graph picture URL
     * carrying the current token, and loads it; the item at position 0 also becomes the
     * background. It ends with processNextRequest so the queue keeps draining even when no item
     * matched.
     */
    private void loadCoverImage(String id, ImageView imageView)
    {
        try
        {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            String url = "https://graph.facebook.com/" + id + "/picture?access_token=" + accessToken.getToken();
            if(id != null && !id.equals("") && url != null && !url.equals(""))
            {
                for (int i = 0; i < this.items.size(); i++)
                {
                    if (this.items.get(i).thumbUrl != null && this.items.get(i).thumbUrl.equals(id))
                    {
                        this.items.get(i).thumbUrl = url;
                        if (url != null && url.toLowerCase().trim().startsWith("http"))
                        {
                            new StringBuilder().append(AppConstants.PATH_IMAGE_PROFILE_FB_LARGE).append(id).append(".jpg");
                            loadImage(imageView, url, i == 0);
                        }
                        break;
                    }
                }
            }
            processNextRequest();
        }
        catch(Exception e)
        {
            Log.e("addItem_Album", "error: " + e.toString());
        }
    }

    /**
     * Starts a load at once when none runs, otherwise parks it; synchronized with
     * processNextRequest so the imageLoading flag and the queue change together.
     */
    final synchronized void queueCoverImage(String url, ImageView imageView)
    {
        if(!imageLoading)
        {
            imageLoading = true;
            loadCoverImage(url, imageView);
        }
        else
        {
            ImageHolder holder = new ImageHolder();
            holder.url = url;
            holder.imageView = imageView;
            pendingImages.add(holder);
        }
    }

    /**
     * Runs the oldest parked load, or clears imageLoading when none is left; each load calls back
     * here, so loads run one after another in the order they were queued.
     */
    private synchronized void processNextRequest()
    {
        if(pendingImages.size() == 0)
        {
            imageLoading = false;
        }
        else
        {
            ImageHolder holder = pendingImages.remove(0);
            loadCoverImage(holder.url, holder.imageView);
        }
    }

    /**
     * The dialog, progress and error tasks are posted to the UI thread, so these methods may be
     * called from request callbacks and load threads.
     */
    void showLoadingDialog()
    {
        this.runOnUiThread(new LoadingDialogTask(this));
    }

    protected final void showProgress(int progress, int max)
    {
        this.runOnUiThread(new ProgressUpdateTask(this, progress, max));
    }

    protected final void showErrorMessage(String msg)
    {
        this.runOnUiThread(new OpenFileTask(this, msg));
    }

    /**
     * Glide loads path into the given view; when wallpaper is true the same image is also loaded
     * as a bitmap into ActivityCoverTarget for the root layout.
     */
    final void loadImage(ImageView view, String path, boolean wallpaper)
    {
        Glide.with(this)
                .load(path)
                .into(view);
        if(wallpaper)
        {
            try
            {
                View coverView = this.findViewById(R.id.file_root_layout);
                if(coverView != null)
                {
                    Glide.with(this)
                        .asBitmap()
                        .load(path)
                        .into(new ActivityCoverTarget(this, coverView));
                }
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Decodes a file into a bitmap, retrying once after a 200 ms pause on an out-of-memory error.
     * Any other exception ends the loop with a null result, and once the shared counter passes 1
     * every further out-of-memory error returns null at once.
     */
    final Bitmap decodeFileWithRetry(String path)
    {
        Bitmap bitmap = null;
        while(true)
        {
            try
            {
                bitmap = BitmapFactory.decodeFile(path);
            }
            catch(OutOfMemoryError e)
            {
                // try again once
                this.outOfMemoryCount++;
                if(this.outOfMemoryCount > 1)
                {
                    break;
                }
                try
                {
                    Thread.sleep(200);
                }
                catch (InterruptedException e1)
                {
                }
                // continue repeats the decode; the break below ends the loop after success or any
                // other exception.
                continue;
            }
            catch(Exception e)
            {
            }
            break;
        }
        return bitmap;
    }

    /**
     * Sends one batch holding a request for each item whose thumbUrl is not yet an http URL, using
     * thumbUrl as the Graph path and asking for its images; each reply goes to that item's
     * CoverUrlCallback and BatchRefreshCallback runs when the batch completes.
     */
    final void loadMissingImageUrls()
    {
        GraphRequestBatch batch = new GraphRequestBatch();
        Bundle params = new Bundle();
        params.putString("fields", "images");
        for (MediaItem item : this.items)
        {
            // items that already have a direct url need no request
            if (!TextUtils.isEmpty(item.thumbUrl) && item.thumbUrl.startsWith("http"))
            {
                continue;
            }
            batch.add(new GraphRequest(AccessToken.getCurrentAccessToken(), item.thumbUrl, params, HttpMethod.GET, new CoverUrlCallback(this, item)));
        }
        // An empty batch is not sent, so no refresh runs when every item already has a URL.
        if (!batch.isEmpty())
        {
            batch.addCallback(new BatchRefreshCallback(this));
            batch.executeAsync();
        }
    }

    /**
     * run() is called directly, so AlbumsPageTask executes on the caller's thread.
     */
    final void requestNextAlbumsPage(String afterCursor, String path)
    {
        new AlbumsPageTask(this, afterCursor, path).run();
    }
}
