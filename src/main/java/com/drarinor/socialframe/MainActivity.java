/*
 * Runs a full-screen photo slideshow with a clock and a side menu of feed and settings panels, and
 * keeps the screen awake and unlocked according to stored preferences. onCreate builds the views
 * and helpers and schedules the first background timers. onStart and onStop then start and cancel
 * the wake lock, keyguard, clock, slideshow and each Timer as the activity becomes visible or
 * hidden. Touches go either to the side menu's gesture detector or to the main swipe detector,
 * depending on where they start. Sync requests pass through one queue guarded by
 * mUpdateInProgress, so only one update runs at a time.
 */
package com.drarinor.socialframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.drarinor.socialframe.Facebook.SideFragmentFb;
import com.drarinor.socialframe.RSS.SideFragmentRss;
import com.drarinor.socialframe.Settings.SideFragmentSettings;
import com.drarinor.socialframe.Settings.SettingsLabels;
import com.drarinor.socialframe.Twitter.SideFragmentTw;
import com.drarinor.socialframe.Twitter.TimelineAdapter;
import com.drarinor.socialframe.menu.MainTapLeftMenu;
import com.drarinor.socialframe.menu.SideFrameMenu;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.socialframe.Socialframe;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;

public class MainActivity extends FragmentActivity {

  /**
   * Store listing URLs for this package, one per store. Entry i here equals MARKET_URL_PREFIX[i]
   * followed by the package name, so the two arrays must keep the same length and order.
   */
  public static final String[] MARKET_URL = { "market://details?id=com.drarinor.socialframe",
      "http://www.amazon.com/gp/mas/dl/android?p=com.drarinor.socialframe", "samsungapps://ProductDetail/com.drarinor.socialframe"
  };

  /**
   * Prefixes that match MARKET_URL by index. Appending any package name gives that package's
   * listing URL in the same store.
   */
  public static final String[] MARKET_URL_PREFIX = { "market://details?id=", "http://www.amazon.com/gp/mas/dl/android?p=",
      "samsungapps://ProductDetail/"
  };

  public static final String MARKET_SILENT_MODE = "com.drarinor.silentmodeplusfree";
  public static final String MARKET_UNREAD_GMAIL = "com.drarinor.unreadgmailbadgefree";
  public static final String MARKET_MISSED_CALL = "com.drarinor.missedcallalarmfree";
  public static final String PLAY_STORE_URL_PLUS = "https://market.android.com/details?id=";
  /**
   * Set in onCreate to PLAY_STORE_URL_PLUS plus the running package name. It stays empty if that
   * step throws.
   */
  private String mMarketUrl = "";

  /**
   * Index into mSideFragmentLayouts of the panel shown now. It is static, so every instance shares
   * it, and onCreate resets it to 0.
   */
  private static int currentSideFragment = 0;
  /**
   * Indexes of the four side panels in mSideFragmentLayouts. Valid values run from 0 to 3 because
   * that array has four slots.
   */
  public static int SIDE_FRAGMENT_FB = 0;
  public static int SIDE_FRAGMENT_TW = 1;
  public static int SIDE_FRAGMENT_RSS = 2;
  public static int SIDE_FRAGMENT_SETTINGS = 3;

  public static boolean mIsFacebookEnabled = false;
  /**
   * True between onStart and onStop. It is static, so other classes can read it without an
   * activity reference.
   */
  public static boolean IS_RUNNING = false;
  /**
   * Screen width in pixels, used by onTouchEvent for the edge test. It stays 0 until onCreate
   * measures it, and while it is 0 every touch goes to the main detector.
   */
  public static int mScreenWidth = 0;

  public PhotoSlideManager mPhotoController;
  public FrameLayout mFlipper;
  public ImageView mSwitcher;
  public ImageView mSwitcherSecond;
  public SideFragmentFb mFacebookFragment;
  public SideFragmentTw mTwitterFragment;
  public SideFragmentRss mRssFragment;
  public SideFragmentSettings mSettingsFragment;
  public SideFrameMenu mSideMenu;
  public MainTapLeftMenu mMenuPanel;
  public Timer mWeatherTimer;
  /**
   * onCreate clears this when the package name lacks "free". While it is true, onStart schedules
   * the ad timer.
   */
  public boolean mIsFreeVersion = true;

  androidx.appcompat.c mAdHelper;
  androidx.appcompat.b mActivityAdHelper;
  protected volatile boolean mLocked;
  protected int mManualTransition;
  protected boolean mInitialized = true;
  protected boolean mSmoothTransition = true;
  private boolean mIsVisible = false;
  /**
   * Carries from onStop to onStart whether the slideshow should resume or only redisplay the
   * current photo.
   */
  private boolean mSlideshowRunning = true;
  private GestureDetector mGestureDetector;

  private final String mAnalyticsIdOne = "UA-XXXXXXXX-1";
  private final String mAnalyticsIdTwo = "UA-XXXXXXXX-2";
  private final String mAnalyticsIdSeven = "UA-XXXXXXXX-7";
  private final String mAnalyticsIdSix = "UA-XXXXXXXX-6";
  private final String mAnalyticsIdFive = "UA-XXXXXXXX-5";
  private final String mAnalyticsIdFour = "UA-XXXXXXXX-4";

  private View mDecorView;

  /**
   * Request codes shared by onActivityResult and onRequestPermissionsResult. Each must differ from
   * every other code this activity uses.
   */
  private static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 0;
  private static final int CODE_WRITE_SETTINGS_PERMISSION = 4;
  private static final int CODE_READ_EXTERNAL_STORAGE_PERMISSION = 5;
  private static final int CODE_LOCATION_PERMISSION = 6;

  /*Timer section*/
  private Timer mFacebookPhotoTimer;
  private Timer mFiveHundredPxTimer;
  private Timer mAdTimer;
  private Timer mNewVersionTimer;
  private Timer mDismissTimer;
  private Timer mSocialMediaTimer;
  private androidx.appcompat.ServiceHolder mServiceHolder;

  Socialframe mApiClient;

  /**
   * Update types waiting behind the running one, in arrival order and without duplicates.
   * queueUpdate creates the list on first use and processNextUpdate drains it.
   */
  private volatile List<Integer> mPendingUpdates;

  /**
   * Decided on each ACTION_DOWN and kept for the rest of the gesture.
   */
  private boolean mTouchInSideMenu;
  /**
   * Width in pixels of the strip where a touch goes to the side menu. The strip lies beside the
   * right screen edge, or beside the open side frame.
   */
  private int mSideEdgeWidth = 180;
  /**
   * Exclusive upper bound for the random ad cycle drawn in onStart, giving values from 0 to 7.
   */
  private int mRandomBound = 8;

