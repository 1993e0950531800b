/*
 * Builds the app's settings side panel and keeps its rows in step with stored string preferences,
 * where switches are stored as "1" or "0". onCreateView inflates the layout, caches the rows that
 * later need enabling or relabelling, sets each label or checkbox from its preference, and gives
 * each row a listener object that receives this fragment. Those listeners call back into the
 * package-level static helpers at the end, such as showSingleChoiceDialog, updatePreferenceText
 * and applyPreferenceChange, which refresh labels and push changes into MainActivity. onAttach
 * must run before the other methods, since almost all of them go through mainActivity, and the
 * cached view fields are set only once onCreateView has run.
 */
package com.drarinor.socialframe.Settings;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.drarinor.socialframe.CollapseAnimation;
import com.drarinor.socialframe.ExpandAnimation;
import com.drarinor.socialframe.FileManager.FileManagerThumbnailView;
import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;
import com.drarinor.socialframe.Twitter.TwitterAccount;
import com.drarinor.socialframe.Twitter.TwitterConstants;
import com.facebook.AccessToken;

@SuppressWarnings("ResourceType")
public class SideFragmentSettings extends Fragment
{
    /**
     * Static, so every instance shares it. It is true when the first settings layout inflates and
     * false when that inflation throws and the second layout is used instead.
     */
    public static boolean isPlusButtonEnabled = false;

    /**
     * Set in onAttach. The methods here and the static helpers read preferences and call the
     * activity through it, so they assume the fragment is already attached.
     */
    MainActivity mainActivity = null;

    public final MainActivity getMainActivity() {
        return mainActivity;
    }

    //Settings main animation values
    LinearLayout photoCategoryLayout, facebookCategoryLayout, twitterCategoryLayout, syncCategoryLayout, clockWeatherCategoryLayout,
            powerCategoryLayout, generalCategoryLayout, appsCategoryLayout;
    /**
     * Filled in refreshFacebookState right before the categories are toggled. A hidden category is
     * expanded back to the height stored here.
     */
    int photoCategoryHeight, facebookCategoryHeight, twitterCategoryHeight, syncCategoryHeight, clockWeatherCategoryHeight,
            powerCategoryHeight,generalCategoryHeight,appsCategoryHeight;
    boolean editingTurnOn; int timePickerHeight;

    //Photo latest duration value
    LinearLayout photoFilterLatestDurationLayout;
    /**
     * Kept as fields because setLatestFilterEnabled turns the duration row's layout, value and
     * title on or off together with the checkbox, long after onCreateView returns.
     */
    TextView photoFilterLatestDurationValue;
    TextView photoFilterLatestDurationTitle;
    CheckBox photoFilterLatestCheck;

    //Clock values
    TextView clockShowHideValue;
    /**
     * The clock rows are fields so setClockEnabled can grey out the size, color, hour type, degree
     * type and location rows whenever the clock display preference is not "1".
     */
    private LinearLayout clockSizeLayout;
    private TextView clockSizeTitle;
    TextView clockSizeValue;
    private LinearLayout  clockColorLayout;
    private TextView clockColorValue;
    private LinearLayout clock12_24Layout;
    private TextView clock12_24Title;
    TextView clock12_24Value;
    private LinearLayout clockDegreeTypeLayout;
    private TextView clockDegreeTypeTitle;
    TextView clockDegreeTypeValue;
    private LinearLayout clockLocationLayout;
    private TextView clockLocationTitle;
    TextView clockLocationValue;

    /**
     * Cached so setPowerAutoLaunchEnabled can grey the option row and swap the face icons to their
     * disabled images.
     */
    private LinearLayout powerAutoLaunchLayout;
    private TextView powerAutoLaunchTitle;
    TextView powerAutoLaunchValue;

    /**
     * Three orientation icons, redrawn from the "pref_power_connected_option" value through
     * SettingsLabels.
     */
    ImageView faceDownIcon,faceUpIcon,faceAngleIcon;

    //Facebook add account
    private TextView facebookAddAccountTitle;
    /**
     * The title and summary are rewritten by refreshFacebookState. The sync-photos row below is
     * enabled only while a Facebook access token is present.
     */
    private TextView facebookAddAccountValue;
    private LinearLayout fbSyncPhotosLayout;
    private TextView fbSyncPhotosTitle;
    private TextView fbSyncPhotosValue;

    private LinearLayout fbSyncNowLayout;
    private TextView fbSyncNowValue;

    private LinearLayout fbSyncCycleLayout;
    private TextView fbSyncCycleTitle;
    TextView fbSyncCycleValue;

    //Twitter add account
    private TextView twitterAddAccountTitle;
    /**
     * The Twitter title and summary change through the public setters. The maximum-photo row
     * follows the "pref_twitter_sync_enable" switch.
     */
    private TextView twitterAddAccountValue;
    private LinearLayout twMaximumLayout;
    private TextView twMaximumTitle;
    TextView twMaximumValue;

    /**
     * Created in onCreateView with this fragment. onResume hands it the OAuth callback URI, and
     * authorizeTwitter asks it to verify credentials.
     */
    public TwitterAccount	twitterManager;

    /**
     * Public no-argument constructor, which the Android fragment framework needs so it can
     * re-create the fragment by reflection.
     */
    public SideFragmentSettings() {}

