/*
 * Each service is built lazily on the first call to its getter. That same instance is returned
 * until closeAll() drops them all, and the next getter call then builds a fresh one. All getters
 * and closeAll share the holder's lock, so creation and teardown never interleave between threads.
 * Every service is built from the one activity handed to the constructor. readPrivateFile is a
 * separate static helper that needs no holder.
 */
package androidx.appcompat;

import android.app.Activity;

import com.drarinor.socialframe.ClockController;
import com.drarinor.socialframe.FileDatabaseAdapter;
import com.drarinor.socialframe.ImageActions;
import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.Twitter.TimelineAdapter;
import com.drarinor.socialframe.Weather.WeatherController;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * The app's service holder: creates on first use, and then hands out, the one file database
 * adapter, weather controller, clock controller, Twitter timeline adapter and image actions of
 * the activity. Callers open and close the adapters themselves; closeAll() closes and drops them all.
 */
public class ServiceHolder {

  private final MainActivity mActivity;
  private FileDatabaseAdapter mFileDatabaseAdapter;
  private WeatherController mWeatherController;
  private ClockController mClockController;
  private TimelineAdapter mTimelineAdapter;
  private ImageActions mImageActions;

  public ServiceHolder(MainActivity activity) {
    mActivity = activity;
  }

  /**
   * The null check and the creation both run under the lock, so two threads asking at once still
   * get the same adapter.
   */
  public synchronized FileDatabaseAdapter getFileDatabaseAdapter() {
    if(mFileDatabaseAdapter == null)
      mFileDatabaseAdapter = new FileDatabaseAdapter(mActivity);
    return mFileDatabaseAdapter;
  }

  /**
   * The controller looks up the clock and weather views, so it is first asked for only after
   * setContentView.
   */
  public synchronized WeatherController getWeatherController() {
    if(mWeatherController == null)
      mWeatherController = new WeatherController(mActivity);
    return mWeatherController;
  }

  public synchronized ClockController getClockController() {
    if(mClockController == null)
      mClockController = new ClockController(mActivity);
    return mClockController;
  }

  public synchronized TimelineAdapter getTimelineAdapter() {
    if(mTimelineAdapter == null)
      mTimelineAdapter = new TimelineAdapter(mActivity);
    return mTimelineAdapter;
  }

  public synchronized ImageActions getPhotoController() {
    if(mImageActions == null)
      mImageActions = new ImageActions(mActivity);
    return mImageActions;
  }

  /**
   * Closes the adapters and drops everything held, so the next request creates them anew.
   */
  public synchronized void closeAll() {
    if(mTimelineAdapter != null)
      mTimelineAdapter.close();
    if(mFileDatabaseAdapter != null)
      mFileDatabaseAdapter.close();
    mTimelineAdapter = null;
    mFileDatabaseAdapter = null;
    mWeatherController = null;
    mClockController = null;
    mImageActions = null;
  }

  /**
   * Reads the named file of the app's private files, such as the Facebook friends' names file.
   * Returns its text with one "\n" after each line, or null when it is missing or unreadable.
   */
  public static String readPrivateFile(Activity activity, String fileName) {
    // Checking first lets a missing file return null without opening a stream.
    File file = activity.getFileStreamPath(fileName);
    if(!file.exists())
      return null;
    BufferedReader reader = null;
    try
    {
      reader = new BufferedReader(new InputStreamReader(activity.openFileInput(fileName)));
      StringBuilder text = new StringBuilder();
      String line;
      // Lines are read with the platform default charset, and each gets a newline even when the
      // file did not end with one: the two lines a and b come back as a, newline, b, newline, and
      // an empty file gives a zero-length string.
      while((line = reader.readLine()) != null)
      {
        text.append(line).append('\n');
      }
      return text.toString();
    }
    catch(Exception e)
    {
      return null;
    }
    finally
    {
      // A failure while closing is ignored, so the text already built is still returned.
      if(reader != null)
      {
        try
        {
          reader.close();
        }
        catch(Exception e)
        {}
      }
    }
  }
}