  /**
   * Hides the panel shown now before making the chosen one visible. index must be 0 to 3, and
   * onCreate must already have looked up the layouts; before that the array slots are null.
   */
  public final void selectSideFragment(int index) {
    mSideFragmentLayouts[currentSideFragment].setVisibility(View.GONE);
    currentSideFragment = index;
    mSideFragmentLayouts[index].invalidate();
    mSideFragmentLayouts[index].setVisibility(View.VISIBLE);
  }

  /**
   * The order here matters: the window feature is requested before super.onCreate and
   * setContentView, and views are looked up by id only after the content view is set. Timers and
   * the first slideshow start come last.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    //---initial state---
    mServiceHolder = new androidx.appcompat.ServiceHolder(this);
    try
    {
      // A package name without "free" marks the paid build, which never schedules the ad timer.
      if(!getApplicationContext().getPackageName().contains("free"))
        mIsFreeVersion = false;
    }
    catch(Exception e)
    {}
    currentSideFragment = 0;
    mSlideshowRunning = true;
    mServiceHolder.getTimelineAdapter();
    mGestureDetector = new GestureDetector(MainActivity.this, new SwipeGestureListener(this));
    mPhotoController = new PhotoSlideManager(this);
    mAdHelper = new androidx.appcompat.c();
    mActivityAdHelper = new androidx.appcompat.b(this);
    mDestroyed = false;

    try
    {
      // Window features must be requested before content is set, so this runs ahead of
      // setContentView. A failure is only logged.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    catch(Exception e)
    {
      Log.e("onCreate()" ,"requestWindowFeature() error:" + e.toString());
    }
    super.onCreate(savedInstanceState);
    // The SDK is initialized before the login callback is registered below.
    FacebookSdk.sdkInitialize(getApplicationContext());

    setTheme(R.style.AppTheme_Dark);
    setContentView(R.layout.main);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    mSideMenu = new SideFrameMenu(this, getLayoutInflater());
    mMenuPanel = new MainTapLeftMenu(this, getLayoutInflater());

    //initialize fragments
    mSideFragmentLayouts[SIDE_FRAGMENT_FB] = (LinearLayout) findViewById(R.id.side_fragment_fb);
    mSideFragmentLayouts[SIDE_FRAGMENT_TW] = (LinearLayout) findViewById(R.id.side_fragment_tw);
    mSideFragmentLayouts[SIDE_FRAGMENT_RSS] = (LinearLayout) findViewById(R.id.side_fragment_rss);
    mSideFragmentLayouts[SIDE_FRAGMENT_SETTINGS] = (LinearLayout) findViewById(R.id.side_fragment_settings);


    mSwitcher = (ImageView) findViewById(R.id.switcher);
    mSwitcherSecond = (ImageView) findViewById(R.id.switcher2);
    mFlipper = (FrameLayout) findViewById(R.id.flipper);
    mDecorView = getWindow().getDecorView();

    // onActivityResult forwards every result to this callback manager, which is how login results
    // reach the callback registered here.
    mCallbackManager = CallbackManager.Factory.create();
    LoginManager manager = LoginManager.getInstance();
    manager.registerCallback(mCallbackManager, new FacebookLoginCallback(MainActivity.this));

    //---clock---
    boolean clockDisplay = Utility.getPreferenceWithDefault(this, "pref_clock_display", "1").equals("1");
    // The clock is hidden only when pref_clock_display holds a value other than "1".
    setClockVisible(clockDisplay);

    String clockSize = Utility.getPreferenceWithDefault(this, "pref_clock_size", "2");
    SettingsLabels.setClockSize(this, clockSize);

    // Colors are stored as long preferences and narrowed to int ARGB values. The settings helpers
    // take them as decimal strings.
    int clockHour = (int) Utility.getLongPreferenceWithDefault(this, "pref_clock_color_hour", -1714824984L);
    int clockMinute = (int) Utility.getLongPreferenceWithDefault(this, "pref_clock_color_min", -1720456344L);
    SettingsLabels.setClockHourColor(this, "" + clockHour);
    SettingsLabels.setClockMinuteColor(this, "" + clockMinute);

    mPhotoController.applyScaleType();

    // A missing stored version defaults to "23". A non-numeric one parses to nothing and leaves 0,
    // which counts as older than any installed version.
    String storedVersion = Utility.getPreferenceWithDefault(this, "app_version", "23");
    int nPrevAppVersionCode = 0;
    try
    {
      nPrevAppVersionCode = Integer.parseInt(storedVersion);
    }
    catch(NumberFormatException e)
    {}

    PackageInfo packageInfo = null;

    try
    {
      packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
    }
    catch(PackageManager.NameNotFoundException e)
    {}

    // This stays 0 if the package lookup fails, so no upgrade is recorded and the legacy reset
    // below is skipped.
    mAppVersionCode = 0;

    if(null != packageInfo)
    {
      mAppVersionCode = packageInfo.versionCode;
    }

    // The stored version only ever rises. For example, stored 30 and installed 31 stores "31",
    // while stored 31 and installed 31 writes nothing.
    if(nPrevAppVersionCode < mAppVersionCode)
    {
      Utility.setPreference(this, "app_version", "" + mAppVersionCode);
    }

    // This Facebook sync cycle also sets the period of the 500px timer below.
    String facebookCycle = Utility.getPreferenceWithDefault(this, "pref_fb_sync_cycle", "14");

    Display display = getWindowManager().getDefaultDisplay();
    // Initial width. onConfigurationChanged replaces it when the screen size changes.
    mScreenWidth = display.getWidth();

    // Runs on an upgrade from a stored version of 30 or lower. For example, 25 → 40 resets the
    // legacy state, but 31 → 40 does not.
    if(nPrevAppVersionCode < mAppVersionCode && nPrevAppVersionCode <= 30)
    {
      NotEnoughSpaceDismissListener.resetLegacyState();
    }

    long fiveHundredPxSync = Utility.getLongPreferenceWithDefault(this, "pref_500_px", 0);
    // The 500px sync runs only when pref_500_px is exactly 1.
    if(fiveHundredPxSync == 1)
    {
      if(mFiveHundredPxTimer != null)
      {
        cancelFiveHundredPxTimer();
      }
      
      mFiveHundredPxTimer = new Timer("UpdateFiveHundredTimer");
      // A parsed period of 0 means the sync is off, and then no task is scheduled.
      long nDelayTime = SettingsLabels.parseIntervalMillis(facebookCycle);

      if(nDelayTime != 0)
      {
        try
        {
          // The first run comes after 30 s, then one every nDelayTime ms.
          mFiveHundredPxTimer.schedule(new WifiSyncTimerTask(this), 30000, nDelayTime);
        }
        catch(Exception e)
        {
          Log.e("update_Schedule", "error " + e);
        }
      }
    }

    if(mFacebookPhotoTimer != null)
    {
      cancelFacebookPhotoTimer();
    }
    // Uses the same period as above. The Facebook photo poll first runs after 60 s, which is 30 s
    // later than the 500px sync.
    long nDelayTime = SettingsLabels.parseIntervalMillis(facebookCycle);

    if(nDelayTime != 0)
    {
      mFacebookPhotoTimer = new Timer("UpdateFacebookPhotosTimer");
      try
      {
        mFacebookPhotoTimer.schedule(new PollTimerTask(this), 60000, nDelayTime);
      }
      catch(Exception e)
      {
      }
    }
    Utility.setPowerSchedule(this);

    try
    {
      mMarketUrl = PLAY_STORE_URL_PLUS + getApplicationContext().getPackageName();
    }
    catch(Exception e)
    {}

    // Marks the first onStart after creation, which then skips rescheduling the Facebook and 500px
    // timers created above.
    mIsVisible = true;

    try
    {
      mAnalytics = FirebaseAnalytics.getInstance(this);
    }
    catch(Exception e)
    {}

    // Runtime permissions exist from API 23. Older versions grant them at install.
    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
    {
      if(checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
      {
        ActivityCompat.requestPermissions(this, new String[] {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, PERMISSION_WRITE_EXTERNAL_STORAGE);
      }
    }
    // Loading photos and starting the slideshow is the last step, so that the views and the photo
    // controller already exist.
    restartSlideshow();
  }

  /**
   * Shows or removes the clock and weather block. GONE also gives up the block's layout space.
   */
  public final void setClockVisible(boolean visible) {
    View weatherLayout = findViewById(R.id.id_clock_weather);
    if(visible)
      weatherLayout.setVisibility(View.VISIBLE);
    else
      weatherLayout.setVisibility(View.GONE);
  }

