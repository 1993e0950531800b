/*
 * Shows image folders and images from external storage in a grid where entries can be checked. At
 * the root, the grid is first filled from a private text file of saved entries. The checked state
 * of each entry is merged from the database through CheckStateHelper. Folder and file scans run
 * off the UI thread through searchImageFolder and post adapter refreshes back with runOnUiThread.
 * The shared flags loadingFolder and loadingFiles tell a running scan to stop. The list is written
 * back through SaveDirListTask when the activity stops or exits.
 */
package com.drarinor.socialframe.FileManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.Toast;

import com.drarinor.socialframe.AppConstants;
import com.drarinor.socialframe.Facebook.AlbumActivity;
import com.drarinor.socialframe.FileDatabaseAdapter;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;
import com.drarinor.socialframe.imageUtil.ImageCacheConfig;
import com.facebook.AccessToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FileManagerThumbnailView extends Activity {

    private int thumbnailSize;

    public FileDatabaseAdapter dbAdapter;
    public FileThumbnailAdapter adapter;
    /**
     * Shared with the current FileThumbnailAdapter and written by background scans, so it is
     * always created as a synchronized list; it is replaced, not cleared, when the view changes,
     * and it is set to null in onDestroy.
     */
    public List<FileItem> files = null;
    /**
     * Folders found by the current scan, in the order found; stays null until reloadRoot creates
     * it, and addFileItem uses its size to pick an insertion index.
     */
    public List<FileItem> folders = null;
    private volatile boolean busy=false;

    protected GridView gridView;

    private boolean initialized=false;
    private boolean returnedFromAlbum=false;
    /**
     * True between onStart and onStop of any instance, since it is static.
     */
    public static boolean IS_RUNNING=false;
    public boolean atRoot=true;
    private String separator="/";
    public String currentPath="";
    boolean smallScreen=false;
    boolean destroyed=false;
    private boolean searching=false;
    /**
     * Set by showImageDir and cleared by reloadRoot; a folder-mode scan returns before descending
     * into the next subfolder while this is set.
     */
    boolean loadingFolder=false;
    /**
     * Set by reloadRoot and cleared by showImageDir; a file-mode scan returns before adding its
     * next image while this is set. It is volatile because the scan thread reads it.
     */
    volatile boolean loadingFiles=false;
    private boolean firstStart=false;
    private boolean loggedIn=false;
    private int maxThumbnailSize=240;
    private boolean exiting=false;
    /**
     * While null or empty, the two extra path exclusions in searchImageFolder are skipped; it is
     * concatenated directly with "Android" and "DCIM/Camera", so it must end with a separator to
     * match.
     */
    String externalRoot=null;

    public static int miNumThumbnailPerTableRow=0;
    CheckStateHelper helper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        thumbnailSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);

        ImageCacheConfig config = new ImageCacheConfig(this, "images");
        // Memory cache size is a quarter of the maximum heap, expressed in kilobytes; a 64 MB heap
        // (67108864 bytes) gives 0.25 * 67108864 / 1024 = 16384.
        config.memoryCacheSize = Math.round( 0.25f * Runtime.getRuntime().maxMemory() / 1024 );

        destroyed=false;
        atRoot=true;

        miNumThumbnailPerTableRow=0;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        helper=new CheckStateHelper(this);
        firstStart=true;

        setContentView(R.layout.file_manager_main);
        // getActionBar() returns null when the theme has no action bar; the resulting exception is
        // swallowed.
        try {
            // Show the Up button in the action bar.
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setDisplayShowTitleEnabled(false);
        } catch (Exception e){

        }

        // A list must exist before the adapter is built; onStart then replaces it through
        // reloadRoot.
        files=Collections.synchronizedList(new ArrayList<FileItem>());
        maxThumbnailSize=getThumbnailSize();

        this.gridView=(GridView) findViewById(R.id.grid_view);
        adapter = new FileThumbnailAdapter(this, this, files);
        gridView.setAdapter(adapter);

        // Only read here, so login state changes made later in this activity's life are not
        // reflected in the menu, except through a new onCreate.
        try {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if(accessToken != null){
                loggedIn=true;
            } else {
                loggedIn=false;
            }
        } catch (Exception e){}

        // Only the NORMAL size class sets smallScreen; SMALL, LARGE and XLARGE screens all leave
        // it false.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL ) {
            smallScreen=true;
        }

    }

    /**
     * Deletes the whole explorer cache directory, so cached thumbnails last only as long as this
     * activity; Errors are caught as well as Exceptions, so teardown always reaches
     * super.onDestroy().
     */
    @Override
    protected void onDestroy() {
        destroyed=true;
        try {
            files=null;
            Utility.clearViewDrawables(gridView);
            gridView=null;
            File dir = new File(AppConstants.PATH_FILE_EXPLORER_CACHE);
            Utility.deleteRecursively(dir);
        } catch (Exception e){

        } catch (Error e){

        }
        super.onDestroy();
    }

    /**
     * At the root, exiting is set so that onStop does not start a second save with the non-exit
     * flag. Below the root, the main list is loaded again.
     */
    private void navigateUp() {
        try {
            if(atRoot) {
                setResult(RESULT_OK, getIntent());
                exiting = true;
                new SaveDirListTask(this, true).execute();
                destroyed=true;

            } else {
                new LoadMainDirTask(this).execute();
            }
        } catch (Exception e){}
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the grid for changes made while the activity was in the background.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Setting loadingFiles makes any running file scan stop at its next image. The lists and
     * adapter are replaced, so the grid starts empty before the saved list is reloaded.
     */
    public synchronized void reloadRoot(){
        loadingFolder=false;
        loadingFiles=true;
        searching=false;
        invalidateOptionsMenu();
        atRoot=true;
        // Concatenating with "" turns the storage directory File into its path string.
        currentPath=Environment.getExternalStorageDirectory()+"";
        Utility.clearViewDrawables(gridView);
        try {
            files=Collections.synchronizedList(new ArrayList<FileItem>());
            folders=Collections.synchronizedList(new ArrayList<FileItem>());
            adapter = new FileThumbnailAdapter(this, this, files);
            gridView.setAdapter(adapter);
            // Runs synchronously on the caller's thread, so the saved entries are in files before
            // the adapter is notified.
            loadMainDirList();
            adapter.notifyDataSetChanged();
            UpdateTwInfoThread thread=new UpdateTwInfoThread(this, "updateTwInfoFromDB");
            thread.start();
        } catch (Exception e){
            Log.e("SocialFrame", "file open error:"+e.getMessage());
        }
    }

    /**
     * Skips any item whose title is already in files. Otherwise the item is inserted at index
     * folders.size()-1, the number of folders recorded before it, so scanned folders keep
     * discovery order at the front. Example: with 3 entries in folders and 5 in files, the item
     * goes to index 2. With files empty, the index is out of range and the item is appended.
     */
    private void addFileItem(FileItem f){
        boolean exists=false;
        for(int i=0; i<files.size(); i++){
            if(files.get(i).title.equals(f.title)){
                exists=true;
                break;
            }
        }
        if(!exists){
            int lastCountFolderPos=folders.size()-1;
            if(lastCountFolderPos>=0 && lastCountFolderPos<files.size()) files.add(lastCountFolderPos, f);
            else files.add(f);
            // Called from the scan thread, so the adapter is notified on the UI thread.
            runOnUiThread(new NotifyAdapterRunnable(this));
        }
    }

    /**
     * Each line must split on "##" into exactly five fields: fileName, title, folderPath,
     * imagePath and count. A line with any other field count is skipped, so a title containing
     * "##" drops its entry. A count that does not parse stays 0.
     */
    private void loadMainDirList(){
        BufferedReader in=null;

        Cursor cursor=null;
        try {
            // If the query fails, cursor stays null and is still passed to the helper below.
            cursor=dbAdapter.fetchAllFiles();
        } catch (Exception e){}

        try {
            // A missing file throws here; the error is logged and files keeps whatever it already
            // holds.
            FileInputStream fis=openFileInput("filemain.rss");
            in=new BufferedReader(new InputStreamReader(fis));
            String strLine=null;
            FileItem f;
            while(in.ready()){
                strLine=in.readLine();
                String[] parts=Utility.splitString(strLine, "##");
                String fileName="", title="", folderPath="", imagePath="";
                int count=0;
                if(parts.length==5){
                    fileName=parts[0];
                    title=parts[1];
                    folderPath=parts[2];
                    imagePath=parts[3];
                    try {
                        count=Integer.parseInt(parts[4]);
                    } catch (Exception e){}
                } else {
                    Log.e("File Exploerer", "loadMainDirList(): parsedList is not size 5");
                    continue;
                }

                f=new FileItem();
                f.fileName=fileName;
                f.title=title;
                f.folderPath=folderPath;
                f.imagePath=imagePath;
                f.count=count;

                boolean folderChecked=helper.hasCheckedAncestor(folderPath, cursor, 1);
                int storedState=helper.getCheckBoxState(cursor, f.title);
                // -1 means the database has no record for this title, so the entry starts
                // unchecked; otherwise the stored state is combined with whether an ancestor
                // folder is checked.
                if(storedState==-1) f.checkState=0;
                else {
                    f.checkState=CheckStateHelper.mergeTriState(folderChecked, storedState);
                }


                files.add(f);
            }
        } catch (Exception ex) {
           Log.e("loadMainDirList", "Error: cannot save changes to a file:" + ex.toString());
        } finally {
            try {
                // in is null when the file could not be opened; the resulting exception is
                // swallowed.
                in.close();
            } catch (Exception e1) {}
            if(cursor!=null) cursor.close();
        }
    }

    /**
     * Recursive scan of one directory. With bFolder it records one FileItem per directory holding
     * images and descends into subdirectories. Without it, subdirectories are skipped and each
     * image becomes its own entry. onlyDCIM lets the walk enter the app's own folder.
     */
    void searchImageFolder(Cursor cursor, File file, boolean bFolder, boolean onlyDCIM){
        if(file==null) return;

        File[] list = new File[0];
        try {
            list = file.listFiles();
            // Sorting makes the first image of each directory, and so its folder thumbnail, depend
            // on FileNameComparator rather than on file-system order.
            if (list != null) Arrays.sort(list, new FileNameComparator(this));
        } catch (Exception e){
        } catch (StackOverflowError e){return;
        } catch (Error e){return;
        }

        // listFiles() returns null when the path is not a readable directory.
        if (list == null) {
            Log.d("searchImageFolder()", "file is null: " + file.getPath());
            return;
        }

        try {
            String path=file.getPath();
            File mediaFile=new File(path+"/.nomedia");
            // A directory with a .nomedia file is skipped entirely, together with all its
            // subdirectories.
            if(mediaFile.exists()) return;
        } catch (Exception e){

        }

        try {
            boolean first=false;
            File lastFile=null;
            int numImages=0;
            FileItem f=null;
            for (int i = 0; i < list.length; i++) {
                File temp=list[i];
                if(temp.isDirectory()){
                    if(bFolder==false) continue;
                    String path=temp.getPath();
                    String title=path.substring(path.lastIndexOf("/") + 1);
                    // Hidden entries, whose names start with '.', are skipped.
                    if(title.equals("") || title.charAt(0)=='.') {
                        continue;
                    }
                    if(!TextUtils.isEmpty(externalRoot)) {
                        if (path.contains(externalRoot+"Android")) {
                            continue;
                        }
                        if (path.contains(externalRoot+"DCIM/Camera")) {
                            continue;
                        }
                    }
                    if(path.contains(Environment.getExternalStorageDirectory()+"/Android")){
                        continue;
                    }
                    if(path.contains(Environment.getExternalStorageDirectory()+"/DCIM")){
                        continue;

                    }

                    // The app's folder path minus its last character is matched, and it is only
                    // excluded when onlyDCIM is false.
                    if(path.contains(AppConstants.PATH_SOCIAL_FRAME.substring(0, AppConstants.PATH_SOCIAL_FRAME.length()-1))&& !onlyDCIM){
                        continue;
                    }

                    // Stops this scan once a folder is opened; a file scan stops at its next image
                    // once the root is reloaded.
                    if(loadingFolder && bFolder) return;
                    // Recursion happens as each subdirectory is met, so a subfolder's entry is
                    // recorded before its parent's entry.
                    try {
                        searchImageFolder(cursor, temp, bFolder, onlyDCIM);
                    } catch (Error e){

                    }
                } else {
                    String path=temp.getPath();
                    String title=path.substring(path.lastIndexOf("/") + 1);
                    if(title.equals("") || title.charAt(0)=='.'){
                        continue;
                    }
                    boolean isImage=Utility.isImageFile(temp);
                    if(isImage){
                        // In folder mode, only the first image of a directory builds a FileItem;
                        // later images only increase numImages. For a.jpg, b.jpg and c.jpg, the
                        // item is built from a.jpg and ends with count 3.
                        if(bFolder){
                            numImages++;
                            if(first==false) first=true;
                            else continue;
                        }
                        f=new FileItem();
                        // Folder entries use the directory path as title, and file entries use the
                        // full image path, so titles differ between the two modes.
                        if(bFolder) f.title=temp.getParent();
                        else f.title=temp.getPath();

                        boolean folderChecked=helper.hasCheckedAncestor(temp.getParent(), cursor, 1);
                        int storedState=helper.getCheckBoxState(cursor, f.title);
                        if(storedState==-1) f.checkState=0;
                        else {
                            f.checkState=CheckStateHelper.mergeTriState(folderChecked, storedState);
                        }

                        // Only reached for the item-building image, so in folder mode lastFile is
                        // the first image, not the last.
                        lastFile=temp;
                        if(bFolder==false) {
                            f.folderPath = temp.getParent();
                            f.imagePath = temp.getPath();
                            f.fileName=temp.getName();
                            f.isImage=true;

                            if(loadingFiles) return;
                            files.add(f);
                            // The first image added triggers a separate runnable; every add
                            // refreshes thumbnails on the UI thread.
                            if (files.size() == 1) {
                                 runOnUiThread(new ShowFirstFileRunnable(this, bFolder, f.imagePath));
                            }
                            runOnUiThread(new ThumbnailRefresher(this));
                        }

                    } else continue;
                }
            }

            // f is non-null whenever lastFile is, since both are set on the same pass.
            if(bFolder && lastFile!=null) {
                f.folderPath=lastFile.getParent();
                f.imagePath=lastFile.getPath();
                f.fileName=lastFile.getName();
                f.isImage=false;
                f.count=numImages;
                folders.add(f);
                addFileItem(f);
                // Posted once, when exactly the second folder is recorded.
                if (folders.size() == 2) {
                    runOnUiThread(new ThumbnailBackgroundLoader(this, bFolder, f.imagePath));
                }
            }

        } catch (StackOverflowError e){
            return;
        } catch (Error e){
            return;
        } catch (Exception e){
            Log.e("searchImageFolder()", "error: " + e.toString());
            return;
        }
    }


    /**
     * The flags are set first, so a running root folder scan stops while a file scan of the new
     * folder may add images. The directory is opened asynchronously by OpenDirTask.
     */
    public synchronized void showImageDir(String path){
        loadingFolder=true;
        loadingFiles=false;
        Utility.clearViewDrawables(gridView);
        OpenDirTask thread=new OpenDirTask(this, path);
        thread.execute();
        currentPath=path;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes up one level, or leaves from the root, instead of finishing the activity
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateUp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        try {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_file_manager, menu);
        } catch (Exception e){

        }

        return true;
    }

    /**
     * Items are picked by position in menu_file_manager: item 0 is hidden at the root and item 2
     * is shown only when logged in. This runs again after each invalidateOptionsMenu() call.
     */
    @Override
    public boolean onPrepareOptionsMenu (Menu menu) {
        if(atRoot) menu.getItem(0).setVisible(false);
        else menu.getItem(0).setVisible(true);

        if(loggedIn==true) menu.getItem(2).setVisible(true);
        else menu.getItem(2).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        try {
            switch (item.getItemId()) {
                // Respond to the action bar's Up/Home button
                case android.R.id.home:
                {
                    Intent returnIntent = getIntent();
                    // After a visit to the album screen, RESULT_FIRST_USER is returned instead of
                    // RESULT_OK.
                    if(returnedFromAlbum) this.setResult(Activity.RESULT_FIRST_USER, returnIntent);
                    else this.setResult(Activity.RESULT_OK, returnIntent);
                    exiting = true;
                    new SaveDirListTask(this, true).execute();
                }
                break;

                case R.id.action_up: {
                    navigateUp();
                }
                break;

                case R.id.action_check: {
                    try {
                        View v = findViewById(R.id.file_root_layout);
                        // The status and navigation bars are dimmed before every entry's check
                        // state is toggled.
                        if (v != null) v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    } catch (Exception e) {

                    }
                    helper.toggleSelectAll();
                }
                break;
                case R.id.action_facebook: {
                    try {
                        Intent myIntent = new Intent(this, AlbumActivity.class);
                        // Request code 2: pick photos from a Facebook album
                        this.startActivityForResult(myIntent, AppConstants.REQUESTCODE_FACEBOOK_ALBUM);
                    } catch (Exception e) {

                    }
                }
                break;
            }
        } catch (Exception e){

        }
        return true;
    }

    /**
     * The database must be open before reloadRoot, because loadMainDirList queries it. firstStart
     * is only true after onCreate, so coming back from the background keeps the current list.
     */
    @Override
    protected void onStart() {
        super.onStart();
        IS_RUNNING=true;
        ensureDb();
        if(firstStart) reloadRoot();
        firstStart=false;
        exiting=false;
    }

    /**
     * Creates and opens the database adapter only when none exists, so repeated onStart calls
     * reuse the open one.
     */
    private synchronized void ensureDb() {
        if (dbAdapter == null) {
            dbAdapter = new FileDatabaseAdapter(this);
            if (dbAdapter == null) {
                new AlertDialog.Builder(this)
                        .setTitle(getText(R.string.cannot_access_db))
                        .setPositiveButton(getString(android.R.string.ok),
                                new CancelAlbumDeleteListener(this)).show();
                return;
            } else {
                dbAdapter.open();
            }
        }
    }

    @Override
    protected void onStop() {
        // When an exit path has already started the save with the exit flag, no second save is
        // started.
        if(!exiting) new SaveDirListTask(this, false).execute();
        super.onStop();
        IS_RUNNING=false;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch (requestCode) {
            // The root is reloaded on return whatever resultCode is, so changes from the album
            // screen appear.
            case AppConstants.REQUESTCODE_FACEBOOK_ALBUM:
                returnedFromAlbum=true;
                ensureDb();
                reloadRoot();
                break;
            default:
                break;
        }
    }

    /**
     * Turns the image by -90 through its EXIF data. On success, the cache file named by the path
     * with all non-alphanumeric runs removed is deleted, e.g. "/sdcard/DCIM/a_1.jpg" maps to
     * "sdcardDCIMa1jpg". The grid is then refreshed on the UI thread.
     */
    public void rotateImage(String imagePath){
        if(!Utility.setExifRotation2(imagePath, -90)){
            Utility.showPinkToast(FileManagerThumbnailView.this, getResources().getString(R.string.error_rotate_image_large), Toast.LENGTH_LONG);
        } else {
            String oldImagePath = AppConstants.PATH_FILE_EXPLORER_CACHE + imagePath.replaceAll("[^a-zA-Z0-9]+", "");
            File imageFile = new File(oldImagePath);
            if (imageFile.exists())
                imageFile.delete();

            runOnUiThread(new RefreshAdapterRunnable(this));
        }
    }

    /**
     * Uses 200 dp, or 118 dp on NORMAL-size screens, converted to pixels and capped at 240; e.g. a
     * converted 300 becomes 240. Any exception leaves the default of 240.
     */
    private int getThumbnailSize(){
        int maxSize=240;
        try {
            int sizeDp = 200;
            int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            if (screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL ) {
                sizeDp = 118;
            }
            maxSize= (int) Utility.dpToPixels(sizeDp, this);
            if(maxSize>240) maxSize=240;
        } catch (Exception e){

        }
        return maxSize;
    }

    /**
     * Writes one line per entry in the five-field "##" layout that loadMainDirList parses.
     * checkState is not written, because it is rebuilt from the database on load. MODE_PRIVATE
     * replaces the previous file. If files is null after onDestroy, the failure is only logged.
     */
    static void saveMainDirList(FileManagerThumbnailView view){
        BufferedWriter out=null;
        try {
            FileOutputStream fos=view.openFileOutput("filemain.rss", MODE_PRIVATE);
            out=new BufferedWriter(new FileWriter(fos.getFD()));
            for(int i=0; i<view.files.size(); i++){
                out.write(view.files.get(i).fileName+"##"+view.files.get(i).title+"##"+view.files.get(i).folderPath+"##"
                        +view.files.get(i).imagePath+"##"+view.files.get(i).count
                        +System.getProperty("line.separator"));
            }
            out.flush();
        } catch (Exception ex) {
            Log.e("saveMainDirList", "Error: cannot save changes to a file:" + ex.toString());
        } finally {
            if(out!=null) {
                try {
                    out.close();
                } catch (Exception e1) {}
            }
        }
    }

    /**
     * Touches views, so it must be called on the UI thread. The grid is emptied before the scan
     * starts. folders is not reset here. A missing directory shows a toast and starts no scan;
     * otherwise ThumbnailLoadThread scans it in the background.
     */
    static void showImageDirImpl(FileManagerThumbnailView view, String path){
        try {
            view.invalidateOptionsMenu();
            view.files=Collections.synchronizedList(new ArrayList<FileItem>());
            view.adapter = new FileThumbnailAdapter(view, view, view.files);
            view.gridView.setAdapter(view.adapter);
            view.adapter.notifyDataSetChanged();
            File dir=new File(path);
            if(!dir.exists()){
                Utility.showPinkToast(view, view.getResources().getString(R.string.error_file_external_not_available), Toast.LENGTH_LONG);
                return;
            }
            new ThumbnailLoadThread(view, "showImageDirImpl", dir).start();
        } catch (Exception e){
            Log.e("SocialFrame", "file open error:"+e.getMessage());
        }
    }

    // Always false: a running scan is never cancelled.
    static boolean isCancelled(FileManagerThumbnailView view){
        return false;
    }

}
