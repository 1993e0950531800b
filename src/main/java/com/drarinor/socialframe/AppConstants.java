/*
 * Collects the app-wide constants in one final class: integer request codes for activity results,
 * the string keys under which settings and cached data are kept in SharedPreferences, and storage
 * paths and file names. Nothing here changes at run time, and the path strings are built once,
 * when the class is first loaded, from the external storage directory. The clock code reads the
 * alarm and schedule keys with suffixes appended, so several constants act as prefixes rather than
 * complete keys. Changing any key string leaves values saved under the old string unreachable.
 */
package com.drarinor.socialframe;

import android.os.Environment;

/**
 * Application constants.
 * 
 * Includes SharedPreference keys.
 */
public final class AppConstants
{
	
	// Application package name
	public static final String PACKAGE_NAME = "com.drarinor.socialframe";

	// Log tag for all classes
	public static final String LOG_TAG = "SocialFrame";

	// Request Code
	public static final int REQUESTCODE_FILEMANAGER = 1;
	/**
	 * Request codes are matched against the code an activity result comes back with, so each one
	 * must stay distinct from the others in this group.
	 */
	public static final int REQUESTCODE_FACEBOOK_ALBUM = 2;
	public static final int REQUESTCODE_ALARM_CLOCK = 3;
	public static final int REQUESTCODE_WRITE_SETTINGS_PERMISSION = 4;
	public static final int REQUESTCODE_WRITE_EXTERNAL_STORAGE_PERMISSION = 5;
	/**
	 * This value sits apart from the small sequential codes above, and any new code must not
	 * collide with it either.
	 */
	public static final int REQUESTCODE_FACEBOOK = 64206;

	// Shared Preference
	// ++++++++++++++++++++++++++++++
	public static final String CURRENT_PHOTO_POSITION = "current_photo_position";
	public static final String APP_VERSION = "app_version";
	public static final String LOCATION_LAST_RETRIEVE = "pref_location_retrieve_time";
	
	// Default Shared Preference
	public static final String PREFERNCE_AUTO_LAUNCH = "pref_power_connected";
	/**
	 * Key strings do not always match the constant names; for example, PREFERNCE_AUTO_LAUNCH is
	 * stored as pref_power_connected. Look values up by the string, not by the constant name.
	 */
	public static final String PREFERNCE_AUTO_LAUNCH_OPTION = "pref_power_connected_option";
	public static final String PREFERNCE_LOCK_SCREEN = "pref_lock_screen";
	public static final String PREFERNCE_500_PX = "pref_500_px";
	public static final String PREFERNCE_SLEEP_OPTION = "pref_sleep_option";
	public static final String PREFERNCE_EMAIL = "pref_email";
	public static final String PREFERNCE_ABOUT = "pref_about";
	public static final String PREFERNCE_RATE = "pref_rate";
	public static final String PREFERNCE_COMINGSOON = "pref_comingsoon";
	public static final String PREFERNCE_BUY = "pref_buy";
	
	// Photo Setting
	public static final String PREFERNCE_PHOTO_POSITION = "pref_photo_position";
	/**
	 * Photo animation settings are stored with a pref_animation_ prefix even where the constant
	 * says PHOTO; for example, PREFERNCE_PHOTO_DURATION maps to pref_animation_duration.
	 */
	public static final String PREFERNCE_PHOTO_ANIMATION_TYPE = "pref_animation_type";
	public static final String PREFERNCE_PHOTO_DURATION = "pref_animation_duration";
	public static final String PREFERNCE_PHOTO_ORDER = "pref_animation_order";
	public static final String PREFERNCE_PHOTO_ANIMATION_TRANSITION = "pref_animation_transition";
	/**
	 * The all-or-new setting and its duration are two separate keys that differ only by the
	 * _duration suffix.
	 */
	public static final String PREFERNCE_SHOW_PHOTOS_ALL_OR_NEW = "pref_photo_all_new";
	public static final String PREFERNCE_SHOW_PHOTOS_ALL_OR_NEW_DURATION = "pref_photo_all_new_duration";
	public static final String PREFERNCE_PHOTO_SPLIT_SCREEN = "pref_photo_split_screen";
	