  /**
   * Static, so it releases the one wake lock shared by the whole process. A failure to release is
   * ignored and the field is cleared anyway, so a later acquire starts fresh. The keep-screen-on
   * flag is cleared only when context is an Activity.
   */
  public static void releaseWakeLock(Context context) {
    if(mWLock != null)
    {
      try
      {
        mWLock.release();
      }
      catch(Exception e)
      {}
      mWLock = null;
    }

    try
    {
      if(context instanceof Activity)
      {
        ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      }
    }
    catch(Exception e)
    {
      Log.e("ScreenLock", "destroyWLock: " + e.getMessage());
    }
  }

  /**
   * The single wake lock shared by acquireWakeLock and releaseWakeLock.
   */
  public static PowerManager.WakeLock mWLock;

  /**
   * Keeps the screen bright and on. Calling it again while the lock is held only re-adds the
   * window flag, so repeated onStart calls do not stack locks. A lock that exists but is not held
   * is released first and replaced. Any exception is logged, and the screen can then sleep.
   */
  @SuppressLint("InvalidWakeLockTag")
  public static void acquireWakeLock(Context context) {
    try
    {
      PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
      if(mWLock != null && mWLock.isHeld())
      {
        if(context instanceof Activity)
        {
          ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        return;
      }

      if(mWLock != null)
      {
        releaseWakeLock(context);
      }

      // ACQUIRE_CAUSES_WAKEUP turns the screen on at once, rather than only keeping it on once it
      // is already on.
      mWLock = pm.newWakeLock(
          PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Social Frame");

      mWLock.acquire();

      if(context instanceof Activity)
      {
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      }
    }
    catch(Exception e)
    {
      Log.e("ScreenLock", "CreateWLock::acquire() failed " + e.toString());
    }
  }

  /**
   * Releases what onCreate and onStart set up: the menus, the wake lock, both database adapters
   * and the service holder. It then deletes the profile image directory.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    mDestroyed = true;

    // Passing false hides the menus without restarting the slideshow, since the activity is
    // closing.
    hideSideMenus(false);

    releaseWakeLock(this);
    if(mAdHelper != null)
    {
      mAdHelper = null;
    }

    if(mActivityAdHelper != null)
    {
      mActivityAdHelper = null;
    }

    // A failure while closing either adapter is logged, and the method goes on to the service
    // holder.
    try
    {
      TimelineAdapter timelineAdapter = mServiceHolder.getTimelineAdapter();
      if(null != timelineAdapter)
      {
        timelineAdapter.close();
      }
      FileDatabaseAdapter fileDatabaseAdapter = mServiceHolder.getFileDatabaseAdapter();
      if(null != fileDatabaseAdapter)
      {
        fileDatabaseAdapter.close();
      }
    }
    catch(Exception e)
    {
      Log.e("onDestroy()", "DB Close failed: " + e.toString());
    }

    mDecorView = null;
    mServiceHolder.closeAll();

    // Deletes the profile image directory together with its contents.
    File[] files = { new File(AppConstants.PATH_IMAGE_PROFILE)
    };

    for(File file : files)
    {
      Utility.deleteRecursively(file);
    }
  }

  /**
   * Set to false in onCreate and to true in onDestroy.
   */
  private boolean mDestroyed;

  /**
   * Starts everything that runs only while the activity is visible. onStop undoes each step.
   */
  @Override
  protected void onStart() {
    super.onStart();
    // "1" keeps the screen awake always and "2" only while charging. Any other value lets the
    // screen sleep.
    String sleepOption = Utility.getPreferenceWithDefault(this, "pref_sleep_option", "2");

    if(sleepOption.equals("1"))
    {
      acquireWakeLock(this);
    }
    else if(sleepOption.equals("2"))
    {
      // Passing a null receiver returns the current sticky battery intent without registering
      // anything.
      Intent batteryStatus = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
      int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
      // Only AC or USB power counts as charging here. Any other plug state, including wireless or
      // the -1 default, leaves the screen free to sleep.
      boolean isCharging = plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB;

      if(isCharging)
      {
        acquireWakeLock(this);
      }
    }

    try
    {
      // With the default "1" the keyguard is turned off while the frame is shown, and onStop turns
      // it back on.
      if(Utility.getPreferenceWithDefault(this, "pref_lock_screen", "1").equals("1"))
      {
        KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        mKeyguardLock = keyguardManager.newKeyguardLock("Social Frame");
        mKeyguardLock.disableKeyguard();
      }
    }
    catch(Exception e)
    {}

    IS_RUNNING = true;
    ClockController clockController = mServiceHolder.getClockController();
    // Follows the system 12/24-hour setting. A null value or "12" leaves the controller's own
    // default.
    String timeStyle = Settings.System.getString(getContentResolver(), Settings.System.TIME_12_24);
    if("24".equals(timeStyle))
      clockController.use24Hour = true;
    clockController.startTimer();

    // Reapplied on every start so the system bars are hidden again after the activity returns.
    setImmersiveMode();

    // Playback resumes only if it was running at onStop. A paused slideshow only redisplays the
    // current photo.
    if(mSlideshowRunning)
      mPhotoController.startSlideShow();
    else
      mPhotoController.loadCurrentPhoto();
    scheduleSocialMediaTimer();

    // When new-update checks are off, settings are sent to analytics at most once a week.
    // Otherwise a daily version check is scheduled instead.
    if(!Utility.getPreferenceWithDefault(this, "pref_general_newupdate", "1").equals("1"))
    {
      try
      {
        long nCurrentMillis = new Date().getTime();

        // 604,800,000 ms, which still fits in int arithmetic.
        long nPeriodMillis = 7 * 24 * 60 * 60 * 1000; // one week
        long nGALastMillis = Utility.getLongPreferenceWithDefault(this, "pref_general_ga", 0);
        // For example, with the last send at time T, nothing is sent at T + 6 days. At T + 7 days
        // or later the current time is stored and the settings are sent.
        if(nGALastMillis == 0 || nCurrentMillis >= nGALastMillis + nPeriodMillis)
        {
          Utility.setLongPreference(this, "pref_general_ga", nCurrentMillis);
          sendAnalyticsSettings();
        }
      }
      catch(Exception e)
      {
        Log.e("GA", "onStart::error:" + e.getMessage());
      }
    }
    else
    {
      if(mNewVersionTimer != null)
      {
        cancelNewVersionTimer();
      }
      mNewVersionTimer = new Timer("UpdateNewVersionTimer");

      try
      {
        // The first check comes after 10 s, then one every 86,400,000 ms (24 hours).
        mNewVersionTimer.schedule(new VersionCheckTimerTask(this), 10000, 24 * 60 * 60 * 1000);
      }
      catch(Exception e)
      {
        Log.e("updateNewVersion_S", "error " + e);
      }
    }

    // This is false only after onStop, which cancelled these timers. On the first start, onCreate
    // has already scheduled them. After a restart, each first runs after one full period.
    if(!mIsVisible)
    {
      scheduleFacebookPhotoTimer();
      scheduleFiveHundredPxTimer();
    }

    mCounter = 0;
    // A random value from 0 to mRandomBound - 1, which is 0 to 7 with the default bound.
    mAdCycle = new Random().nextInt(mRandomBound);

    if(mIsFreeVersion)
    {
      if(null != mAdTimer)
        cancelAdTimer();
      try
      {
        mAdTimer = new Timer("AdTimer");
        // A one-shot task after 1 s that does not repeat.
        mAdTimer.schedule(new CycleTimerTask(this), 1000);
      }
      catch(Exception e)
      {}
    }

    // Replaces any weather timer with a new one.
    scheduleWeatherTimer(1800000);
  }

  /**
   * Reset to 0 in each onStart.
   */
  private int mCounter = 0;
  public int mAdCycle = 0;
  public int mCurrentIndex = 0;
  /**
   * Set only when the lock-screen preference is on. onStop re-enables the keyguard through it.
   */
  public KeyguardManager.KeyguardLock mKeyguardLock;

  /**
   * Undoes onStart: the wake lock, keyguard, clock, slideshow and every timer. It then clears both
   * photo views.
   */
  @Override
  protected void onStop() {
    releaseWakeLock(this);

    try
    {
      if(null != mKeyguardLock)
      {
        mKeyguardLock.reenableKeyguard();
      }
    }
    catch(Exception e)
    {}

    IS_RUNNING = false;
    // Makes the next onStart reschedule the Facebook and 500px timers that are cancelled below.
    mIsVisible = false;

    mPhotoController.savePosition();
    // Read after savePosition(). onStart restarts the slideshow only if it was not paused, and otherwise
    // just shows the current photo.
    mSlideshowRunning = !mPhotoController.paused;
    if(mSlideshowRunning)
      mPhotoController.pauseSlideShow();

    mServiceHolder.getClockController().stopTimer();

    cancelAdTimer();

    if(null != mFacebookFragment)
    {
      mFacebookFragment.finishSync();
      mFacebookFragment.cancelSync();
    }

    cancelSocialMediaTimer();
    cancelFacebookPhotoTimer();
    cancelFiveHundredPxTimer();
    cancelNewVersionTimer();
    cancelWeatherTimer();

    // Dropping the drawables releases the views' references to the photos while hidden. onStart
    // loads a photo again.
    if(null != mSwitcher)
    {
      mSwitcher.setImageDrawable(null);
    }

    if(null != mSwitcherSecond)
    {
      mSwitcherSecond.setImageDrawable(null);
    }

    mServiceHolder.getWeatherController();

    super.onStop();
  }

  /**
   * True while one queued update runs. Only the synchronized queueUpdate and processNextUpdate
   * change it.
   */
  private boolean mUpdateInProgress;

  // Touches that start near the right edge of the side menu go to the side menu's detector
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // Only ACTION_DOWN recomputes mTouchInSideMenu. Move and up events reuse that decision, so a
    // whole gesture stays with one detector.
    final int action = ev.getAction();

    switch(action & MotionEvent.ACTION_MASK)
    {

      case MotionEvent.ACTION_DOWN:
        float x = ev.getX();
        // When sideFrameState is 0 the strip is measured from the screen edge. Otherwise it is
        // measured from the inner edge of the side frame, sideFrameWidth pixels in from the edge.
        if(SideFrameMenu.sideFrameState == 0)
        {
          // For example, with width 1920 and x 1800, the distance is 120 ≤ 180, so the touch goes
          // to the side menu. With x 1700 the distance is 220, and the touch goes to the main
          // detector.
          int distanceFromEdge = mScreenWidth - (int) x;
          if(mScreenWidth > 0 && ((distanceFromEdge >= 0 && distanceFromEdge <= mSideEdgeWidth)))
          {
            mTouchInSideMenu = true;
          }
          else
          {
            mTouchInSideMenu = false;
          }
        }
        else
        {
          int width = mSideMenu.sideFrameWidth;
          // For example, with width 1920, frame 600 and x 1200: 1920 − 1200 − 600 = 120, which is
          // inside the strip. A touch on the frame itself at x 1500 gives −180 and is outside it.
          int distanceFromEdge = mScreenWidth - (int) x - width;
          if(mScreenWidth > 0 && ((distanceFromEdge >= 0 && distanceFromEdge <= mSideEdgeWidth)))
          {
            mTouchInSideMenu = true;
          }
          else
          {
            mTouchInSideMenu = false;
          }
        }
        break;

    }

    if(mTouchInSideMenu)
    {
      return mSideMenu.tapGestureDetector.onTouchEvent(ev);
    }
    else
    {
      return mGestureDetector.onTouchEvent(ev);
    }
  }

  /**
   * Keeps the layout in step with a new screen size: the width, the side frame size, the menu
   * panel position and the split screen.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    Display display = getWindowManager().getDefaultDisplay();
    // Display.getSize exists from API 13, so older versions fall back to getWidth.
    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2)
    {
      Point size = new Point();
      display.getSize(size);
      mScreenWidth = size.x;
    }
    else
    {
      mScreenWidth = display.getWidth();
    }

    mSideMenu.updateSideFrameWidth();

    // Hiding the panel and showing it again anchors it to mSwitcher at the new size.
    if(mMenuPanel.isShowing())
    {
      mMenuPanel.hide();
      mMenuPanel.show(mSwitcher);
      mMenuPanel.onDestroy();
    }
    // Recomputed because the split width depends on screen size and orientation.
    boolean split =
        Utility.getPreferenceWithDefault(this, "pref_photo_split_screen", "0").equals("1");
    setSplitScreenLayout(split);
  }

  /**
   * Back is always consumed. It first closes the full-screen panel, then the side frame, and only
   * after both asks whether to exit.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if(keyCode == KeyEvent.KEYCODE_BACK)
    {
      LinearLayout otherFragmentLayout = (LinearLayout) findViewById(R.id.otherside_fragment_layout);
      // Restores the clock and slideshow, hides the panel and reopens the side frame if it was
      // closed.
      if(otherFragmentLayout.getVisibility() == View.VISIBLE)
      {
        boolean clockEnabled =
            Utility.getPreferenceWithDefault(this, "pref_clock_display", "1").equals("1");
        setClockVisible(clockEnabled);
        mPhotoController.startSlideShow();
        otherFragmentLayout.setVisibility(View.INVISIBLE);
        otherFragmentLayout.setClickable(false);
        otherFragmentLayout.setFocusable(false);
        if(SideFrameMenu.sideFrameState == 0)
        {
          mSideMenu.openSideFrame();
          ImageButton expandButton = (ImageButton) findViewById(R.id.btn_rss_resize);
          if(expandButton != null)
            expandButton.setImageResource(R.drawable.btn_expand);
        }

        return true;
      }
      // toggleSideMenu hides the menus and restarts the slideshow before the frame closes.
      if(SideFrameMenu.sideFrameState > 0)
      {
        toggleSideMenu();
        mSideMenu.closeSideFrame();
        return true;
      }
      // The activity finishes only from the dialog's OK button.
      AlertDialog exitDialog = (new AlertDialog.Builder(this))
          .setTitle(getText(R.string.dialog_exit_title))
          .setMessage(R.string.dialog_exit)
          .setPositiveButton(android.R.string.ok, new FinishActivityListener(this))
          .setNegativeButton(android.R.string.cancel, new NoOpDialogListener2(this))
          .create();
      exitDialog.setOnShowListener(new DialogShowListener(this));

      exitDialog.show();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Ties the slideshow to the menu: showing the menu pauses the slideshow, and hiding the menu
   * restarts it.
   */
  public final void toggleSideMenu() {
    if(mSideMenu.isShowing())
    {
      mSideMenu.hideMenu();
      mMenuPanel.hide();
      mPhotoController.startSlideShow();
    }
    else
    {
      mPhotoController.pauseSlideShow();
      mSideMenu.showMenu();
      mMenuPanel.show(mSwitcher);
    }
  }

  public final void resetPhotoIndex() {
    mPhotoController.currentIndex = -1;
  }

  /**
   * Clears the list and starts a database reload, then waits for the reload before starting
   * playback. While the side menu is showing, it returns right after starting the reload and
   * leaves the slideshow stopped. It is synchronized with addPhoto, so additions wait for the
   * whole clear, reload and wait, which blocks the calling thread.
   */
  public final synchronized void restartSlideshow() {
    mPhotoController.clearPhotos();
    mPhotoController.startDbUpdate();

    if(null != mSideMenu)
    {
      if(mSideMenu.isShowing())
      {
        return;
      }
    }

    // wait up to three seconds for the photos to finish loading
    for(int i = 0; mPhotoController.updatingList && i < 60; i++)
    {
      try
      {
        Thread.sleep(50);
      }
      catch(final InterruptedException e)
      {}
    }
    // 60 waits of 50 ms give the three-second limit. The flag is then forced to false, so a load
    // still running after that no longer holds up playback.
    mPhotoController.updatingList = false;
    mPhotoController.startSlideShow();
  }

  /**
   * Updates the Twitter entry of the side menu with unreadCount.
   */
  public final void setTwitterUnreadCount(int menuItem, int unreadCount) {

    mSideMenu.setUnreadCount(SideFrameMenu.MENU_ITEM_TW, unreadCount);

  }

  /**
   * Synchronized with restartSlideshow, so a caller waits while a restart is clearing and
   * reloading the list.
   */
  public final synchronized void addPhoto(String path) {
    mPhotoController.addPhoto(path);
  }

  /**
   * In split mode with sideFrameState 1, the right photo pane gets a width derived from
   * screen_width. In every other case its width is 0.
   */
  public final void setSplitScreenLayout(boolean split) {
    LinearLayout switcherLayout = (LinearLayout) findViewById(R.id.switcher_right_layout);

    if(split)
    {
      if(SideFrameMenu.sideFrameState == 1)
      {
        // 3/10 is kept for xlarge landscape and unlisted sizes. For example, with screen_width
        // 1920: normal gives 1152, large 768, xlarge portrait 768 and xlarge landscape 576.
        int width = (3 * SideFrameMenu.screen_width) / 10;
        Configuration config = getResources().getConfiguration();
        if((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
          width = (6 * SideFrameMenu.screen_width) / 10;
        else if((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
          width = (4 * SideFrameMenu.screen_width) / 10;
        else if((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
        {
          if(config.orientation == Configuration.ORIENTATION_PORTRAIT)
            width = (4 * SideFrameMenu.screen_width) / 10;
        }

        // The minimum is 350 px. For example, a width of 800 at 3/10 gives 240, which is raised to
        // 350.
        if(width < 350)
          width = 350;
        switcherLayout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
      }
      else
      {
        switcherLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT));
      }
    }
    else
    {
      switcherLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT));
    }
  }

  /**
   * Reschedules the 500px sync with the Facebook cycle period. Unlike in onCreate, the first run
   * waits one full period instead of 30 s.
   */
  public final void scheduleFiveHundredPxTimer() {
    long fiveHundredPxSync = Utility.getLongPreferenceWithDefault(this, "pref_500_px", 0);
    if(fiveHundredPxSync == 1)
    {
      if(mFiveHundredPxTimer != null)
      {
        cancelFiveHundredPxTimer();
      }
      String facebookCycle = Utility.getPreferenceWithDefault(this, "pref_fb_sync_cycle", "14");

      long nDelayTime = SettingsLabels.parseIntervalMillis(facebookCycle);
      if(nDelayTime == 0)
      {
        return;
      }
      mFiveHundredPxTimer = new Timer("UpdateFiveHundredTimer");
      try
      {
        mFiveHundredPxTimer.schedule(new WifiSyncTimerTask(this), nDelayTime, nDelayTime);
      }
      catch(Exception e)
      {
        Log.e("update_Schedule", "error " + e);
      }
    }
  }

  /**
   * cancel stops the timer thread and purge drops the cancelled tasks. Clearing the field lets the
   * schedule methods see that nothing is pending. The other cancel methods follow the same steps.
   */
  private void cancelFiveHundredPxTimer() {
    if(mFiveHundredPxTimer != null)
    {
      mFiveHundredPxTimer.cancel();
      mFiveHundredPxTimer.purge();
      mFiveHundredPxTimer = null;
    }
  }

  /**
   * Replaces any running social media timer. A period of 0 leaves no timer, so content sync stays
   * off until this runs again.
   */
  public final void scheduleSocialMediaTimer() {

    if(mSocialMediaTimer != null)
    {
      cancelSocialMediaTimer();
    }

    // Defaults to "6" when unset.
    String socialMediaPreferenceCycle = Utility.getPreferenceWithDefault(this, "pref_sm_sync_contents_cycle", "6");
    long nDelayTime = SettingsLabels.parseIntervalMillis(socialMediaPreferenceCycle);
    if(nDelayTime == 0)
    {
      return;
    }

    mSocialMediaTimer = new Timer("UpdateSocialMediaTimer");

    try
    {
      mSocialMediaTimer.schedule(new SocialMediaTimerTask(this), nDelayTime, nDelayTime);
    }
    catch(Exception e)
    {}
  }

  private void cancelSocialMediaTimer() {
    if(mSocialMediaTimer != null)
    {
      mSocialMediaTimer.cancel();
      mSocialMediaTimer.purge();
      mSocialMediaTimer = null;
    }
  }

  /**
   * Follows the same pattern as the 500px timer: the Facebook cycle period, with the first run
   * after one full period.
   */
  public final void scheduleFacebookPhotoTimer() {

    if(mFacebookPhotoTimer != null)
    {
      cancelFacebookPhotoTimer();
    }

    String facebookCycle = Utility.getPreferenceWithDefault(this, "pref_fb_sync_cycle", "14");
    long nDelayTime = SettingsLabels.parseIntervalMillis(facebookCycle);

    if(nDelayTime == 0)
    {
      return;
    }
    mFacebookPhotoTimer = new Timer("UpdateFacebookPhotosTimer");
    try
    {
      mFacebookPhotoTimer.schedule(new PollTimerTask(this), nDelayTime, nDelayTime);
    }
    catch(Exception e)
    {}
  }

  private void cancelFacebookPhotoTimer() {
    if(mFacebookPhotoTimer != null)
    {
      mFacebookPhotoTimer.cancel();
      mFacebookPhotoTimer.purge();
      mFacebookPhotoTimer = null;
    }
  }

  /**
   * Hides whichever menus are showing. Passing true also restarts the slideshow; passing false
   * leaves it as it is.
   */
  public final void hideSideMenus(boolean shouldReschedule) {
    if(mSideMenu != null && mSideMenu.isShowing())
    {
      mSideMenu.hideMenu();
    }
    if(mMenuPanel != null && mMenuPanel.isShowing())
    {
      mMenuPanel.hide();
    }
    if(shouldReschedule)
    {
      if(null != mPhotoController)
        mPhotoController.startSlideShow();
    }
  }

  /**
   * Called from onResume. The timer is created only while the side menu shows and fires once after
   * 10 s. Each call replaces any pending task, so the 10 s count starts again.
   */
  public final void scheduleDismissTimer() {
    if(mDismissTimer != null)
    {
      cancelDismissTimer();
    }

    if(mSideMenu.isShowing())
    {
      mDismissTimer = new Timer("DismissTimer");
      try
      {
        mDismissTimer.schedule(new RefreshTimerTask2(this), 10000);
      }
      catch(Exception e)
      {}
    }
  }

  /**
   * onPause calls this, so the task cannot fire while the activity is paused.
   */
  public final void cancelDismissTimer() {
    if(mDismissTimer != null)
    {
      mDismissTimer.cancel();
      mDismissTimer.purge();
      mDismissTimer = null;
    }
  }

  private void cancelAdTimer() {
    if(mAdTimer != null)
    {
      mAdTimer.cancel();
      mAdTimer.purge();
      mAdTimer = null;
    }
  }

  /**
   * Exceptions from the weather controller are swallowed, so callers never see them.
   */
  public final void updateWeather(boolean force) {
    try
    {
      mServiceHolder.getWeatherController().updateWeather(force);
    }
    catch(Exception e)
    {}
  }

  /**
   * Replaces any running weather timer with a new one.
   */
  public final void scheduleWeatherTimer(int intervalMillis) {
    if(mWeatherTimer != null)
    {
      cancelWeatherTimer();
    }
    try
    {
      mWeatherTimer = new Timer("WeatherTimer");
      // The first refresh comes after 1 s, then one every 1,800,000 ms (30 minutes).
      mWeatherTimer.schedule(new RefreshTimerTask(this), 1000, 1800000);
    }
    catch(Exception e)
    {
      Log.e("weatherTimer_Schedule", "weatherTimer_Schedule() error: " + e.getMessage());
    }
  }

  public final void cancelWeatherTimer() {
    if(mWeatherTimer != null)
    {
      mWeatherTimer.cancel();
      mWeatherTimer.purge();
      mWeatherTimer = null;
    }
  }

  private void cancelNewVersionTimer() {
    if(mNewVersionTimer != null)
    {
      mNewVersionTimer.cancel();
      mNewVersionTimer.purge();
      mNewVersionTimer = null;
    }
  }

  @Override
  protected void onPause() {
    cancelDismissTimer();
    super.onPause();
  }

  @Override
  protected void onResume() {
    scheduleDismissTimer();
    super.onResume();
  }

  /**
   * Installed version code, set in onCreate. It is 0 if the package lookup failed.
   */
  private int mAppVersionCode = 0;

  private CallbackManager mCallbackManager;
  private FirebaseAnalytics mAnalytics;
  /**
   * Four slots, one per SIDE_FRAGMENT_* index, filled in onCreate.
   */
  private LinearLayout[] mSideFragmentLayouts = new LinearLayout[4];

  @Override
  @SuppressLint("NewApi")
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result goes to the Facebook callback manager first, so login results reach the
    // callback registered in onCreate.
    mCallbackManager.onActivityResult(requestCode, resultCode, data);

    switch(requestCode)
    {
      case AppConstants.REQUESTCODE_FILEMANAGER:
      case AppConstants.REQUESTCODE_FACEBOOK_ALBUM:
        // The photo index is reset and the photos reloaded after a folder or album choice.
        resetPhotoIndex();
        restartSlideshow();
        // A Facebook sync is queued after any album result, or after a file manager result of
        // RESULT_FIRST_USER, but only while the Facebook panel exists.
        if((requestCode == AppConstants.REQUESTCODE_FACEBOOK_ALBUM && null != mFacebookFragment) || (requestCode == AppConstants.REQUESTCODE_FILEMANAGER && resultCode == Activity.RESULT_FIRST_USER && null != mFacebookFragment))
        {
          String fb_sync_wifi = Utility.getPreferenceWithDefault(this, "pref_sm_sync_wifi", "0");
          // With Wi-Fi-only sync on and no Wi-Fi connection, the sync is skipped. The reload above
          // has already happened.
          if(fb_sync_wifi.equals("1"))
          {
            if(!isWifiConnected())
            {
              return;
            }
          }
          queueUpdate(1);
        }
        break;
      case AppConstants.REQUESTCODE_FACEBOOK:
        if(resultCode == Activity.RESULT_CANCELED)
        {
          break;
        }
        if(resultCode == Activity.RESULT_OK)
        {
          break;
        }
        break;
      // The outcome is read from Settings.System.canWrite rather than from resultCode.
      case CODE_WRITE_SETTINGS_PERMISSION:
        if(Settings.System.canWrite(this))
        {
          Log.d("TAG", "MainActivity.CODE_WRITE_SETTINGS_PERMISSION success");
          if(null != mMenuPanel)
            mMenuPanel.requestWriteSettings(this);
        }
        break;
      case CODE_READ_EXTERNAL_STORAGE_PERMISSION:
        // Reads the current permission state rather than relying on resultCode.
        if(checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        {
          if(null != mSettingsFragment)
            mSettingsFragment.openFileManager();
        }
        break;
    }
  }

  /**
   * Acts only on grants, and a denial changes nothing. The read-storage branch checks the current
   * permission instead of grantResults, so an empty result array does no harm there.
   */
  @Override
  @SuppressLint("NewApi")
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if(requestCode == CODE_WRITE_SETTINGS_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
    {
      if(null != mMenuPanel)
        mMenuPanel.requestWriteSettings(this);
    }
    else if(requestCode == CODE_READ_EXTERNAL_STORAGE_PERMISSION) {
      if(checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
      {
        if(null != mSettingsFragment)
          mSettingsFragment.openFileManager();
      }
    }
    else if(requestCode == CODE_LOCATION_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
      mServiceHolder.getWeatherController().updateWeather(true);
  }


  /**
   * An HTTP transport and a Gson JSON factory, built once for each activity instance.
   */
  final HttpTransport mHttpTransport = AndroidHttp.newCompatibleTransport();
  final JsonFactory mJsonFactory = new GsonFactory();

  public final androidx.appcompat.ServiceHolder getServiceHolder() {
    return mServiceHolder;
  }

  /**
   * Posted to the UI thread, so callers on timer threads can use it.
   */
  public final void refreshTwitterTimeline() {
    runOnUiThread(new AccountTimelineRunnable(MainActivity.this));
  }

  /**
   * Starts the update at once when none is running. Otherwise the type is queued once, so repeated
   * requests for it collapse into one. For example, after queueUpdate(1) starts, calling
   * queueUpdate(2) twice and then queueUpdate(1) leaves [2, 1]. Whatever finishes an update must
   * call processNextUpdate; otherwise mUpdateInProgress stays true and later calls only queue.
   */
  public final synchronized void queueUpdate(int updateType) {
    if(!mUpdateInProgress)
    {
      mUpdateInProgress = true;
      if(mPendingUpdates == null)
      {
        mPendingUpdates = new ArrayList<Integer>();
      }
      processUpdate(updateType);
    }
    else
    {
      boolean alreadyExists = false;
      for(int i = 0; i < mPendingUpdates.size(); i++)
      {
        // The stored Integer is unboxed here, so this compares values.
        if(mPendingUpdates.get(i) == updateType)
        {
          alreadyExists = true;
          break;
        }
      }
      if(!alreadyExists)
      {
        mPendingUpdates.add(updateType);
      }
    }
  }

  /**
   * Takes the oldest queued type. With an empty queue it clears the in-progress flag, so the next
   * queueUpdate runs at once.
   */
  public final synchronized void processNextUpdate() {
    if(mPendingUpdates == null || mPendingUpdates.size() == 0)
    {
      mUpdateInProgress = false;
      return;
    }
    int type = mPendingUpdates.remove(0);
    processUpdate(type);
  }

  /**
   * Called only from the two synchronized queue methods, so the queue lock is held. Type 1 starts
   * the Facebook sync. If starting it throws, the error is shown in a toast and the queue moves
   * on. Other types recurse through processNextUpdate until a type 1 starts or the queue is empty.
   */
  private void processUpdate(final int type) {
    switch(type)
    {
      case 1:
        try
        {
          if(null != mFacebookFragment)
          {
            mFacebookFragment.startSync();
          }
        }
        catch(Exception error)
        {
          Log.e("UpdatefbPhotoTimer", "error:" + error.toString());
          runOnUiThread(new FacebookErrorToast(this, error));
          processNextUpdate();
        }
        break;
      default:
        // Type 2 (500px) has no sync to run, so it ends at once and the queue moves on.
        processNextUpdate();
        break;
    }
  }

  /**
   * Checks only the Wi-Fi interface. A missing service or no Wi-Fi info counts as not connected.
   */
  final boolean isWifiConnected() {
    ConnectivityManager connManager =
        (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
    if(connManager == null)
    {
      return false;
    }
    NetworkInfo network = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    if(network == null)
    {
      return false;
    }
    return network.isConnected();
  }

  /**
   * Logs a select-content event. Any failure, including analytics not being set up in onCreate, is
   * ignored.
   */
  public final void logSelectContent(String category, String id) {
    try
    {
      Bundle bundle = new Bundle();
      bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
      bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
      mAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
    catch(Exception e)
    {
    }
  }

  /**
   * Uses the login event name as the item category.
   */
  public final void logLogin(String id) {
    try
    {
      Bundle bundle = new Bundle();
      bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, FirebaseAnalytics.Event.LOGIN);
      bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
      mAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
    }
    catch(Exception e)
    {
    }
  }

  /**
   * onStart calls this at most once a week. Each early property is set in its own try, so one
   * failure does not stop the rest. The last three share the outer try, where an error is logged
   * and ends the method.
   */
  final void sendAnalyticsSettings() {
    try
    {
      try
      {
        mAnalytics.setUserProperty("PREFERNCE_ALL", "all");
      }
      catch(Exception e)
      {
      }
      try
      {
        mAnalytics.setUserProperty("SPLIT_SCREEN",
                                   Utility.getPreferenceWithDefault(this,
                                                                    "pref_photo_split_screen",
                                                                    "0"));
      }
      catch(Exception e)
      {
      }

      String value = Utility.getPreferenceWithDefault(this, "pref_photo_position", "2");
      try
      {
        // Only "1" is reported as stretched. Any other value is reported as fit.
        if("1".equals(value))
        {
          mAnalytics.setUserProperty("PHOTO_POSITION", "stretched");
        }
        else
        {
          mAnalytics.setUserProperty("PHOTO_POSITION", "fit");
        }
      }
      catch(Exception e)
      {
      }

      value = Utility.getPreferenceWithDefault(this, "pref_animation_type", "3");
      try
      {
        // Values outside 1 to 4 set no property.
        if("1".equals(value))
        {
          mAnalytics.setUserProperty("ANIMATION_TYPE", "none");
        }
        else if("2".equals(value))
        {
          mAnalytics.setUserProperty("ANIMATION_TYPE", "panzoom_slow");
        }
        else if("3".equals(value))
        {
          mAnalytics.setUserProperty("ANIMATION_TYPE", "panzoom_normal");
        }
        else if("4".equals(value))
        {
          mAnalytics.setUserProperty("ANIMATION_TYPE", "panzoom_fast");
        }
      }
      catch(Exception e)
      {
      }

      value = Utility.getPreferenceWithDefault(this, "pref_animation_transition", "2");
      try
      {
        // Values outside 1 to 7 set no property.
        if("1".equals(value))
        {
          mAnalytics.setUserProperty("ANIMATION_TRANSITION", "none");
        }
        else if("2".equals(value))
        {
          mAnalytics.setUserProperty("ANIMATION_TRANSITION", "random");
        }
        else if("3".equals(value))
        {
          mAnalytics.setUserProperty("ANIMATION_TRANSITION", "dissolve");
        }
        else if("4".equals(value))
        {
          mAnalytics.setUserProperty("ANIMATION_TRANSITION", "wipe");
        }
        else if("5".equals(value))
        {
          mAnalytics.setUserProperty("ANIMATION_TRANSITION", "push");
        }
        else if("6".equals(value))
        {
          mAnalytics.setUserProperty("ANIMATION_TRANSITION", "rotate");
        }
        else if("7".equals(value))
        {
          mAnalytics.setUserProperty("ANIMATION_TRANSITION", "open");
        }
      }
      catch(Exception e)
      {
      }

      value = Utility.getPreferenceWithDefault(this, "pref_photo_all_new", "0");
      try
      {
        if("1".equals(value))
        {
          mAnalytics.setUserProperty("PHOTOS_ALL_OR_NEW", "new_only");
        }
        else
        {
          mAnalytics.setUserProperty("PHOTOS_ALL_OR_NEW", "all");
        }
      }
      catch(Exception e)
      {
      }

      try
      {
        if(mIsFacebookEnabled)
          mAnalytics.setUserProperty("Enabled_Facebook", "1");
        else
          mAnalytics.setUserProperty("Enabled_Facebook", "0");
      }
      catch(Exception e)
      {
      }

      try
      {
        String accountValid =
            Utility.getPreferenceWithDefault(this, "account_valid", "");
        // Twitter counts as enabled only when account_valid is "1". A missing value defaults to
        // empty and counts as disabled.
        if(accountValid.equals("1"))
        {
          mAnalytics.setUserProperty("Enabled_Twitter", "1");
        }
        else
        {
          mAnalytics.setUserProperty("Enabled_Twitter", "0");
        }
      }
      catch(Exception e)
      {
      }

      if(Utility.getPreferenceWithDefault(this, "pref_power_connected", "1").equals("1"))
      {
        mAnalytics.setUserProperty("Power_autolaunch", "1");
      }
      else
      {
        mAnalytics.setUserProperty("Power_autolaunch", "0");
      }

      if(Utility.getPreferenceWithDefault(this, "pref_schedule_on", "0").equals("1"))
      {
        mAnalytics.setUserProperty("PREFERNCE_SCHEDULE_ON", "1");
      }
      else
      {
        mAnalytics.setUserProperty("PREFERNCE_SCHEDULE_ON", "0");
      }

      if(Utility.getPreferenceWithDefault(this, "pref_schedule_off", "0").equals("1"))
      {
        mAnalytics.setUserProperty("PREFERNCE_SCHEDULE_OFF", "1");
      }
      else
      {
        mAnalytics.setUserProperty("PREFERNCE_SCHEDULE_OFF", "0");
      }
    }
    catch(Exception e)
    {
      Log.e("GA", "gaSettings::error:" + e.getMessage());
    }
  }

  /**
   * Hides the system bars with the strongest mode each API level offers. From KitKat the hiding is
   * sticky immersive. From Ice Cream Sandwich the bars are hidden in low-profile mode. Before that
   * the bars are only dimmed. Nothing happens once onDestroy has cleared mDecorView.
   */
  public final void setImmersiveMode() {
    if(null != mDecorView)
    {
      if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
      {
        mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                             View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                             View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                             View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                             View.SYSTEM_UI_FLAG_FULLSCREEN |
                                             View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                        );
      }
      else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
      {
        mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                             View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                             View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                             View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                             View.SYSTEM_UI_FLAG_FULLSCREEN |
                                             View.SYSTEM_UI_FLAG_LOW_PROFILE
                                        );
      }
      else
      {
        mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
      }
    }
  }

  /**
   * Clears the hiding flags and keeps only LAYOUT_STABLE, so the bars can show again without the
   * layout shifting.
   */
  public final void setStableLayout() {
    if(null != mDecorView)
    {
      mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
  }
}