    /**
     * Keeps the host activity and registers this fragment in the activity's mSettingsFragment
     * field. The activity can then call refresh methods such as refreshClockDisplay,
     * refreshClockLocation or refreshFacebookState on it.
     */
    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof MainActivity)
        {
            mainActivity = (MainActivity) activity;
        }
        mainActivity.mSettingsFragment = this;
        super.onAttach(activity);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        View view = null;

        // If inflating the main layout throws, the alternative layout is inflated and the static
        // flag records which one is in use. Almost every id looked up below is dereferenced
        // without a null check, so the layout in use has to contain those rows.
        try {
            view = inflater.inflate(R.layout.listview_settings, container, false);
            isPlusButtonEnabled = true;
        } catch (Exception e) {
            view = inflater.inflate(R.layout.listview_settings2, container, false);
            isPlusButtonEnabled = false;
        }

        // Makes the root fill its parent in both directions, whatever the inflated layout declares
        // for its root.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.MATCH_PARENT));

        //Get settings main layouts to animation purposes
        photoCategoryLayout = (LinearLayout) view.findViewById(R.id.ll_photo_category);
        facebookCategoryLayout = (LinearLayout) view.findViewById(R.id.ll_fb_category);
        twitterCategoryLayout = (LinearLayout) view.findViewById(R.id.ll_tw_category);
        syncCategoryLayout = (LinearLayout) view.findViewById(R.id.ll_sync_category);
        clockWeatherCategoryLayout = (LinearLayout) view.findViewById(R.id.ll_clock_weather_category);
        powerCategoryLayout = (LinearLayout) view.findViewById(R.id.ll_power_category);
        generalCategoryLayout = (LinearLayout) view.findViewById(R.id.ll_general_category);
        appsCategoryLayout = (LinearLayout) view.findViewById(R.id.ll_apps_category);


        // These rows are kept in fields because later calls, from listeners or from the activity,
        // update their text or enabled state.
        facebookAddAccountTitle = (TextView)view.findViewById(R.id.tv_fb_add_account_title);
        facebookAddAccountValue = (TextView)view.findViewById(R.id.tv_fb_add_account);
        fbSyncPhotosLayout = (LinearLayout)view.findViewById(R.id.ll_fb_sync_photos);
        fbSyncPhotosTitle = (TextView)view.findViewById(R.id.tv_fb_sync_photos_title);
        fbSyncPhotosValue = (TextView)view.findViewById(R.id.tv_fb_sync_photos);
        fbSyncNowLayout = (LinearLayout)view.findViewById(R.id.ll_fb_sync_now);
        fbSyncNowValue = (TextView)view.findViewById(R.id.tv_fb_sync_now);
        fbSyncCycleLayout = (LinearLayout)view.findViewById(R.id.ll_fb_sync_cycle);
        fbSyncCycleTitle = (TextView)view.findViewById(R.id.tv_fb_sync_cycle_title);
        fbSyncCycleValue = (TextView)view.findViewById(R.id.tv_fb_sync_cycle);

        twitterAddAccountTitle = (TextView)view.findViewById(R.id.tv_tw_add_account_title);
        twitterAddAccountValue = (TextView)view.findViewById(R.id.tv_tw_add_account);
        twMaximumLayout = (LinearLayout)view.findViewById(R.id.ll_tw_maximum);
        twMaximumTitle = (TextView)view.findViewById(R.id.tv_tw_maximum_title);
        twMaximumValue = (TextView)view.findViewById(R.id.tv_tw_maximum);


        clockSizeLayout = (LinearLayout)view.findViewById(R.id.ll_clock_size);
        clockSizeTitle = (TextView)view.findViewById(R.id.tv_clock_size_title);
        clockSizeValue = (TextView)view.findViewById(R.id.tv_clock_size);
        clockColorLayout = (LinearLayout)view.findViewById(R.id.ll_clock_color);
        clockColorValue = (TextView)view.findViewById(R.id.tv_clock_color);
        clock12_24Layout = (LinearLayout)view.findViewById(R.id.ll_clock_12_24);
        clock12_24Title = (TextView)view.findViewById(R.id.tv_clock_12_24_title);
        clock12_24Value = (TextView)view.findViewById(R.id.tv_clock_12_24);
        clockDegreeTypeLayout = (LinearLayout)view.findViewById(R.id.ll_clock_degree_type);
        clockDegreeTypeTitle = (TextView)view.findViewById(R.id.tv_clock_degree_type_title);
        clockDegreeTypeValue = (TextView)view.findViewById(R.id.tv_clock_degree_type);
        clockLocationLayout = (LinearLayout)view.findViewById(R.id.ll_clock_location);
        clockLocationTitle = (TextView)view.findViewById(R.id.tv_clock_location_title);
        clockLocationValue = (TextView)view.findViewById(R.id.tv_clock_location);

        powerAutoLaunchLayout = (LinearLayout)view.findViewById(R.id.ll_power_auto_launch_option);
        powerAutoLaunchTitle = (TextView)view.findViewById(R.id.tv_power_auto_launch_option_title);
        powerAutoLaunchValue = (TextView)view.findViewById(R.id.tv_power_auto_launch_option);

        faceDownIcon = (ImageView)view.findViewById(R.id.iv_power_facedown);
        faceUpIcon = (ImageView)view.findViewById(R.id.iv_power_faceup);
        faceAngleIcon = (ImageView)view.findViewById(R.id.iv_power_face_angle);


        // twitter account manager
        twitterManager = new TwitterAccount(this);

        /// PHOTO add/remove
        LinearLayout photoAddLayout = (LinearLayout)view.findViewById(R.id.ll_photo_add_remove);
        // Each listener gets this fragment, so it can reach mainActivity, the cached fields and
        // this class's static helpers.
        photoAddLayout.setOnClickListener(new SettingsEntryClickListener(this));

        /// PHOTO SPLIT SCREEN
        LinearLayout photoSplitLayout = (LinearLayout)view.findViewById(R.id.ll_photo_split);
        final CheckBox photoSplitCheck = (CheckBox)view.findViewById(R.id.check_photo_split);
        // Only the exact string "1" counts as on. Any other stored text, or the default "0",
        // leaves the checkbox unchecked.
        String photoSplitScreenValue = Utility.getPreferenceWithDefault(mainActivity, "pref_photo_split_screen", "0");
        if(photoSplitScreenValue.equals("1"))
            photoSplitCheck.setChecked(true);
        else
            photoSplitCheck.setChecked(false);
        photoSplitLayout.setOnClickListener(new PhotoSplitScreenClickListener(this, photoSplitCheck));

        /// PHOTO FIT POSITION
        LinearLayout photoPositionLayout = (LinearLayout)view.findViewById(R.id.ll_photo_position);
        TextView photoPositionValue = (TextView)view.findViewById(R.id.tv_photo_position);
        // Each picker row follows one pattern. It reads its string preference with a default,
        // shows the readable label through SettingsLabels, and hands the value view to its
        // listener so the label can be rewritten after a new choice.
        String photoPositionType = Utility.getPreferenceWithDefault(mainActivity, "pref_photo_position", "2");
        SettingsLabels.setPhotoPositionLabel(photoPositionValue, photoPositionType);
        photoPositionLayout.setOnClickListener(new PhotoPositionClickListener(this, photoPositionValue));


        /// PHOTO ANIMATION PICKER
        LinearLayout photoAnimationLayout = (LinearLayout)view.findViewById(R.id.ll_photo_slideshow_anim);
        TextView photoAnimationValue = (TextView)view.findViewById(R.id.tv_photo_slideshow_anim);
        String AnimationType = Utility.getPreferenceWithDefault(mainActivity, "pref_animation_type", "3");
        SettingsLabels.setAnimationTypeLabel(photoAnimationValue, AnimationType);
        photoAnimationLayout.setOnClickListener(new AnimationTypePickerListener(this, photoAnimationValue));


        /// PHOTO ANIMATION TRANSITION PICKER
        LinearLayout photoTransitionLayout = (LinearLayout)view.findViewById(R.id.ll_photo_transition_anim);
        TextView photoTransitionValue = (TextView)view.findViewById(R.id.tv_photo_transition_anim);
        String AnimationTransition = Utility.getPreferenceWithDefault(mainActivity, "pref_animation_transition", "2");
        SettingsLabels.setTransitionLabel(photoTransitionValue, AnimationTransition);
        photoTransitionLayout.setOnClickListener(new AnimationTransitionPickerListener(this, photoTransitionValue));

        /// PHOTO DURATION PICKER
        LinearLayout photoDurationLayout = (LinearLayout)view.findViewById(R.id.ll_photo_duration);
        TextView photoDurationValue = (TextView)view.findViewById(R.id.tv_photo_duration);
        String AnimationDuration = Utility.getPreferenceWithDefault(mainActivity, "pref_animation_duration", "8");
        // Unlike most labels, the duration label also needs the activity. updatePreferenceText
        // repeats this exact call for option type 4.
        SettingsLabels.setAnimationDuration(mainActivity, photoDurationValue, AnimationDuration);
        photoDurationLayout.setOnClickListener(new AnimationDurationPickerListener(this, photoDurationValue));


        /// PHOTO ORDER PICKER
        LinearLayout photoOrderLayout = (LinearLayout)view.findViewById(R.id.ll_photo_order);
        TextView photoOrderValue = (TextView)view.findViewById(R.id.tv_photo_order);
        String AnimationOrder = Utility.getPreferenceWithDefault(mainActivity, "pref_animation_order", "1");
        SettingsLabels.setPhotoOrderLabel(photoOrderValue, AnimationOrder);
        photoOrderLayout.setOnClickListener(new AnimationOrderPickerListener(this, photoOrderValue));

        /// PHOTO FILTER LATEST DURATION
        photoFilterLatestDurationLayout = (LinearLayout)view.findViewById(R.id.ll_photo_filter_latest_duration);
        photoFilterLatestDurationValue = (TextView)view.findViewById(R.id.tv_photo_filter_latest_duration);
        photoFilterLatestDurationTitle = (TextView)view.findViewById(R.id.tv_photo_filter_latest_duration_title);
        // The value view of this row is a field, so its listener receives only the fragment.
        String latestFilterDuration = Utility.getPreferenceWithDefault(mainActivity, "pref_photo_all_new_duration", "3");
        SettingsLabels.setLatestDurationLabel(photoFilterLatestDurationValue, latestFilterDuration);
        photoFilterLatestDurationLayout.setOnClickListener(new LatestDurationPickerListener(this));

        /// PHOTO FILTER LATEST
        LinearLayout photoFilterLatestLayout = (LinearLayout)view.findViewById(R.id.ll_photo_filter_latest);
        photoFilterLatestCheck = (CheckBox)view.findViewById(R.id.check_photo_filter_latest);
        String photoFilterLatest = Utility.getPreferenceWithDefault(mainActivity, "pref_photo_all_new", "0");
        // When the latest-photo filter is off, the duration row and both of its texts start
        // disabled. setLatestFilterEnabled applies the same state after the user toggles it.
        if (photoFilterLatest.equals("1")) {
            photoFilterLatestCheck.setChecked(true);
        } else {
            photoFilterLatestCheck.setChecked(false);
            photoFilterLatestDurationLayout.setEnabled(false);
            photoFilterLatestDurationValue.setEnabled(false);
            photoFilterLatestDurationTitle.setEnabled(false);
        }
        // Receives only the fragment and reaches the checkbox through the photoFilterLatestCheck
        // field.
        photoFilterLatestLayout.setOnClickListener(new ToggleSwitchListener(this));

        /// FACEBOOOK SYNC NOW
        fbSyncNowLayout.setOnClickListener(new ResetCounterListener(this));

        /// FACEBOOOK SYNC CYCLE
        String fbSyncCycleData = Utility.getPreferenceWithDefault(mainActivity, "pref_fb_sync_cycle", "14");
        // At load the first argument is null. updatePreferenceText passes the activity in the same
        // position under option type 12.
        SettingsLabels.setFbSyncCycleAndRefresh(null, fbSyncCycleValue, fbSyncCycleData);
        fbSyncCycleLayout.setOnClickListener(new FbSyncCyclePickerListener(this));

        //SYNC CONTENT CYCLE
        LinearLayout syncContentCycleLayout = (LinearLayout) view.findViewById(R.id.ll_sync_content_cycle);
        TextView syncContentCycleValue = (TextView)view.findViewById(R.id.tv_sync_content_cycle);
        String contentUpdateType = Utility.getPreferenceWithDefault(mainActivity, "pref_sm_sync_contents_cycle", "6");
        // Same pattern as the Facebook cycle: null at load here, and the activity from
        // updatePreferenceText under option type 13.
        SettingsLabels.setContentSyncCycleAndUpdate(null, syncContentCycleValue, contentUpdateType);
        syncContentCycleLayout.setOnClickListener(new RefreshContentsClickListener(this, syncContentCycleValue));

        //SYNC WIFI
        LinearLayout syncWifiLayout = (LinearLayout) view.findViewById(R.id.ll_sync_wifi);
        final CheckBox syncWifiCheck = (CheckBox)view.findViewById(R.id.check_sync_wifi);
        String wifiOnlyStateValue = Utility.getPreferenceWithDefault(mainActivity, "pref_sm_sync_wifi", "0");
        if(wifiOnlyStateValue.equals("1"))
            syncWifiCheck.setChecked(true);
        else
            syncWifiCheck.setChecked(false);
        syncWifiLayout.setOnClickListener(new WifiSyncClickListener(this, syncWifiCheck));

        //SYNC 500px
        LinearLayout sync500pxLayout = (LinearLayout) view.findViewById(R.id.ll_500px_sync_num);
        TextView sync500pxValue = (TextView)view.findViewById(R.id.tv_500px_sync_num);
        // The 500px count label. updatePreferenceText refreshes the same label under option type
        // 15.
        String syncCount = Utility.getPreferenceWithDefault(mainActivity, "pref_sm_500px", "4");
        SettingsLabels.setSyncPhotoCountLabel(sync500pxValue, syncCount);
        sync500pxLayout.setOnClickListener(new Sync500pxClickListener(this, sync500pxValue));

        //ADD FACEBOOK
        LinearLayout fbAddAccountLayout = (LinearLayout) view.findViewById(R.id.ll_fb_add_account);
        fbAddAccountLayout.setOnClickListener(new FacebookLoginClickListener(this));


        /// ALBUM OPEN
        fbSyncPhotosLayout.setOnClickListener(new AlbumOpenClickListener(this));

        //ADD TWITTER
        LinearLayout twAddAccountLayout = (LinearLayout)view.findViewById(R.id.ll_tw_add_account);
        twAddAccountLayout.setOnClickListener(new AccountClickListener(this));

        //Twitter sync photo
        LinearLayout twSyncPhotoLayout = (LinearLayout)view.findViewById(R.id.ll_tw_sync_photo);
        final CheckBox twSyncPhotoCheck = (CheckBox)view.findViewById(R.id.check_tw_sync_photo);
        // Twitter sync defaults to on. Its state also enables or disables the maximum-photo row,
        // so the count label set just below appears greyed while sync is off.
        String twEnableValue = Utility.getPreferenceWithDefault(mainActivity, "pref_twitter_sync_enable", "1");
        if(twEnableValue.equals("1"))
        {
            twSyncPhotoCheck.setChecked(true);
            setTwitterSyncEnabled(true);
        }
        else
        {
            twSyncPhotoCheck.setChecked(false);
            setTwitterSyncEnabled(false);
        }
        twSyncPhotoLayout.setOnClickListener(new TwitterSyncClickListener(this, twSyncPhotoCheck));
        String twMaximumPhotoData = Utility.getPreferenceWithDefault(mainActivity, "pref_twitter_sync_photo", "6");
        SettingsLabels.setSyncPhotoLabel(twMaximumValue, twMaximumPhotoData);
        // SYNC PHOTO MAXIMUM COUNT
        twMaximumLayout.setOnClickListener(new TwitterSyncPhotoClickListener(this));





        //Clock show/hide
        LinearLayout clockShowHideLayout = (LinearLayout)view.findViewById(R.id.ll_clock_show_hide);
        clockShowHideValue = (TextView)view.findViewById(R.id.tv_clock_show_hide);
        String clockDisplayData = Utility.getPreferenceWithDefault(mainActivity, "pref_clock_display", "1");
        SettingsLabels.setClockDisplayLabel(clockShowHideValue, clockDisplayData);
        // The clock display value both labels the show/hide row and, only when it is "1", enables
        // the dependent clock and weather rows. refreshClockDisplay repeats this logic after a
        // change.
        if(clockDisplayData.equals("1"))
        {
            setClockEnabled(true);
        }
        else
        {
            setClockEnabled(false);
        }
        clockShowHideLayout.setOnClickListener(new ClockDisplayClickListener(this));



        //CLOCK SIZE
        String clockSizeData = Utility.getPreferenceWithDefault(mainActivity, "pref_clock_size", "2");
        // Sets only the size label here. updatePreferenceText under option 6 also applies a newly
        // chosen size to the activity.
        SettingsLabels.setClockSizeLabel(clockSizeValue, clockSizeData);

        clockSizeLayout.setOnClickListener(new ClockSizeClickListener(this));

        //CLOCK COLOR
        clockColorLayout.setOnClickListener(new SimpleActionClickListener(this));



        // The hour type label is filled from the stored value. Option type 7 in
        // updatePreferenceText rewrites it after a choice.
        String clockHourTypeValue = Utility.getPreferenceWithDefault(mainActivity, "pref_clock_hourtype", "1");
        SettingsLabels.setClockHourTypeLabel(clock12_24Value,clockHourTypeValue);

        //CLOCK 12/24
        clock12_24Layout.setOnClickListener(new ClockHourTypeClickListener(this));

        //CLOCK DEGREE_TYPE
        String weatherUnitValue = Utility.getPreferenceWithDefault(mainActivity, "pref_weather_unit", "1");
        SettingsLabels.setWeatherUnitLabel(clockDegreeTypeValue, weatherUnitValue);
        clockDegreeTypeLayout.setOnClickListener(new WeatherUnitClickListener(this));

        //CLOCK LOCATION
        SettingsLabels.showWeatherLocationDialog(mainActivity, clockLocationValue, false);
        clockLocationLayout.setOnClickListener(new EnableClickListener(this));


        // POWER CONNECTED AUTO LAUNCH
        LinearLayout powerAutoLaunchEnableLayout = (LinearLayout)view.findViewById(R.id.ll_power_auto_launch);
        final CheckBox powerAutoLaunchEnableCheck = (CheckBox)view.findViewById(R.id.check_power_auto_launch);
        // Power-connected auto launch defaults to on. The option row and the face icons are
        // enabled or disabled together through setPowerAutoLaunchEnabled.
        String powerEnableValue = Utility.getPreferenceWithDefault(mainActivity, "pref_power_connected", "1");

        if(powerEnableValue.equals("1"))
        {
            powerAutoLaunchEnableCheck.setChecked(true);
            setPowerAutoLaunchEnabled(true);
        }
        else
        {
            powerAutoLaunchEnableCheck.setChecked(false);
            setPowerAutoLaunchEnabled(false);
        }
        powerAutoLaunchEnableLayout.setOnClickListener(new PowerConnectedClickListener(this, powerAutoLaunchEnableCheck));
        // power auto launch option picker
        String powerAutoLaunchOptionData = Utility.getPreferenceWithDefault(mainActivity, "pref_power_connected_option", "3");
        // Runs after setPowerAutoLaunchEnabled above and receives the same three icon views,
        // together with the label and the stored option value.
        SettingsLabels.setPowerConnectedOption(powerAutoLaunchValue, faceDownIcon, faceUpIcon, faceAngleIcon, powerAutoLaunchOptionData);
        powerAutoLaunchLayout.setOnClickListener(new PowerConnectedOptionClickListener(this));


        // AUTO SLEEP OPTION
        LinearLayout autoSleepOptionLayout = (LinearLayout)view.findViewById(R.id.ll_power_auto_sleep);
        TextView autoSleepOptionValue = (TextView)view.findViewById(R.id.tv_power_auto_sleep);
        String autoSleepOptionType = Utility.getPreferenceWithDefault(mainActivity, "pref_sleep_option", "2");
        // The sleep option label also needs the activity, as in updatePreferenceText under option
        // type 11.
        SettingsLabels.setSleepOptionLabel(mainActivity, autoSleepOptionValue, autoSleepOptionType);
        autoSleepOptionLayout.setOnClickListener(new SleepOptionClickListener(this, autoSleepOptionValue));




        //LOCK SCREEN
        LinearLayout lockScreenLayout = (LinearLayout) view.findViewById(R.id.ll_power_lock_screen);
        final CheckBox lockScreenCheck = (CheckBox)view.findViewById(R.id.check_power_lock_screen);
        // Lock screen defaults to on. The checkbox is handed to its listener so the listener can
        // flip it.
        String lockScreenValue = Utility.getPreferenceWithDefault(mainActivity, "pref_lock_screen", "1");

        if(lockScreenValue.equals("1"))
            lockScreenCheck.setChecked(true);
        else
            lockScreenCheck.setChecked(false);

        lockScreenLayout.setOnClickListener(new LockScreenClickListener(this, lockScreenCheck));

        LinearLayout powerScheduleLayout = (LinearLayout) view.findViewById(R.id.ll_power_schedule);
        powerScheduleLayout.setOnClickListener(new ScheduleDialogClickListener(this));



        // rate us
        LinearLayout rateUsLayout = (LinearLayout)view.findViewById(R.id.ll_general_rate);
        rateUsLayout.setOnClickListener(new OpenMarketListener(this));



        // buy full version
        LinearLayout buyLayout = (LinearLayout)view.findViewById(R.id.ll_general_buy);
        // Free and paid builds share this layout. The buy row is hidden when mIsFreeVersion is
        // false, yet its listener is still attached.
        if(mainActivity.mIsFreeVersion == false) // paid version
        {
            buyLayout.setVisibility(View.GONE);
        }
        buyLayout.setOnClickListener(new OpenStoreListener(this));




        // send feedback
        LinearLayout sendFeedbackLayout = (LinearLayout)view.findViewById(R.id.ll_general_email);
        sendFeedbackLayout.setOnClickListener(new SendFeedbackListener(this));




        // comming along
        LinearLayout comingSoonLayout = (LinearLayout)view.findViewById(R.id.ll_general_comming_soon);
        comingSoonLayout.setOnClickListener(new ComingSoonDialogListener(this));



        // faq
        LinearLayout faqLayout = (LinearLayout)view.findViewById(R.id.ll_general_faq);
        faqLayout.setOnClickListener(new OpenFaqDialogListener(this));


        // check update
        LinearLayout checkUpdateLayout = (LinearLayout)view.findViewById(R.id.ll_check_update);
        final CheckBox checkUpdateCheck = (CheckBox)view.findViewById(R.id.check_check_update);
        // The update check defaults to on, read from "pref_general_newupdate".
        String newUpdateValue = Utility.getPreferenceWithDefault(mainActivity, "pref_general_newupdate", "1");

        if(newUpdateValue.equals("1"))
        {
            checkUpdateCheck.setChecked(true);

        }
        else
        {
            checkUpdateCheck.setChecked(false);

        }
        checkUpdateLayout.setOnClickListener(new NewUpdateToggleListener(this, checkUpdateCheck));

        view.findViewById(R.id.ll_general_kaser);
        view.findViewById(R.id.view_general_kaser);

        checkUpdateCheck.setChecked(Utility.getPreferenceWithDefault(mainActivity, "pref_general_newupdate", "1").equals("1"));
        // A view keeps only one click listener, so this one replaces the NewUpdateToggleListener
        // set above and handles taps on the row. The checkbox is re-read from the same
        // "pref_general_newupdate" preference, default "1".
        checkUpdateLayout.setOnClickListener(new NewUpdateCheckToggleListener(this, checkUpdateCheck));



        // category name click listeners
        TextView photoCategoryTitle = (TextView)view.findViewById(R.id.tv_photo_category);
        TextView fbCategoryTitle = (TextView)view.findViewById(R.id.tv_fb_category);
        TextView twCategoryTitle = (TextView)view.findViewById(R.id.tv_tw_category);
        TextView syncCategoryTitle = (TextView)view.findViewById(R.id.tv_sync_category);
        TextView clockWeatherCategoryTitle = (TextView)view.findViewById(R.id.tv_clock_weather_category);
        TextView powerCategoryTitle = (TextView)view.findViewById(R.id.tv_power_category);
        TextView generalCategoryTitle = (TextView)view.findViewById(R.id.tv_general_category);
        TextView appsCategoryTitle = (TextView)view.findViewById(R.id.tv_apps_category);
        // Each category title gets its own toggle listener for the matching category layout cached
        // at the top of this method.
        photoCategoryTitle.setOnClickListener(new PhotoCategoryToggleListener(this));
        fbCategoryTitle.setOnClickListener(new FacebookCategoryToggleListener(this));
        twCategoryTitle.setOnClickListener(new TwitterCategoryToggleListener(this));
        syncCategoryTitle.setOnClickListener(new SyncCategoryToggleListener(this));
        clockWeatherCategoryTitle.setOnClickListener(new ClockWeatherCategoryToggleListener(this));
        powerCategoryTitle.setOnClickListener(new PowerCategoryToggleListener(this));
        generalCategoryTitle.setOnClickListener(new GeneralCategoryToggleListener(this));
        appsCategoryTitle.setOnClickListener(new AppsCategoryToggleListener(this));

        // gmail unread
        LinearLayout gmailUnreadLayout = (LinearLayout)view.findViewById(R.id.ll_apps_gmail_unread);
        gmailUnreadLayout.setOnClickListener(new OpenUnreadGmailAppListener(this));

        // silence mode
        LinearLayout silentModeLayout = (LinearLayout)view.findViewById(R.id.ll_apps_silent_mode);
        silentModeLayout.setOnClickListener(new OpenSilentModeAppListener(this));

        // missed call
        LinearLayout missedCallLayout = (LinearLayout)view.findViewById(R.id.ll_apps_missed_call);
        missedCallLayout.setOnClickListener(new OpenMissedCallAppListener(this));

        // ANDROID MARKET

        View view_apps_more = view.findViewById(R.id.view_apps_more);
        final LinearLayout moreAppsLayout = (LinearLayout)view.findViewById(R.id.ll_apps_more);

        // When the first market URL prefix starts with "samsungapps", the more-apps row and its
        // companion view are both hidden. The row's listener is still set below.
        if(MainActivity.MARKET_URL_PREFIX[0].startsWith("samsungapps"))
        {
            moreAppsLayout.setVisibility(View.GONE);
            view_apps_more.setVisibility(View.GONE);
        }

        // more apps
        moreAppsLayout.setOnClickListener(new OpenDeveloperStoreListener(this));


        return view;
    }

    /// to manage settings items behavior with facebook login

    public final void refreshFacebookState()
    {
        // animate other layouts
        photoCategoryHeight = photoCategoryLayout.getHeight();
        // The current height of every category is captured before any of them animates, because
        // animateLayoutHeight expands a hidden layout to the height it is given. Every category
        // after photo is toggled: visible ones collapse and hidden ones reappear.
        facebookCategoryHeight = facebookCategoryLayout.getHeight();
        twitterCategoryHeight = twitterCategoryLayout.getHeight();
        syncCategoryHeight = syncCategoryLayout.getHeight();
        clockWeatherCategoryHeight = clockWeatherCategoryLayout.getHeight();
        powerCategoryHeight = powerCategoryLayout.getHeight();
        generalCategoryHeight = generalCategoryLayout.getHeight();
        appsCategoryHeight = appsCategoryLayout.getHeight();

        animateLayoutHeight(facebookCategoryLayout, facebookCategoryHeight);
        animateLayoutHeight(twitterCategoryLayout, twitterCategoryHeight);
        animateLayoutHeight(syncCategoryLayout, syncCategoryHeight);
        animateLayoutHeight(clockWeatherCategoryLayout, clockWeatherCategoryHeight);
        animateLayoutHeight(powerCategoryLayout, powerCategoryHeight);
        animateLayoutHeight(generalCategoryLayout, generalCategoryHeight);
        animateLayoutHeight(appsCategoryLayout, appsCategoryHeight);

        // check facebook access token
        AccessToken accessToken = null;
        // Any exception while reading the current token leaves accessToken null, which the code
        // below handles the same way as being logged out.
        try{
            accessToken = AccessToken.getCurrentAccessToken();
        }catch (Exception e){

        }


        if (accessToken != null) {

            // The stored user name, or an empty string when none is stored, is formatted into the
            // authorized summary string.
            String sharedUserName = Utility.getPreferenceWithDefault(getActivity(), "fb_user_name", "");

            this.setFacebookAccountText(String.format(getResources().getString(R.string.preference_fb_summary_authorized), sharedUserName));
            this.setFacebookAccountTitle(getResources().getString(R.string.preference_fb_title_authorized));

            // Enabling here also sets the static MainActivity.mIsFacebookEnabled flag, not just
            // the row's appearance.
            this.setFacebookSyncEnabled(true);

        } else {

            this.setFacebookAccountText(getResources().getString(R.string.preference_fb_summary_not_authorized));
            this.setFacebookAccountTitle(getResources().getString(R.string.preference_fb_title_not_authorized));

            this.setFacebookSyncEnabled(false);
        }

    }

    /**
     * Only defers to the base class. The cached view fields keep their references after the view
     * is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }








    /*
     *  Method Name :	setTwitterAccountText
     *
     * 	Description :	Updates the Account summary line to display the given text.
     *
     */
    public final void	setTwitterAccountText(String text)
    {
        twitterAddAccountValue.setText(text);
    }

    /*
     *  Method Name :	setTwitterAccountTitle
     *
     * 	Description :	Updates the Account title line to display the given text.
     *
     */

    public final void	setTwitterAccountTitle(String text)
    {
        twitterAddAccountTitle.setText(text);
    }


    /*
    *  Method Name :	setFacebookAccountText
    *
    * 	Description :	Updates the Account summary line to display the given text.
    *
    */
    public final void	setFacebookAccountText(String text)
    {
        facebookAddAccountValue.setText(text);
    }

    /*
 *  Method Name :	setFacebookAccountTitle
 *
 * 	Description :	Updates the Account title line to display the given text.
 *
 */
    public final void	setFacebookAccountTitle(String text)
    {
        facebookAddAccountTitle.setText(text);
    }

    /**
    *  Method Name :	setFacebookSyncEnabled
    *
    * 	Description :	Configures the Facebook Photo Sync Preference item to be enabled or disabled, and
    * 					sets a flag that is used to enable/disable Facebook photo syncing.
    *
     */
    public final void setFacebookSyncEnabled( boolean isEnabled )
    {
        // Sets the static activity-wide flag as well as the enabled state of the layout, title and
        // value of the sync-photos row.
        MainActivity.mIsFacebookEnabled = isEnabled;

        fbSyncPhotosLayout.setEnabled(isEnabled);
        fbSyncPhotosTitle.setEnabled(isEnabled);
        fbSyncPhotosValue.setEnabled(isEnabled);


    }

    public final void setTwitterSyncEnabled(boolean isEnabled)
    {
        // Only the maximum-photo row follows the Twitter sync switch. The account row itself stays
        // enabled.
        twMaximumLayout.setEnabled(isEnabled);
        twMaximumTitle.setEnabled(isEnabled);
        twMaximumValue.setEnabled(isEnabled);


    }



    /**
     * Private. Listener classes reach it through applyClockEnabled. It covers every clock and
     * weather row except the show/hide row that controls them.
     */
    private void setClockEnabled(boolean isEnabled)
    {
        clockSizeLayout.setEnabled(isEnabled);
        clockSizeTitle.setEnabled(isEnabled);
        clockSizeValue.setEnabled(isEnabled);
        clockColorLayout.setEnabled(isEnabled);
        clockColorValue.setEnabled(isEnabled);
        clock12_24Layout.setEnabled(isEnabled);
        clock12_24Title.setEnabled(isEnabled);
        clock12_24Value.setEnabled(isEnabled);
        clockDegreeTypeLayout.setEnabled(isEnabled);
        clockDegreeTypeTitle.setEnabled(isEnabled);
        clockDegreeTypeValue.setEnabled(isEnabled);
        clockLocationLayout.setEnabled(isEnabled);
        clockLocationTitle.setEnabled(isEnabled);
        clockLocationValue.setEnabled(isEnabled);


    }


    private void setPowerAutoLaunchEnabled(boolean isEnabled)
    {
        powerAutoLaunchLayout.setEnabled(isEnabled);
        powerAutoLaunchTitle.setEnabled(isEnabled);
        powerAutoLaunchValue.setEnabled(isEnabled);

        // When enabled, the face images are redrawn from the stored option (default "3"), because
        // the disabled branch replaced them with fixed disabled drawables.
        if(isEnabled)
        {
            String powerAutoLaunchOptionData = Utility.getPreferenceWithDefault(mainActivity, "pref_power_connected_option", "3");
            SettingsLabels.setFaceImages(faceDownIcon, faceUpIcon, faceAngleIcon, powerAutoLaunchOptionData);
        }
        else
        {
            faceDownIcon.setImageResource(R.drawable.facedown_disable);
            faceUpIcon.setImageResource(R.drawable.faceup_disable);
            faceAngleIcon.setImageResource(R.drawable.face_angle_disable);
        }
    }







    @Override
    public void onResume() {

        super.onResume();

        // Completes Twitter OAuth when the activity was opened through the callback URI. Only the
        // URI schemes are compared.
        Uri				callbackUri = getActivity().getIntent().getData();

        if ((callbackUri != null) && TwitterConstants.CALLBACK_URI.getScheme().equals(callbackUri.getScheme()))
        {
            // The intent data is cleared before authorization completes, so a later onResume with
            // the same intent does not try to authorize again.
            getActivity().getIntent().setData(null);

            this.twitterManager.completeAuthorization(callbackUri);
        }
    }

    /*
 *  Method Name :	animateLayoutHeight
 *
 * 	Description :	Collapses a visible layout, or shows a hidden one and expands it to the given height.
 *
 */


    final void animateLayoutHeight(LinearLayout layout, int height)
    {
        // A visible layout always collapses and a hidden one always expands, so calling this twice
        // on the same layout restores its original state.
        if (layout.getVisibility() == View.VISIBLE)
        {
            // Collapses toward 0 over the platform's medium animation time. The listener attached
            // to the animation receives this fragment and the layout.
            CollapseAnimation collapseAnimation = new CollapseAnimation(layout, 0);
            collapseAnimation.setDuration(mainActivity.getResources().getInteger(android.R.integer.config_mediumAnimTime));
            collapseAnimation.setAnimationListener(new HideLayoutAnimationListener(this, layout));
            layout.startAnimation(collapseAnimation);
        }
        else
        {
            // Visibility is set before the expansion starts so the growth is drawn. The layout
            // grows to the given height, for example the value refreshFacebookState captured
            // before toggling.
            layout.setVisibility(View.VISIBLE);

            ExpandAnimation expandAnimation = new ExpandAnimation(layout, height);
            expandAnimation.setDuration(mainActivity.getResources().getInteger(android.R.integer.config_mediumAnimTime));
            layout.startAnimation(expandAnimation);
        }
    }











    public final void refreshClockDisplay()
    {
        // Repeats the load-time logic of onCreateView for the clock display, so the activity can
        // resync the label and the dependent rows after the preference changes.
        String clockDisplayData = Utility.getPreferenceWithDefault(mainActivity, "pref_clock_display", "1");
        SettingsLabels.setClockDisplayLabel(clockShowHideValue, clockDisplayData);
        if(clockDisplayData.equals("1"))
        {
            setClockEnabled(true);
        }
        else
        {
            setClockEnabled(false);
        }
    }

    public final void refreshClockLocation()
    {
        // The null check covers a call that arrives before onCreateView has cached the location
        // view.
        if(clockLocationValue != null) {
            {
                SettingsLabels.setWeatherLocationLabel(mainActivity, clockLocationValue);
            }
        }
    }



    public final void requestStoragePermission()
    {

        // Runtime permission checks exist only from API 23 (M). On earlier versions permissions
        // are granted at install, so the file manager opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // When read permission is missing, the method only asks and returns without opening.
            // Request code 5 identifies this request in the activity's permission result callback.
            if(mainActivity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // check write
                ActivityCompat.requestPermissions(mainActivity, new String[]
                        {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, 5);
            }
            else
            {
                openFileManager();
            }
        }
        else
        {
            openFileManager();
        }

    }

    public final void openFileManager()
    {
        // Closes the file database adapter, if the service holder has one, before leaving for the
        // file manager screen.
        com.drarinor.socialframe.FileDatabaseAdapter db = mainActivity.getServiceHolder().getFileDatabaseAdapter();

        if( db != null )
        {
            db.close();
        }

        // Hides the side menus, stops the dismiss timer and closes the side frame before the file
        // manager activity starts.
        mainActivity.hideSideMenus(true);

        mainActivity.cancelDismissTimer();
        mainActivity.mSideMenu.closeSideFrame();

        Intent intent = new Intent( getActivity(), FileManagerThumbnailView.class );
        // Started from the activity rather than the fragment, so the result for request code 1 is
        // delivered to the activity's onActivityResult.
        getActivity().startActivityForResult(intent, 1);
    }

    /**
     * Package-level static bridge, so listener classes in this package can call the private clock
     * enabling method.
     */
    static void applyClockEnabled(SideFragmentSettings settings, boolean isEnabled)
    {
        settings.setClockEnabled(isEnabled);
    }

    /**
     * Same kind of bridge for the private power auto-launch enabling method.
     */
    static void applyPowerAutoLaunchEnabled(SideFragmentSettings settings, boolean isEnabled)
    {
        settings.setPowerAutoLaunchEnabled(isEnabled);
    }

    // Shows a single choice picker; the stored value is 1-based, the list position 0-based.
    static void showSingleChoiceDialog(SideFragmentSettings settings, int itemsResId, String currentValue, int titleResId,
                                       int optionType, String prefKey, TextView valueView)
    {
        // A value that fails to parse leaves 0, so the checked position becomes -1 and no item is
        // preselected. For example, "3" checks the third item, at position 2.
        int selectedValue = 0;
        try {
            selectedValue = Integer.parseInt(currentValue);
        } catch (Exception e) {
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(settings.mainActivity);
        // A tap on an item goes to OptionChoiceListener with the preference key, option type and
        // value view. The single positive button uses the platform cancel label.
        builder.setTitle(titleResId).setSingleChoiceItems(itemsResId, selectedValue - 1, new OptionChoiceListener(settings, prefKey, optionType, valueView))
                .setPositiveButton(android.R.string.cancel, new DismissDialogButtonListener(settings));
        Dialog dialog = builder.create();
        dialog.setOnShowListener(new HeavyGrayDialogShowListener(settings));
        // The no-title feature is requested before show. The window background is transparent so
        // the dialog layout's own background shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    static void setLatestFilterEnabled(SideFragmentSettings settings, boolean isEnabled)
    {
        // The checkbox is set first. "pref_photo_all_new" is then written as "1" or "0", and the
        // slideshow restarts in both cases before the duration row is enabled or disabled to
        // match.
        settings.photoFilterLatestCheck.setChecked(isEnabled);
        if (isEnabled)
        {
            Utility.setPreference(settings.mainActivity, "pref_photo_all_new", "1");
            settings.mainActivity.restartSlideshow();
            settings.photoFilterLatestDurationLayout.setEnabled(true);
            settings.photoFilterLatestDurationValue.setEnabled(true);
            settings.photoFilterLatestDurationTitle.setEnabled(true);
        }
        else
        {
            Utility.setPreference(settings.mainActivity, "pref_photo_all_new", "0");
            settings.mainActivity.restartSlideshow();
            settings.photoFilterLatestDurationLayout.setEnabled(false);
            settings.photoFilterLatestDurationValue.setEnabled(false);
            settings.photoFilterLatestDurationTitle.setEnabled(false);
        }
    }

    static void showTwitterRemoveAccountDialog(SideFragmentSettings settings)
    {
        // Yes goes to ConfirmActionListener and no to NoOpDialogListener. Both listeners receive
        // the fragment, and the show listener is attached before the dialog is displayed.
        AlertDialog dialog = new AlertDialog.Builder(settings.getActivity()).setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(settings.getText(R.string.dialog_title_tw_remove_account))
                .setMessage(R.string.dialog_summary_tw_remove_account)
                .setPositiveButton(android.R.string.yes, new ConfirmActionListener(settings))
                .setNegativeButton(android.R.string.no, new NoOpDialogListener(settings)).create();
        dialog.setOnShowListener(new PopupShowBackgroundListener(settings));
        dialog.show();
    }

    static void authorizeTwitter(SideFragmentSettings settings)
    {
        // Delegates to the account manager created in onCreateView, so it relies on the view
        // having been built first.
        settings.twitterManager.verifyCredentials();
    }

    static void showClockColorDialog(SideFragmentSettings settings)
    {
        // A plain dialog with the Holo minimum-width dialog theme and a transparent window. Its
        // content comes from the clock color layout, and the close text dismisses it through
        // CloseDialogListener.
        Dialog dialog = new Dialog(settings.mainActivity, android.R.style.Theme_Holo_Dialog_MinWidth);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_clock_color);
        dialog.setCancelable(true);

        // Colors are stored as long preferences. The int cast keeps the low 32 bits, which become
        // the ARGB color painted on each swatch. Both defaults are negative longs that already fit
        // in an int.
        int hourColor = (int) Utility.getLongPreferenceWithDefault(settings.mainActivity, "pref_clock_color_hour", -1714824984L);
        int minuteColor = (int) Utility.getLongPreferenceWithDefault(settings.mainActivity, "pref_clock_color_min", -1720456344L);

        ImageView hourColorView = (ImageView) dialog.findViewById(R.id.clockHourColor);
        ImageView minuteColorView = (ImageView) dialog.findViewById(R.id.clockMinColor);
        hourColorView.setBackgroundColor(hourColor);
        minuteColorView.setBackgroundColor(minuteColor);

        ((LinearLayout) dialog.findViewById(R.id.defaultColorLL))
                .setOnClickListener(new ResetClockColorsListener(settings, dialog));
        ((LinearLayout) dialog.findViewById(R.id.hourColorLL))
                .setOnClickListener(new HourColorPickerListener(settings, dialog));
        ((LinearLayout) dialog.findViewById(R.id.minColorLL))
                .setOnClickListener(new MinColorPickerListener(settings, dialog));
        ((TextView) dialog.findViewById(R.id.dialog_close))
                .setOnClickListener(new CloseDialogListener(settings, dialog));
        dialog.show();
    }

    // Applies a changed option to the running slideshow.
    static void applyPreferenceChange(SideFragmentSettings settings, int optionType, String value)
    {
        // Option types are the same numbers used by updatePreferenceText. Only 1, 2, 3, 16 and 17
        // affect the running slideshow, and type 1 reapplies the scale type from what is now
        // stored.
        switch (optionType)
        {
            case 1:
                settings.mainActivity.mPhotoController.applyScaleType();
                return;
            case 2:
                // A non-numeric value leaves the controller's current animation type unchanged.
                // The transition case below does the same for the transition type.
                try {
                    settings.mainActivity.mPhotoController.animationType = Integer.parseInt(value);
                } catch (Exception e) {
                }
                return;
            case 3:
                try {
                    settings.mainActivity.mPhotoController.transitionType = Integer.parseInt(value);
                } catch (Exception e) {
                }
                return;
            // The latest-duration choice (16) and the photo-order choice (17) both reset the photo
            // index and then restart the slideshow.
            case 16:
                settings.mainActivity.resetPhotoIndex();
                settings.mainActivity.restartSlideshow();
                return;
            case 17:
                settings.mainActivity.resetPhotoIndex();
                settings.mainActivity.restartSlideshow();
                return;
            default:
                return;
        }
    }

    // Updates the summary text of a changed option.
    static void updatePreferenceText(SideFragmentSettings settings, int optionType, TextView valueView, String value)
    {
        // Maps an option type to the SettingsLabels call that relabels the row's value view. Types
        // 9, 14 and unknown numbers change nothing.
        switch (optionType)
        {
            case 1:
                SettingsLabels.setPhotoPositionLabel(valueView, value);
                return;
            case 2:
                SettingsLabels.setAnimationTypeLabel(valueView, value);
                return;
            case 3:
                SettingsLabels.setTransitionLabel(valueView, value);
                return;
            case 4:
                SettingsLabels.setAnimationDuration(settings.mainActivity, valueView, value);
                return;
            case 5:
                SettingsLabels.setSyncPhotoLabel(valueView, value);
                return;
            case 6:
                // A new clock size is shown in the label and also applied to the activity's clock.
                SettingsLabels.setClockSizeLabel(valueView, value);
                SettingsLabels.setClockSize(settings.mainActivity, value);
                return;
            case 7:
                SettingsLabels.setClockHourTypeLabel(valueView, value);
                return;
            case 8:
                SettingsLabels.setWeatherUnitLabel(valueView, value);
                // Refreshes the weather with true after the unit text changes.
                settings.mainActivity.getServiceHolder().getWeatherController().updateWeather(true);
                return;
            case 9:
                return;
            case 10:
                // Also redraws the face icons through the fragment's cached fields, not just the
                // value view.
                SettingsLabels.setPowerConnectedOption(valueView, settings.faceDownIcon, settings.faceUpIcon, settings.faceAngleIcon, value);
                return;
            case 11:
                SettingsLabels.setSleepOptionLabel(settings.mainActivity, valueView, value);
                return;
            case 12:
                // The activity is passed here, unlike the null passed for the same call at load in
                // onCreateView.
                SettingsLabels.setFbSyncCycleAndRefresh(settings.mainActivity, valueView, value);
                return;
            case 13:
                SettingsLabels.setContentSyncCycleAndUpdate(settings.mainActivity, valueView, value);
                return;
            case 15:
                SettingsLabels.setSyncPhotoCountLabel(valueView, value);
                return;
            case 16:
                SettingsLabels.setLatestDurationLabel(valueView, value);
                return;
            case 17:
                SettingsLabels.setPhotoOrderLabel(valueView, value);
                // break instead of return, with the same effect because nothing follows the
                // switch.
                break;
            default:
                break;
        }
    }

}
