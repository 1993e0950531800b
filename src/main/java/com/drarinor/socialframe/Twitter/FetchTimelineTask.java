/*
 * Refreshes the local tweet cache. In the background it downloads the home timeline and the
 * mentions newer than the last ids it saw, merges them newest first into the TimelineAdapter
 * database under TW_Lock, trims the database and reloads the fragment's list. On the UI thread it
 * then updates the unread counter, toggles the connect prompt and stops the refresh indicators.
 * onPreExecute reads the saved ids from preferences, and storeTimelines advances and saves them
 * after writing. The static mbGetFullTimeLine flag drops the since_id filter and is passed to
 * addOrUpdate; onPostExecute clears it so the next run is incremental again.
 */
package com.drarinor.socialframe.Twitter;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.drarinor.socialframe.Utility;
import com.drarinor.socialframe.menu.SideFrameMenu;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

final class FetchTimelineTask extends AsyncTask {

    /**
     * Highest stored ids from earlier runs, loaded in onPreExecute. A value of 0 means none, so no
     * since_id is sent.
     */
    private long lastTimelineId = 0;
    private long lastMentionId = 0;
    private SideFragmentTw sideFragment;

    public FetchTimelineTask(
            SideFragmentTw sideFragment
    ) {
        super();
        this.sideFragment = sideFragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchAll();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean bFetched = (Boolean) result;
        TwitterAccount.mbGetFullTimeLine = false;

        // Update the new unread message counter
        try {
            if ((sideFragment != null) && (sideFragment.getMainActivity() != null)) {
                sideFragment.getMainActivity().setTwitterUnreadCount(SideFrameMenu.MENU_ITEM_TW, SideFragmentTw.unreadCount);
            }
        }
        catch (Exception ec) {
            Log.e("TwttierManager", "getTimeline:updateNewTwCounter(): " + ec.toString());
        }

        // Add Text view based on the result[true, false]
        try {
            // FALSE comes from a missing fragment, an account that is not valid or an exception in
            // fetchAll, and it brings back the not-registered text and connect layout. TRUE hides
            // them.
            if (!bFetched) {

                sideFragment.notRegisteredText.setVisibility(View.VISIBLE);
                sideFragment.connectLayout.setVisibility(View.VISIBLE);

            } else {
                sideFragment.notRegisteredText.setVisibility(View.GONE);
                sideFragment.connectLayout.setVisibility(View.GONE);
            }
        }
        catch (Exception ez) {
            Log.e("TwttierManager", "getTimeline:onPostExecute add txView: " + ez.toString());
        }

        try 
        {
        	if (sideFragment != null) {
        		sideFragment.progressBar.setVisibility(View.GONE);
                sideFragment.listView.onRefreshComplete();
                sideFragment.swipeRefresh.setRefreshing(false);
                // Dropped so the finished task no longer holds the fragment. onPostExecute is the
                // last callback, so nothing reads the field after this.
                sideFragment = null;
            }
        }
        catch (Exception ecp) {
            Log.e("TwttierManager", "getTimeline:onPostExecute error: " + ecp.toString());
        }
    }