	// Clock Setting
	public static final String PREFERNCE_CLOCK_DISPLAY = "pref_clock_display";	
	/**
	 * The clock update reads this key with a default of "1" to choose between 12-hour and 24-hour
	 * display.
	 */
	public static final String PREFERNCE_CLOCK_COLOR = "pref_clock_color";
	public static final String PREFERNCE_CLOCK_HOUR = "pref_clock_hourtype";
	public static final String PREFERNCE_CLOCK_SIZE = "pref_clock_size";
	// Clock Setting -- Timer
	public static final String PREFERNCE_TIMER_HOUR = "np_timer_hour_1";
	/**
	 * Timer keys store the time one digit per key: one hour key, two minute digits and two second
	 * digits.
	 */
	public static final String PREFERNCE_TIMER_MIN_1 = "np_timer_min_1";
	public static final String PREFERNCE_TIMER_MIN_2 = "np_timer_min_2";
	public static final String PREFERNCE_TIMER_SEC_1 = "np_timer_sec_1";
	public static final String PREFERNCE_TIMER_SEC_2 = "np_timer_sec_2";
	// Clock Setting -- Alarm
	public static final String PREFERNCE_ALARM_ON_OFF = "alarmOnOff";
	/**
	 * The hour and minute colour keys extend the pref_clock_color key of PREFERNCE_CLOCK_COLOR
	 * with _hour and _min.
	 */
	public static final String PREFERNCE_CLOCK_COLOR_HOUR = "pref_clock_color_hour";
	public static final String PREFERNCE_CLOCK_COLOR_MIN = "pref_clock_color_min";
	/**
	 * The clock update reads this key with a "true" or "false" suffix as a long, where 1 adds
	 * twelve hours (PM) and 0 keeps AM.
	 */
	public static final String PREFERNCE_ALARM_AM_PM = "np_am_pm";
	/**
	 * Each of these is a prefix. ClockUpdateTask appends "false" for the off time and "true" for
	 * the on time and reads one digit per key; for example, np_hour_1false = 1 and np_hour_2false
	 * = 0 give hour 10.
	 */
	public static final String PREFERNCE_ALARM_HOUR_1 = "np_hour_1"; 
	public static final String PREFERNCE_ALARM_HOUR_2 = "np_hour_2";
	public static final String PREFERNCE_ALARM_MIN_1 = "np_min_1";
	public static final String PREFERNCE_ALARM_MIN_2 = "np_min_2";
	/**
	 * These two are int selectors, not preference keys: 0 picks the alarm and 1 picks the timer.
	 */
	public static final int PREFERNCE_CLOCK_ALARM = 0;
	public static final int PREFERNCE_CLOCK_TIMER = 1;
	// Clock Setting -- Schedule
	public static final String PREFERNCE_SCHEDULE_OFF = "pref_schedule_off";
	/**
	 * Both schedule keys are read as strings, and only the value "1" counts as enabled; a missing
	 * key defaults to "0".
	 */
	public static final String PREFERNCE_SCHEDULE_ON = "pref_schedule_on";
	
	// Rss Setting
	public static final String PREFERNCE_RSS_DAY_MODE = "pref_rss_day_mode";
	
	// Social Link Setting
	public static final String PREFERNCE_SOCIALMEDIA_500PX_SYNC = "pref_sm_500px";
	/**
	 * Content and RSS sync cycles use separate keys, next to a separate Wi-Fi setting.
	 */
	public static final String PREFERNCE_SOCIALMEDIA_SYNC_WIFI = "pref_sm_sync_wifi";
	public static final String PREFERNCE_SOCIALMEDIA_SYNC_CONTENT_CYCLE = "pref_sm_sync_contents_cycle";
	public static final String PREFERNCE_SOCIALMEDIA_SYNC_RSS_CYCLE = "pref_sm_sync_rss_cycle";
	// Social Link -- Twitter
	public static final String PREFERNCE_TWITTER_SYNC = "pref_twitter_sync_enable";
	public static final String PREFERNCE_TWITTER_ACCOUNT = "pref_twitter_addAccount";
	/**
	 * The MAX_IMAGES constants map to keys ending in _sync_photo, for both Twitter and Facebook.
	 */
	public static final String PREFERNCE_TWITTER_MAX_IMAGES = "pref_twitter_sync_photo";
	public static final String PREFERNCE_TWITTER_MAX_TWEET = "pref_twttier_max_tweet";
	// Social Link -- Facebook
	public static final String PREFERNCE_FACEBOOK_SYNC = "pref_fb_sync_enable";
	/**
	 * The Facebook settings keys share the pref_fb_ prefix, which keeps them apart from the fb_
	 * keys further down.
	 */
	public static final String PREFERNCE_FACEBOOK_ACCOUNT = "pref_fb_addAccount";
	public static final String PREFERNCE_FACEBOOK_MAX_IMAGES = "pref_fb_sync_photo";
	public static final String PREFERNCE_FACEBOOK_SYNC_CYCLE = "pref_fb_sync_cycle";
	public static final String PREFERNCE_FACEBOOK_USERNAME = "pref_fb_username";
	public static final String PREFERNCE_FACEBOOK_SYNC_NUMBER = "pref_fb_sync_number";
	