    // Fetch any new timeline and mention data from network
    private JSONArray fetchJson(String strUrl, long sinceId) {
        JSONArray json = null;
        try {
            Uri.Builder builder = Uri.parse(strUrl).buildUpon();
            // Example: sinceId 100 adds since_id=100 so only newer tweets come back, while sinceId
            // 0 or a full-timeline request asks for the whole timeline up to count.
            if (sinceId != 0 && !TwitterAccount.mbGetFullTimeLine)
                builder.appendQueryParameter("since_id", String.valueOf(sinceId));
            
            // A max count of 0 leaves count out of the query. The same value also caps the merge
            // loop in storeTimelines.
            if (TwitterConstants.getMaxCount() != 0)
                builder.appendQueryParameter("count", String.valueOf(TwitterConstants.getMaxCount()));
            
            builder.appendQueryParameter("include_entities", "true");
            
            URL url = new URL(builder.build().toString());
            HttpURLConnection request = (HttpURLConnection) url.openConnection();

            // Signing adds the OAuth Authorization header, which has to happen before
            // getResponseCode opens the connection.
            TwitterAccount.createConsumer(sideFragment.getMainActivity()).sign(request);

            // Fetch timeline
            if (request.getResponseCode() == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(request.getInputStream()));
                StringBuffer buffer = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }
                String result = buffer.toString();
                if (result != null && !result.equals(""))
                    json = new JSONArray(result);
            }
        }
        catch (Exception e) {
            Log.e("SocialFrameTwitter", "Get timeline failed: " + e.getMessage());
        }
        return json;
    }

    // Store new timeline data into database
    private void storeTimelines(JSONArray jsonTimeline, JSONArray jsonMention) {
        // The running maxima start at the saved ids, so only ids above them are persisted later.
        long mxTimelineId = lastTimelineId;
        long mxMentionId = lastMentionId;
        if (jsonTimeline == null && jsonMention == null)
            return;

        // TW_Lock keeps this open, write and close sequence from interleaving with the trim in
        // purgeDatabase or with other holders of the lock.
        synchronized (TwitterConstants.TW_Lock) {
            TimelineAdapter tmdb = sideFragment.getMainActivity().getServiceHolder().getTimelineAdapter();

            tmdb.open();

            try {
                Long timelineTime = new Long(0);
                Long mentionTime = new Long(0);
                JSONObject timelineTweet = null;
                JSONObject mentionTweet = null;
                int nTimelineCursor = 0;
                int nMentionCursor = 0;
                // Each pass stores one tweet from whichever source is newer. Because of this, at
                // most getMaxCount tweets are stored in total even when both arrays are full, and
                // a max count of 0 stores nothing.
                for (int n = 0; (n < TwitterConstants.getMaxCount()); n++) {
                    try {
                        // Get an object from entire timeline data source
                        timelineTime = Long.valueOf(0);
                        if (jsonTimeline != null && nTimelineCursor < jsonTimeline.length()) {
                            timelineTweet = jsonTimeline.getJSONObject(nTimelineCursor);
                            String timelineCreatedAt = timelineTweet.getString("created_at");
                            try {
                                // A created_at that Date.parse rejects also counts as 0, so that
                                // tweet ranks like an exhausted source.
                                timelineTime = new Long(Date.parse(timelineCreatedAt));
                            } catch (Exception ep) {
                                timelineTime = Long.valueOf(0);
                            }
                        }

                        // Get an object from entire mentions data source
                        mentionTime = Long.valueOf(0);
                        if (jsonMention != null && nMentionCursor < jsonMention.length()) {
                            mentionTweet = jsonMention.getJSONObject(nMentionCursor);
                            String mentionCreatedAt = mentionTweet.getString("created_at");
                            try {
                                mentionTime = new Long(Date.parse(mentionCreatedAt));
                            } catch (Exception ep) {
                                mentionTime = Long.valueOf(0);
                            }
                        }

                        // Break off if both data source is null
                        if (timelineTime.equals(Long.valueOf(0)) && mentionTime.equals(Long.valueOf(0)))
                            break;

                        // Select whose value is newer, the first timeline or mention
                        if (timelineTime.compareTo(mentionTime) >= 0) {
                            // Ties go to the timeline. Example: a timeline head at 1000 ms and a
                            // mention head at 900 ms store the timeline tweet and advance only its
                            // cursor, and the next pass compares the next timeline tweet against
                            // the same mention. The cursor moves before the store, so a tweet
                            // whose store throws is skipped, not retried.
                            nTimelineCursor = nTimelineCursor + 1;
                            long id = timelineTweet.getLong("id");
                            boolean bStored = tmdb.addOrUpdate(timelineTweet, TwitterAccount.mbGetFullTimeLine);
                            // On the timeline side, a failed store on a closed adapter ends the
                            // merge. Any other failed store only skips the id update.
                            if ((!bStored) && (tmdb.isClosed()))
                                break;

                            if (bStored && id > mxTimelineId)
                                mxTimelineId = id;
                        } else {
                            nMentionCursor = nMentionCursor + 1;
                            long id = mentionTweet.getLong("id");
                            boolean bStored = tmdb.addOrUpdate(mentionTweet, TwitterAccount.mbGetFullTimeLine);

                            if (bStored && id > mxMentionId)
                                mxMentionId = id;
                        }
                    }
                    catch (Exception e) {
                        Log.e("SocialFrameTwitter", "addOrUpdate timeline failed: " + e.getMessage());
                    }
                }
            } catch (Exception et) {
                Log.e("SocialFrameTwitter", "addOrUpdate timeline failed2: " + et.getMessage());
            }
            finally {

                try {
                    // The adapter is closed before the ids are saved, and each id is written only
                    // when it grew. Example: saved 100 and stored ids 103 and 105 give 105 as the
                    // new timeline_id.
                    tmdb.close();

                    // Save the newest ids
                    if (mxTimelineId > lastTimelineId) {
                        lastTimelineId = mxTimelineId;
                        Utility.setLongPreference(sideFragment.getMainActivity(), "timeline_id", lastTimelineId);
                    }

                    if (mxMentionId > lastMentionId) {
                        lastMentionId = mxMentionId;
                        Utility.setLongPreference(sideFragment.getMainActivity(), "timeline_mention_id", lastMentionId);
                    }
                }
                catch (Exception ef) {
                    Log.e("SocialFrameTwitter", "addOrUpdate(finally) timeline failed: " + ef.getMessage());
                }
            }
        }
    }

    // Purge our local cache db to save disk space
    private void purgeDatabase() {
    	try {
            TimelineAdapter tmdb = sideFragment.getMainActivity().getServiceHolder().getTimelineAdapter();

    	    synchronized (TwitterConstants.TW_Lock) {
    	        tmdb.open();
    	        try {
    	            // The trim runs under TW_Lock between open and close, and close sits in
    	            // finally so that a failed trim still closes the adapter.
    	            tmdb.trimToLimit();
                } catch(Exception edb) {
                    Log.e("_DB", "*** cleanDB() failed!!! **** " + edb.toString());
                      	            
    	        } finally {
                  	            tmdb.close();
                  	        }
    	    }
    	}
    	catch(Exception e) {
    	    Log.e("_DB", "*** cleanDB():" + e.toString());
    	}
    }

    @Override
    protected final void onPreExecute() {
        // Runs on the UI thread before doInBackground, so both ids are set before any fetch uses
        // them.
        lastTimelineId = Utility.getLongPreferenceWithDefault(sideFragment.getMainActivity(), "timeline_id", 0);
        lastMentionId = Utility.getLongPreferenceWithDefault(sideFragment.getMainActivity(), "timeline_mention_id", 0);
    }

    // Fetches the Twitter timeline and stores it in the db
    private Boolean fetchAll() {
        try {
            // Proceeds only with a fragment and a valid account; otherwise it falls through to
            // FALSE.
            if (!((sideFragment == null) || !TwitterAccount.isAccountValid(sideFragment.getMainActivity()))) {
            	
                // Twitter timeline
                JSONArray jsonTimeline = fetchJson("https://api.twitter.com/1.1/statuses/home_timeline.json", lastTimelineId);
                // Twitter mentions
                JSONArray jsonMention = fetchJson("https://api.twitter.com/1.1/statuses/mentions_timeline.json", lastMentionId);

                // Store data into database
                TimelineAdapter tmdb = sideFragment.getMainActivity().getServiceHolder().getTimelineAdapter();

                if (tmdb != null) {
                    tmdb.newTimelineIds = new ArrayList<>();
                    storeTimelines(jsonTimeline, jsonMention);
                    // The trim follows the store so that newly written tweets count toward the
                    // limit, and the list reload comes last so it reads the trimmed table.
                    purgeDatabase();
                    
                    if(sideFragment!=null)
                    	sideFragment.loadTweetsFromDB(false);
                }
                // TRUE here only means the account was usable. It is returned even when both
                // fetches gave null or no adapter was available.
                return Boolean.TRUE;
            }
        } catch (Exception e) {
            return Boolean.FALSE;
        }
        return Boolean.FALSE;
    }
}