	// Weather Data
	public static final String SHAREDPREFERNCE_WEATHER_LOCATION = "weather_location";
	/**
	 * The SHAREDPREFERNCE_ weather keys hold current weather values, while the PREFERNCE_WEATHER_
	 * keys hold location, unit and retrieval settings.
	 */
	public static final String SHAREDPREFERNCE_WEATHER_TEMP = "weather_temp";
	public static final String SHAREDPREFERNCE_WEATHER_CODE = "weather_code";
	public static final String PREFERNCE_WEATHER_LOCATION_VISUAL = "pref_weather_location_visual";
	/**
	 * Location uses four separate keys: a visual one, an actual one, an id and a method.
	 */
	public static final String PREFERNCE_WEATHER_LOCATION_ACTUAL = "pref_weather_location_actual";
	public static final String PREFERNCE_WEATHER_LOCATION_ID = "pref_weather_location_id";
	public static final String PREFERNCE_WEATHER_LOCATION_METHOD = "pref_weather_location_method_new";
	public static final String PREFERNCE_WEATHER_UNIT = "pref_weather_unit";
	public static final String PREFERNCE_WEATHER_RETRIEVAL_SUCCESS = "pref_weather_retrieval_success";
	
	// Weather Data -- Day 1
	public static final String SHAREDPREFERNCE_WEATHER_DATE_DAY_ONE = "weather_date_day_one";
	/**
	 * Each forecast day from one to five uses the same four fields (date, code, maximum and
	 * minimum temperature), with the day number spelled out as a word suffix.
	 */
	public static final String SHAREDPREFERNCE_WEATHER_CODE_DAY_ONE = "weather_code_day_one";
	public static final String SHAREDPREFERNCE_WEATHER_TEMP_MAX_DAY_ONE = "weather_temp_max_day_one";
	public static final String SHAREDPREFERNCE_WEATHER_TEMP_MIN_DAY_ONE = "weather_temp_min_day_one";
	// Weather Data -- Day 2
	public static final String SHAREDPREFERNCE_WEATHER_DATE_DAY_TWO = "weather_date_day_two";
	public static final String SHAREDPREFERNCE_WEATHER_CODE_DAY_TWO = "weather_code_day_two";
	public static final String SHAREDPREFERNCE_WEATHER_TEMP_MAX_DAY_TWO = "weather_temp_max_day_two";
	public static final String SHAREDPREFERNCE_WEATHER_TEMP_MIN_DAY_TWO = "weather_temp_min_day_two";
	// Weather Data -- Day 3
	public static final String SHAREDPREFERNCE_WEATHER_DATE_DAY_THREE = "weather_date_day_three";
	public static final String SHAREDPREFERNCE_WEATHER_CODE_DAY_THREE = "weather_code_day_three";
	public static final String SHAREDPREFERNCE_WEATHER_TEMP_MAX_DAY_THREE = "weather_temp_max_day_three";
	public static final String SHAREDPREFERNCE_WEATHER_TEMP_MIN_DAY_THREE = "weather_temp_min_day_three";
	// Weather Data -- Day 4
	public static final String SHAREDPREFERNCE_WEATHER_DATE_DAY_FOUR = "weather_date_day_four";
	public static final String SHAREDPREFERNCE_WEATHER_CODE_DAY_FOUR = "weather_code_day_four";
	public static final String SHAREDPREFERNCE_WEATHER_TEMP_MAX_DAY_FOUR = "weather_temp_max_day_four";
	public static final String SHAREDPREFERNCE_WEATHER_TEMP_MIN_DAY_FOUR = "weather_temp_min_day_four";
	// Weather Data -- Day 5
	public static final String SHAREDPREFERNCE_WEATHER_DATE_DAY_FIVE = "weather_date_day_five";
	public static final String SHAREDPREFERNCE_WEATHER_CODE_DAY_FIVE = "weather_code_day_five";
	public static final String SHAREDPREFERNCE_WEATHER_TEMP_MAX_DAY_FIVE = "weather_temp_max_day_five";
	public static final String SHAREDPREFERNCE_WEATHER_TEMP_MIN_DAY_FIVE = "weather_temp_min_day_five";
	
	// Facebook
	public static final String FACEBOOK_RENAME = "facebook_rename";
	/**
	 * These fb_ keys carry no pref_ prefix, unlike the PREFERNCE_FACEBOOK_ keys above, so the two
	 * sets never share a name.
	 */
	public static final String FB_USER_NAME = "fb_user_name";
	public static final String FB_USER_ID = "fb_user_id";
	public static final String FB_IS_LOGGED_IN = "fb_is_logged_in";
	public static final String PREFERNCE_GENERAL_GA = "pref_general_ga";
	/**
	 * This key extends the PREFERNCE_GENERAL_NEWUPDATE string with _last, so the two are stored
	 * side by side.
	 */
	public static final String PREFERNCE_GENERAL_NEWUPDATE = "pref_general_newupdate";
	public static final String PREFERNCE_GENERAL_NEWUPDATE_LASTUPDATE = "pref_general_newupdate_last";
	
	// Path Variables
	public static final String PATH_SOCIAL_FRAME = Environment.getExternalStorageDirectory() + "/SocialFrame/";
	public static final String PATH_IMAGE_SAVE = PATH_SOCIAL_FRAME + "Save/";
	public static final String PATH_IMAGE_SAVE_TW = PATH_SOCIAL_FRAME + "Twitter/";
	public static final String PATH_IMAGE_SAVE_FB = PATH_SOCIAL_FRAME  + "Facebook/";
	/**
	 * The Album and 0me folders nest inside the Facebook folder, so PATH_IMAGE_SAVE_FB is the
	 * parent of both.
	 */
	public static final String PATH_IMAGE_SAVE_FB_ALBUM = PATH_SOCIAL_FRAME + "Facebook/Album/";
	public static final String PATH_IMAGE_SAVE_FB_ME = PATH_SOCIAL_FRAME + "Facebook/0me/";
	/**
	 * Cache and profile folders live under Android/data with the package name, apart from the
	 * SocialFrame folder at the storage root.
	 */
	public static final String PATH_IMAGE_500PX = Environment.getExternalStorageDirectory() + "/Android/data/com.drarinor.socialframe/ImageCache/";
	// Facebook friends' names file
	public static final String FILE_FACEBOOK_FRIENDS_NAME = "friendsname.txt";
	// temporary File Explorer Cache files
	public static final String PATH_FILE_EXPLORER_CACHE = Environment.getExternalStorageDirectory() + "/Android/data/com.drarinor.socialframe/FileExplorerCache/";
	// File Explorer setting file
	public static final String PATH_FILE_EXPLORER_LIST = "filemain.rss";
	// store profile images
	public static final String PATH_IMAGE_PROFILE = Environment.getExternalStorageDirectory() + "/Android/data/com.drarinor.socialframe/Profile/";
	public static final String PATH_IMAGE_PROFILE_TW = Environment.getExternalStorageDirectory() + "/Android/data/com.drarinor.socialframe/Profile/Twitter/";
	public static final String PATH_IMAGE_PROFILE_FB = Environment.getExternalStorageDirectory() + "/Android/data/com.drarinor.socialframe/Profile/Facebook/";
	/**
	 * The large Facebook profile folder nests inside the Facebook profile folder, which in turn
	 * sits inside Profile.
	 */
	public static final String PATH_IMAGE_PROFILE_FB_LARGE = Environment.getExternalStorageDirectory() + "/Android/data/com.drarinor.socialframe/Profile/Facebook/Large/";
	public static final String PATH_IMAGE_PROFILE_RSS = Environment.getExternalStorageDirectory() + "/Android/data/com.drarinor.socialframe/Profile/RSS/";
	public static final String PATH_IMAGE_RSS_ICON = Environment.getExternalStorageDirectory() + "/Android/data/com.drarinor.socialframe/RSS_icons/";
	public static final String PATH_IMAGE_PROFILE_RSS_TITLE = Environment.getExternalStorageDirectory() + "/Android/data/com.drarinor.socialframe/Profile/RSS_Title/";
	
	/**
	 * This path is built from the storage root rather than from PATH_SOCIAL_FRAME, but both
	 * resolve to the same SocialFrame parent folder.
	 */
	public static final String PATH_IMAGE_DRIVE_SYNC = Environment.getExternalStorageDirectory() + "/SocialFrame/DriveSync/";
	
	// Folder Name for different apps
	public static final String SUBFOLDER_IMAGE_SAVE_CAMERA = "DCIM/Camera";
	
	// RSS feeds List
	public static final String PATH_RSS_SUBSCRIPTION_LIST = "rsslist.rss";
}
