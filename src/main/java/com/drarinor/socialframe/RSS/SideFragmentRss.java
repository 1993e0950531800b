/*
 * Runs an RSS reader side panel. It keeps a list of feed channels grouped into categories, saved
 * as the private file rsslist.rss, and shows the articles of the chosen feed as a list and as
 * article pages. downloadFeed copies a feed into <id>.xml in the app's files directory, and
 * parseFeedFile then reads that file twice: a SAX handler fills cachedEntries through
 * addCachedEntry, and ROME fills parsedEntries. mergeAndDisplay joins the two results into items.
 * Fetches are run one at a time by the synchronized queue methods around the downloading flag, and
 * parseCancelled lets refreshRSS(true) abandon a parse or merge in progress. The listener, thread
 * and runnable classes receive this fragment and call back into its package-private members.
 */
package com.drarinor.socialframe.RSS;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.drarinor.socialframe.AppConstants;
import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;
import com.sun.syndication.feed.synd.SyndContent;
import com.sun.syndication.feed.synd.SyndContentImpl;
import com.sun.syndication.feed.synd.SyndEntry;
import com.sun.syndication.feed.synd.SyndFeed;
import com.sun.syndication.io.SyndFeedInput;
import com.sun.syndication.io.XmlReader;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

@SuppressWarnings("deprecation")
public class SideFragmentRss extends Fragment
{
	ViewFlipper viewFlipper;
	ProgressBar progressBar;
	MainActivity mainActivity;
	public static final String HTML_REGEX = "<.*>";
	/**
	 * Captures the src value of an img tag, quoted with single or double quotes; the lazy .*?
	 * stops each match at the first src of its tag. Example: <img alt=x src='a.jpg'> gives a.jpg.
	 */
	private static Pattern imagePattern = Pattern.compile("<img.*?src=\\s*['\"]([^'\"]+)['\"][^>]*>");
	WebView detailWebView;
	int openedGroupIndex = 0;
	int openedChildIndex = 0;
	/**
	 * Entries built by ROME in readSyndEntries for the last parsed file. parseFeedFile resets it
	 * to null before each parse.
	 */
	private RssArticle[] parsedEntries = null;
	/**
	 * Entries collected through addCachedEntry. parseFeedFile replaces it with a new empty list
	 * before every SAX parse.
	 */
	private List<RssArticle> cachedEntries = null;
	/**
	 * Set when onCreateView built rsslist.rss from the preference string; addDefaultChannels then
	 * does nothing for the rest of this instance.
	 */
	private boolean migratedFromPrefs = false;
	private final String subscriptionListKey = "rss_subscription_list";
	private ExpandableListView expandableListView;
	ImageButton previousButton, nextButton;
	ImageButton closeButton, resizeButton, themeButton;
	/**
	 * categoryNames and channelsByCategory are parallel lists: index i of one is the category
	 * whose channels sit at index i of the other. loadChannels and addChannel always add to both
	 * together.
	 */
	protected ArrayList<String> categoryNames = null;
	protected ArrayList<ArrayList<RssFeedItem>> channelsByCategory = null;
	/**
	 * Articles shown in detailListView and the pager; selectedItemIndex and the pager page ids are
	 * indexes into it.
	 */
	List<RssArticle> items;
	RssArticleAdapter itemAdapter;
	ListView detailListView;
	RssGroupAdapter channelAdapter;
	LinearLayout otherSideLayout;
	RssPagerAdapter pagerAdapter;
	ViewPager itemPager;
	int selectedItemIndex;
	/**
	 * Pixel size derived from 90 dp in onCreateView.
	 */
	int itemImageSize;
	Comparator<Object> itemComparator = new RssItemDateComparator(this);
	/**
	 * Checked at the start of parseFeedFile and between entries in mergeAndDisplay; queueDownload
	 * clears it and refreshRSS sets it.
	 */
	boolean parseCancelled = false;
	/**
	 * downloadQueue holds background refreshes that startNextDownload starts one by one;
	 * waitingQueue holds fetches requested while another is running. The shown methods touch both
	 * only inside synchronized methods.
	 */
	volatile List<RssFeedMeta> downloadQueue, waitingQueue;
	/**
	 * True while a fetch started by queueDownload or startNextWaiting is in progress; only
	 * startNextWaiting clears it, when waitingQueue is empty.
	 */
	boolean downloading = false;

	public SideFragmentRss() { }

	@Override
	public void onAttach(Activity activity)
	{
        // The host is kept as mainActivity, which every other member uses for files, resources and
        // runOnUiThread.
        if (activity instanceof MainActivity)
        	mainActivity = (MainActivity) activity;

        super.onAttach(activity);

        // Registers this fragment on the activity, so the activity can reach the fragment.
        mainActivity.mRssFragment = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Besides wiring the toolbar buttons, this fills the channel lists before the adapters are
		// created: from rsslist.rss when that file can be opened, otherwise from the old
		// preference string.
		View view = inflater.inflate(R.layout.listview_rss, container, false);

		progressBar = (ProgressBar) view.findViewById(R.id.progressBar_rss);

		progressBar.setVisibility(View.GONE);

		((ImageButton) view.findViewById(R.id.btn_add_rss)).setOnClickListener(new RssButtonClickListener(this));

		((ImageButton) view.findViewById(R.id.btn_home_rss)).setOnClickListener(new RssReloadClickListener(this));

		((ImageButton) view.findViewById(R.id.btn_refresh_rss)).setOnClickListener(new RefreshClickListener(this));

        ((ImageButton) view.findViewById(R.id.btn_import_rss)).setOnClickListener(new ImportFeedClickListener(this));

        ((ImageButton) view.findViewById(R.id.btn_export_rss)).setOnClickListener(new RssExportClickListener(this));

        viewFlipper = (ViewFlipper) view.findViewById(R.id.flipper);
		expandableListView = (ExpandableListView) view.findViewById(R.id.expandableListView);
		detailListView = (ListView) view.findViewById(R.id.listview_detail);
		detailListView.setOnItemClickListener(new RssItemClickListener(this));

		// Both lists start empty and are filled by exactly one of the two branches below.
		categoryNames = new ArrayList<String>();
		channelsByCategory = new ArrayList<ArrayList<RssFeedItem>>();

		// New flow: check for rsslist.rss file
		FileInputStream fileInputStream = null;

		try
		{
			// The stream only tests whether the file exists. A missing file throws and leaves the
			// stream null, which selects the migration branch.
			fileInputStream = mainActivity.openFileInput("rsslist.rss");
		}
		catch (Exception e1) { }

		// Old flow: create rsslist.rss file from prefs
		if (fileInputStream == null)
		{
			// The older format is one preference string: url##title##id##iconUrl records separated
			// by ';;'. All of its records go into a single category named Others.
			migratedFromPrefs = true;
			RssDefaultFeeds.initDefaultFeeds(this);

			// get all rss subscription list data
			String subscriptionList = Utility.getPreferenceWithDefault(mainActivity, subscriptionListKey, "");
			String subscriptions[] = Utility.splitString(subscriptionList, ";;");

			// parse the rss list into RssFeedItem class
			ArrayList<RssFeedItem> curCategoryList = null;
			boolean foundSubscriptions = false;
			for (int i=0; i<subscriptions.length; i++)
			{
				// avoid empty string element
				if (!subscriptions[i].equals(""))
				{
					// split and store the items
					String parsedList[] = Utility.splitString(subscriptions[i], "##");
					// Records without exactly four fields are logged and dropped.
					if (parsedList.length != 4)
						Log.e("RSS", "refreshList(): parsedList is not size 4");
					else
					{
						String url = parsedList[0];
						String title = parsedList[1];

						// An empty title becomes 'RSS n', where n is the record's 1-based position
						// in the preference list, skipped records included; for example, the third
						// record gives 'RSS 3'.
						if (title.equals(""))
							title = "RSS " + (i + 1);

						String id = parsedList[2];
						String iconUrl = parsedList[3];
						
						RssFeedItem newListitem = new RssFeedItem();
						newListitem.feedId = id;
						newListitem.title = title;
						newListitem.feedUrl = url;
						newListitem.iconUrl = iconUrl;
						
						// The Others category is created only when the first valid record appears,
						// so an empty preference string produces no category at all.
						if (!foundSubscriptions)
						{
							categoryNames.add("Others");
							curCategoryList = new ArrayList<RssFeedItem>();
							channelsByCategory.add(curCategoryList);
							foundSubscriptions = true;
						}
						
						curCategoryList.add(newListitem);
					}
				}
			}
			
		    // The preference is emptied and the lists are written to rsslist.rss, so the next
		    // start takes the file branch and the migration runs once.
		    Utility.setPreference(mainActivity, subscriptionListKey, "");
		    
		    saveChannels(null);
		}
		else
			loadChannels(null);

		channelAdapter = new RssGroupAdapter(this);
		expandableListView.setAdapter(channelAdapter);
		expandableListView.setOnChildClickListener(new RssChildClickListener(this));
		expandableListView.setOnItemLongClickListener(new RssItemLongClickListener(this));

		items = new ArrayList<RssArticle>();

		itemAdapter = new RssArticleAdapter(this);

		itemAdapter.notifyDataSetChanged();

		detailListView.setAdapter(itemAdapter);

		pagerAdapter = new RssPagerAdapter(this);

	    try
	    {
	        // For example, at display density 2.0 this gives 180. If the resources are
	        // unavailable, the value falls back to 90 raw pixels.
	        itemImageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
	    }
	    catch (Exception e) { itemImageSize = 90; }
		
		return view;
	}

	// Returns the first name "rsslist", "rsslist(1)", ... without an existing .rss file
	static String findFreeFileName()
	{
		try 
		{
		    final String prefix = "rsslist";
		    final String suffix = ".rss";
		    String fileName = prefix;
		    File root = new File(AppConstants.PATH_SOCIAL_FRAME + prefix + suffix);
		    
		    // Example: if rsslist.rss and rsslist(1).rss exist, the loop ends at n=2 and returns
		    // rsslist(2), without the .rss suffix.
		    for (int n=1; root.exists() && n < 1000; n++)
		    {
		        fileName = prefix + "(" + n + ")";
		        root = new File(AppConstants.PATH_SOCIAL_FRAME + fileName + suffix);
		    }
		    
		    return fileName;
		} 
		catch (Exception e) 
		{
			// Any failure while probing the directory gives null.
			return null;
		}
	}
	
	/**
	 * Every call starts its own RssAddThread with the URL, the feed id and the chosen category.
	 */
	void startAddRss(String url, String id, int categoryIndex, String categoryText)
	{
	    RssAddThread addThread = new RssAddThread(this, "addRSS", url, id, categoryIndex, categoryText);
	    addThread.start();	
	}

	/**
	 * Starts one RssFetchThread. In this class it is called from queueDownload and
	 * startNextWaiting, which together keep at most one of these fetches running.
	 */
	void startRetrieve(String feedUrl, String feedId, String title)
	{
	    RssFetchThread fetchThread = new RssFetchThread(this, "retriveRSS", feedId, feedUrl, title);
	    fetchThread.start();	
	}

	/**
	 * Starts the fetch at once when none is running; otherwise it appends the request to
	 * waitingQueue, which startNextWaiting serves in order. Every request also clears
	 * parseCancelled, so a parse that follows is not skipped.
	 */
	final synchronized void queueDownload(String feedUrl, String feedId, String title)
	{
		parseCancelled = false;

		if (!downloading)
		{
			downloading = true;
			
			startRetrieve(feedUrl, feedId, title);			
		}
		else
		{
			RssFeedMeta elem = new RssFeedMeta();
			elem.feedId = feedId;
			elem.feedUrl = feedUrl;
			elem.title = title;
			
			waitingQueue.add(elem);
		}

		try 
		{
			// Any failure of the logging call is swallowed, so it cannot affect the fetch that was
			// already started or queued.
			mainActivity.logSelectContent("rss_view", title + "__" + feedUrl);
		}
		catch (Exception e) { }
	}
	
	// true cancels the parsing still running for the article list; the channel list is redrawn
	final void refreshRSS(boolean cancel)
	{
		parseCancelled = cancel;

		channelAdapter.notifyDataSetChanged();
	}

	/**
	 * Frees the fetch slot. It hands the slot to the oldest waiting request; with none left, it
	 * clears downloading and starts one background download from downloadQueue.
	 */
	final synchronized void startNextWaiting()
	{
		if (waitingQueue.size() != 0)
		{
			RssFeedMeta elem = waitingQueue.remove(0);
			
			startRetrieve(elem.feedUrl, elem.feedId, elem.title);			
		}
		else
		{
			downloading = false;

			startNextDownload();
		}
	}

	/**
	 * Only queues the request; nothing starts until startNextDownload runs, directly or through
	 * startNextWaiting.
	 */
	synchronized void enqueueDownload(String feedUrl, String feedId, String title, boolean parseAfterDownload)
	{
		RssFeedMeta elem = new RssFeedMeta();
		elem.feedId = feedId;
		elem.feedUrl = feedUrl;
		elem.title = title;
		elem.parseAfterDownload = parseAfterDownload;
		
		downloadQueue.add(elem);
	}
	
	/**
	 * Takes the oldest queued refresh and starts one RssRefreshThread for it; an empty queue makes
	 * this a no-op.
	 */
	final synchronized void startNextDownload()
	{
		if (downloadQueue.size() == 0)
			return;

		RssFeedMeta elem = downloadQueue.remove(0);
		
		String feedUrl = elem.feedUrl;
		String feedId = elem.feedId;
		String title = elem.title;
		boolean parseAfterDownload = elem.parseAfterDownload;

		new RssRefreshThread(this, "downloadXmlAsync", feedUrl, feedId, parseAfterDownload, title).start();
	}	
	
	/**
	 * Copies the feed at feedUrl into the private file <id>.xml, character by character. Returns
	 * true when the whole stream was copied and false on any exception. While copying, it checks
	 * the early text for an HTML page that links to a feed. When that link names a different URL,
	 * it stops and repeats the download with that URL into the same file.
	 */
	boolean downloadFeed(String feedUrl, String id)
	{
		try
		{
			// create a url object
			URL url = new URL(feedUrl);
			// create a urlconnection object
			URLConnection urlConnection = url.openConnection();
            // settings for slow internet connections
			urlConnection.setConnectTimeout(4000);
			// A connect or read taking over 4 seconds throws, and the catch below turns that into
			// false.
			urlConnection.setReadTimeout(4000);
			// wrap the urlconnection in a bufferedinputstream
			InputStream inputStream = urlConnection.getInputStream();
			InputStream bufferedStream = new BufferedInputStream(inputStream, 128);
			
			// The stream is decoded as UTF-8 whatever the server declares, and it is written back
			// as UTF-8.
			InputStreamReader reader = new InputStreamReader(bufferedStream, "UTF-8");
			
			// MODE_PRIVATE replaces any earlier file, so a repeat with a revised URL overwrites
			// the HTML written by the first attempt.
			FileOutputStream fileOutputStream = mainActivity.openFileOutput(id + ".xml", Context.MODE_PRIVATE);
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, "UTF-8");

			// sb holds everything read while searchFeed is true. loopCounter counts those
			// characters and synLoopCounter counts the checks made on them.
			StringBuffer sb = new StringBuffer();
			String feedAdjusted = null;
			long loopCounter = 0;
			long synLoopCounter = 0;
			boolean searchFeed = true;

			while (true)
			{
				int c = reader.read();

				if (c == -1)
					break;

				// Every character is written, including those of an HTML page; only the link
				// search is limited.
				outputStreamWriter.write(c);				
				
				if (searchFeed)
				{
					sb.append((char)c);
					
					++loopCounter;
				
					// Every 30 iteration check buffer to avoid unnecessary string ops
					if ((loopCounter % 30) == 0)
					{
						++synLoopCounter;
						// Example: a plain feed is checked at 30, 60, 90, 120 and 150 characters;
						// after the fifth check finds no '<html', searchFeed turns false and the
						// rest is copied without buffering. An HTML page keeps being checked every
						// 30 characters until a link is found or the stream ends.
						String strBuf = sb.toString();
						
						// If feedAdjusted is set, we already know this is an HTML page with a RSS link 
						if (isHtmlPage(strBuf))
							feedAdjusted = findFeedLink(strBuf);
						else
							feedAdjusted = null;
						
						// A link back to the original feed url is no revision
						if (feedAdjusted != null && feedUrl.equals(feedAdjusted))
							feedAdjusted = null;
						
						// If there's an url revision, retry with revised url
						if (feedAdjusted != null)
							break;
						else
						{
							// Past first 5 iterations (150 chars) and still not recognized as html page? Skip search, copy until end
							if ((synLoopCounter >= 5) && !isHtmlPage(strBuf))
								searchFeed = false;
						}
					}
				}
			}
			
			// The writer is closed before the repeat so that the recursive call can open the same
			// file afresh.
			outputStreamWriter.flush();
			outputStreamWriter.close();

			// Try again with revised feed url
			if (feedAdjusted != null)
				return downloadFeed(feedAdjusted, id);
		} 
		catch (Exception e) { return false; }

		return true;
	}
	
	private static boolean isHtmlPage(String content)
	{
	    // Finds '<html' anywhere in the text, in any letter case; the other flags do not change
	    // how a plain literal matches.
	    Pattern pattern = Pattern.compile("<html", Pattern.CASE_INSENSITIVE + Pattern.MULTILINE + Pattern.DOTALL);
	    Matcher matcher = pattern.matcher(content);
	    
	    return matcher.find();
	}	
	
	private static String findFeedLink(String content) 
	{
        // Matches a link tag whose type is application/rss+xml or application/rss+atom. The href
        // may come before the type (group 1) or after it (group 2), with other attributes around
        // them. Example: <link rel="alternate" type="application/rss+xml" href="/feed"> gives
        // group 2, /feed.
        Pattern pattern = Pattern.compile("<link(?:\\s+href=\"([^\"]*)\"|\\s+[a-z\\-]+=\"[^\"]*\")*\\s+type=\"application/rss\\+(?:xml|atom)\"(?:\\s+href=\"([^\"]*)\"|\\s+[a-z\\-]+=\"[^\"]*\")*?\\s*/?>", Pattern.CASE_INSENSITIVE + Pattern.MULTILINE + Pattern.DOTALL);
        Matcher matcher = pattern.matcher(content);
        String url = null;
        // Only the first matching tag counts; the result is its first non-null group, or null when
        // the tag has no href.
        if (matcher.find())
            for (int i = 1; i <= matcher.groupCount(); ++i) 
            	if (matcher.group(i) != null) 
            	{
                    url = matcher.group(i);
                    break;
                }
        return url;
    }	
	
	final boolean parseSavedFeed(String feedUrl, String id, int categoryIndex, String categoryText)
	{
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// The handlers match on localName, which only a namespace-aware parser fills
		spf.setNamespaceAware(true);
		
		try
		{
			SAXParser sp = spf.newSAXParser();

			RssFeedHandler feedHandler = new RssFeedHandler(this, feedUrl, id, categoryIndex, categoryText);
			File filesDir = mainActivity.getFilesDir();
			File file = new File(filesDir.getAbsoluteFile(), id + ".xml");
			sp.parse(file, feedHandler);
			
			return true;
		}
		catch (Exception e) 
		{
			if (!"finished".equals(e.getMessage()))
			{
				if (feedUrl.startsWith("http://"))
				{	
				    startAddRss(feedUrl.substring(7), id, categoryIndex, categoryText);
				    
					return false;
				}
				else if (feedUrl.startsWith("https://"))
				{	
				    startAddRss("http://" + feedUrl.substring(8), id, categoryIndex, categoryText);
				    
					return false;
				}
			}

			mainActivity.runOnUiThread(new RssHideProgressRunnable(this));
			
			return false;
		}
	}	
	
	/**
	 * Reads <feedId>.xml with both parsers, then posts an RssRefreshViewsRunnable to the UI thread
	 * carrying both results, source and appendItems. Returns true without doing anything when
	 * parseCancelled is set. Returns false only when the file cannot be opened or the parser
	 * cannot be created, and true otherwise, even if the SAX parse threw.
	 */
	boolean  parseFeedFile(String feedId, String source, boolean appendItems)
	{
		if (parseCancelled)
			return true;

		SAXParserFactory spf = SAXParserFactory.newInstance();
		// The handlers match on localName, which only a namespace-aware parser fills
		spf.setNamespaceAware(true);
		
		try
		{
    		File filesDir = mainActivity.getFilesDir();
    		File file = new File(filesDir.getAbsoluteFile(), feedId + ".xml");
			FileInputStream fis = new FileInputStream(file);
			InputStreamReader isr = new InputStreamReader(fis); 
			InputSource is = new InputSource();
			is.setCharacterStream(isr);     
			
			SAXParser sp = spf.newSAXParser();
			RssFeedParser saxp = new RssFeedParser(this);
			
			try 
			{
				// The containers are renewed before parsing. Entries added through addCachedEntry
				// during this parse go into a new list, and if ROME fails, parsedEntries cannot
				// still hold the previous feed's entries.
				cachedEntries = new ArrayList<RssArticle>();
				parsedEntries = null;
				
				sp.parse(is, saxp);
			}
			catch (Exception e)
			{
				hideProgress();
				Log.e("parseXml()", "parser.parse() error: " + e.toString());
			}
			
			// ROME reads the same file on its own, so its entries can still arrive when the SAX
			// parse failed.
			readSyndEntries(file);
			
			// The runnable gets the current references. The next parseFeedFile assigns new ones
			// instead of changing these.
			mainActivity.runOnUiThread(new RssRefreshViewsRunnable(this, source, appendItems, parsedEntries, cachedEntries));
		}
		catch (Exception e)
		{
			hideProgress();
			Log.e("parseXml()", "parse error: " + e.toString());
			
			return false;
		}

		return true;
	}
	
	/**
	 * Builds parsedEntries from the file with ROME, one RssArticle per entry in feed order. Each
	 * article gets a relative age text as date, the publish time in milliseconds as timestamp, an
	 * id built from link and title, and the image sources found. Exceptions and Errors are logged;
	 * parsedEntries then keeps whatever was built so far.
	 */
	private void readSyndEntries(File feedFile)
	{
		String contentStr, descrStr, date, timestamp, id, title, imageUrl, url;
		
		try
		{
		    SyndFeedInput input = new SyndFeedInput();
		    SyndFeed feed = input.build(new XmlReader(feedFile));
		    List entries = feed.getEntries();
		    parsedEntries = new RssArticle[entries.size()];
		    int idx = 0;
		    
		    for (Iterator i = entries.listIterator(); i.hasNext();) 
		    {
		        SyndEntry entry = (SyndEntry) i.next();
		        
		        title = entry.getTitle();
		        
		        if (title == null)
		        	title = "";
		        
				contentStr = "";
				
				// The values of all content elements of the entry are joined; a null element ends
				// the loop.
				for (Iterator j = entry.getContents().listIterator(); j.hasNext();) 
				{
			        SyndContentImpl scnt = (SyndContentImpl) j.next();
			        
			        if (scnt == null)
			        	break;
			        
			        contentStr += scnt.getValue();
				}

				SyndContent contentDesc = entry.getDescription(); 
				
				if (contentDesc != null)
					descrStr = contentDesc.getValue();
				else
					descrStr = null;

				url = entry.getLink(); 
				
				if (url == null)
					url = "";
				
	            Date publishDate = entry.getPublishedDate();
				
	            if (publishDate == null)
	            	date = "";
	            else
	            {
                    // deltaTime is the age in seconds and timeAgo in minutes; the largest unit
                    // that fits is chosen. Examples: 45 s gives timeAgo 0, so the count shown is
                    // 45 with unit 1 (seconds); 90 min gives 1 hour; 4320 min gives 3 days. A
                    // future date gives a negative count of seconds.
                    long publishTime = publishDate.getTime();
                    Date curDate = new Date();
                    long curTime = curDate.getTime();
                    long deltaTime = (curTime-publishTime)/1000; // time as sec
                    long timeAgo = deltaTime/60;
                    int unit = 1;

                    if (timeAgo >= 24*60)
                    {
                        timeAgo = timeAgo/(24*60);
                        unit = 4;
                    }
                    else
                    {
                        if (timeAgo >= 60)
                        {
                            timeAgo = timeAgo/60;
                            unit = 3;
                        }
                        else
                        {
                            if (timeAgo > 0)
                            {
                                unit = 2;
                            }
                            else
                                timeAgo = deltaTime;
                        }
                    }

                    String ago = String.valueOf(timeAgo) + " ";

                    switch (unit)
                    {
                        case 1: ago += mainActivity.getResources().getString(R.string.second); break;
                        case 2: ago += mainActivity.getResources().getString(R.string.minute); break;
                        case 3: ago += mainActivity.getResources().getString(R.string.hour); break;
                        case 4: ago += mainActivity.getResources().getString(R.string.day); break;
                        default: break;
                    }

                    String curLanguage = Locale.getDefault().getLanguage();
                    
                    // A plural suffix is added only for counts above 1. Under a German locale,
                    // days take insert_s_day and the other units take insert_s.
                    if (timeAgo > 1)
                    {
                    	if (curLanguage != null && ("de".equals(curLanguage)||"Deutsch".equals(curLanguage)))
                    	{
                    		if (unit == 4)
                                ago += mainActivity.getResources().getString(R.string.insert_s_day);
                    		else if (unit > 0)
                                ago += mainActivity.getResources().getString(R.string.insert_s);
                    	}
                    	else
                            ago += mainActivity.getResources().getString(R.string.insert_s);
                    }

                    ago += (" " + mainActivity.getResources().getString(R.string.ago));

                    date = ago;
				}

                // A missing publish date makes getTime throw, which gives the timestamp '0'.
                try
                {
                	timestamp = String.valueOf(publishDate.getTime());
                }
                catch (Exception e) { timestamp = "0"; }
                
				// Generate item id from link and title
				if ((url == null) || (url.equals("") || (title == null) || (title.equals(""))))
					id = null;
				else
					id = (url + title).replace(" ", "").replaceAll("[^a-zA-Z0-9]+", "").toLowerCase();
				
				if (id == null)
				{
					id = "";
				}
				
				// Search for image
				imageUrl = extractImageUrls(contentStr);
				
				// Images in the content come first; the description is searched only when the
				// content has none. A null description yields null, which then becomes the empty
				// string.
				if (imageUrl == null)
					imageUrl = extractImageUrls(descrStr);
				
				if (imageUrl == null)
					imageUrl = "";
				
	            // Chooses the article text: the joined content elements, else the description,
	            // else empty. The three branches differ only in this field.
	            if (contentStr == null || contentStr.equals(""))
	            {
	                if (descrStr == null || descrStr.equals(""))
	                {
	            		parsedEntries[idx] = new RssArticle();
	            		parsedEntries[idx].link = url;
	            		parsedEntries[idx].title = title;
	            		parsedEntries[idx].id = id;
	            		parsedEntries[idx].date = date;
	            		parsedEntries[idx].timestamp = timestamp;
	            		parsedEntries[idx].imageUrl = imageUrl;
	            		parsedEntries[idx].content = "";
	                }
	                else
	                {
	            		parsedEntries[idx] = new RssArticle();
	            		parsedEntries[idx].link = url;
	            		parsedEntries[idx].title = title;
	            		parsedEntries[idx].id = id;
	            		parsedEntries[idx].date = date;
	            		parsedEntries[idx].timestamp = timestamp;
	            		parsedEntries[idx].imageUrl = imageUrl;	            			
	            		parsedEntries[idx].content = descrStr;
	                }
	            }
	            else
	            {
            		parsedEntries[idx] = new RssArticle();
            		parsedEntries[idx].link = url;
            		parsedEntries[idx].title = title;
            		parsedEntries[idx].id = id;
            		parsedEntries[idx].date = date;
            		parsedEntries[idx].timestamp = timestamp;
            		parsedEntries[idx].imageUrl = imageUrl;
            		parsedEntries[idx].content = contentStr;
	            }
	            
	            ++idx;
		    }
		}
	    catch (Exception e) 
	    {
			Log.e("parseXml()", "ROME parse error: " + e.toString());
	    }
	    catch (Error err) 
	    {
			Log.e("parseXml()", "ROME parse error2: " + err.toString());
	    }
	}
	
	/**
	 * Checks that <id>.xml can be opened in private storage; any failure is logged and gives
	 * false.
	 */
	final boolean feedFileExists(String id)
	{
		try
		{
			FileInputStream fis = mainActivity.openFileInput(id + ".xml");
			
			fis.close();
		}
		catch (Exception e) 
		{ 
			Log.e("SideFragmentRss", "existXML() failed: " + e.toString());
			
			return false;
		}
		
		return true;
	}
	
	// Collects all image sources of the html, joined by "##"
	private static String extractImageUrls(String html)
	{
		// Example: <img src="a b.jpg"><img src='c.png'> gives a%20b.jpg##c.png. Text with no image
		// gives null, and a null html throws inside the try and also gives null.
		String path = null;

		try
		{
			// Newlines are removed first because the dots in imagePattern do not match line ends.
			while(html.contains("\n"))
				html = html.replaceAll("\n","");

			Matcher m = imagePattern.matcher(html);

			while (m.find())
			{
				String tempPath = m.group(1).replace(" ","%20");
				
				if (tempPath != null && !tempPath.equals(""))
				{
					if (path == null || path.equals(""))
						path = tempPath;
					else
						path += ("##" + tempPath);
				}
			}
		}
		catch(Exception e2){ }

		return path;
	}

	/**
	 * Can be called off the UI thread. It builds the channel and passes it to
	 * RssUpdateListRunnable, which runs on the UI thread. A null or empty icon URL is stored as
	 * '(empty)', so the fourth saved field is never empty.
	 */
	public final void addChannel(String url, String title, String id, String iconUrl, int categoryIndex, String categoryText)
	{
		if (iconUrl == null || iconUrl.equals(""))
			iconUrl = "(empty)";
		
		RssFeedItem newListitem = new RssFeedItem();
		newListitem.feedId = id;
		newListitem.title = title;
		newListitem.iconUrl = iconUrl;
		newListitem.feedUrl = url;		
		
		mainActivity.runOnUiThread(new RssUpdateListRunnable(this, newListitem, categoryIndex, categoryText));
	}

	// On the UI thread (RssUpdateListRunnable), right before the channel list is notified
	final void addChannel(RssFeedItem newListitem, int categoryIndex, String categoryText)
	{
		// A non-empty categoryText creates a new category at the end holding just this channel,
		// and categoryIndex is then ignored; otherwise categoryIndex must name an existing
		// category. Every change is written to rsslist.rss at once.
		if (categoryText != null && !categoryText.equals(""))
		{
			this.categoryNames.add(categoryText);
			ArrayList<RssFeedItem> newChannelList = new ArrayList<RssFeedItem>();
			newChannelList.add(newListitem);
			this.channelsByCategory.add(newChannelList);
		}
		else
			this.channelsByCategory.get(categoryIndex).add(newListitem);
		
		saveChannels(null);
	}

	/**
	 * Writes all categories and channels: to rsslist.rss in private storage when path is null, or
	 * to the given file for an export. Each category is a line '__name' followed by its channels
	 * as '->url##title##id##iconUrl', the form loadChannels reads. Toasts report the result only
	 * for an export; a failed internal save is only logged.
	 */
	final void saveChannels(String path)
	{
		String line;

		RssFeedItem currentItem = new RssFeedItem();
		FileOutputStream fileOut;
		BufferedWriter writer = null;
		
		try
		{
			if (path == null)
				fileOut = mainActivity.openFileOutput("rsslist.rss", Context.MODE_PRIVATE);
			else
				fileOut = new FileOutputStream(path);
			
			writer = new BufferedWriter(new FileWriter(fileOut.getFD()));

			for (int i=0; i<categoryNames.size(); i++)
			{
				String categoryName = "__" + categoryNames.get(i);
				
				writer.write(categoryName + System.getProperty("line.separator"));
				
				ArrayList<RssFeedItem> channels = channelsByCategory.get(i);
				
				for (int j=0; j<channels.size(); j++)
				{
					currentItem = channels.get(j);
					
					line = currentItem.feedUrl + "##" + currentItem.title + "##" + currentItem.feedId + "##" + currentItem.iconUrl;

					// Prefix channel lines with "->" to tell them from category lines
					writer.write("->" + line + System.getProperty("line.separator"));
				}
			}
			
			writer.flush();
			
			if (path != null)
				Utility.showOrangeToast(mainActivity, getResources().getString(R.string.rss_export_successful), Toast.LENGTH_LONG);
		}
		catch (Exception e)
		{
			Log.e("subscribeNewFeed", "Error: cannot save changes to a file:" + e.toString());
			
			if (path != null)
				Utility.showPinkToast(mainActivity, getResources().getString(R.string.rss_export_failed), Toast.LENGTH_LONG);
		}
		finally
		{
			// If opening the file failed, writer is still null, and the exception from close is
			// swallowed here.
			try { writer.close(); } 
			catch(Exception e2) { }
		}
	}
	
	/**
	 * Adds what it reads from rsslist.rss, or from path for an import, to the current lists
	 * without clearing them; a full reload must replace the lists first, as addDefaultChannels
	 * does. A '->' line goes into the category read last, so it must follow some '__' line. Lines
	 * starting any other way are ignored, and an error stops reading but keeps what was already
	 * added.
	 */
	final void loadChannels(String path)
	{
		String line;

		ArrayList<RssFeedItem> channels = null;
		FileInputStream fileIn = null;
		BufferedReader reader = null;
		
		try
		{
			if (path == null)
				fileIn = mainActivity.openFileInput("rsslist.rss");
			else
				fileIn = new FileInputStream(path);
			
			reader = new BufferedReader(new InputStreamReader(fileIn));
			
			while (reader.ready())
			{
				line = reader.readLine();				
				
				if (line.startsWith("__"))
				{
					String categoryName = line.substring(2);
					
					categoryNames.add(categoryName);
					channels = new ArrayList<RssFeedItem>();
					channelsByCategory.add(channels);
				}
				else if (line.startsWith("->"))
				{
					line = line.substring(2);
					
					String parsedList[] = Utility.splitString(line, "##");
					
					if (parsedList.length != 4)
						Log.e("RSS", "refreshList(): parsedList is not size 4");
					else
					{
						String url = parsedList[0];
						String title = parsedList[1];

						// An empty title becomes 'RSS n', where n is the channel's 1-based place
						// in its category; for example, the third channel gives 'RSS 3'.
						if (title.equals(""))
							title = "RSS " + (channels.size() + 1);

						String id = parsedList[2];
						String iconUrl = parsedList[3];
						
						RssFeedItem newListitem = new RssFeedItem();
						newListitem.feedId = id;
						newListitem.title = title;
						newListitem.feedUrl = url;
						newListitem.iconUrl = iconUrl;

						channels.add(newListitem);
					}					
				}
			}
		}
		catch (Exception e)
		{
			Log.e("loadRSSFromFile", "Error: cannot save changes to a file:" + e.toString());
		}
		finally
		{
			try { reader.close(); } 
			catch (Exception e2) { }
		}
	}
	
	/**
	 * Reloads the saved list, then adds two fixed channels to the category with that exact name
	 * and saves. Does nothing after a preference migration in this instance. If no such category
	 * exists, the reloaded lists stay as they are and nothing is saved. Each call adds the two
	 * channels again.
	 */
	public final void addDefaultChannels()
	{
		if (migratedFromPrefs)
			return;
		
		// New lists are needed because loadChannels only adds to the lists it finds.
		categoryNames = new ArrayList<String>();
		channelsByCategory = new ArrayList<ArrayList<RssFeedItem>>();
	    
		loadChannels(null);
		
		int catIdx = -1;
		
		for (int i=0; i<categoryNames.size(); i++)
			if ("Photograpy".equals(categoryNames.get(i)))
			{
				catIdx = i;
				break;
			}

		// Individual default channels again - regardless of category order.
		if (catIdx >= 0)
		{
			ArrayList<RssFeedItem> channel = channelsByCategory.get(catIdx);
			RssFeedItem fd = new RssFeedItem();
			fd.feedId = "0025";
			fd.title = "Canon Rumors";
			fd.iconUrl = "http://www.canonrumors.com/favicon.ico";
			fd.feedUrl = "http://feeds.feedburner.com/canonrumors/rss";
			channel.add(fd);
			
			RssFeedItem fd2 = new RssFeedItem();
			fd2.feedId = "0026";
			fd2.title = "Nikon Rumors";
			fd2.iconUrl = "http://nikonrumors.com/favicon.ico";
			fd2.feedUrl = "http://nikonrumors.com/feed/";
			channel.add(fd2);
			
			saveChannels(null);
		}
	}
	
	// Merges the entries of the SAX parser (cachedEntries) and of ROME (parsedEntries) into items,
	// keeping the longer value of each field; on the UI thread, with the entries that one parse gave
	void mergeAndDisplay(String source, boolean appendMode, RssArticle[] parsedEntries, List<RssArticle> cachedEntries)
	{
		// If both sources are empty, items stays as it is and no refresh is posted.
		if ((parsedEntries == null || parsedEntries.length == 0) && (cachedEntries == null || cachedEntries.size() == 0))
		{ 
			return; 
		}
		else if (parsedEntries == null || parsedEntries.length == 0)
		{
			// When only one source has entries, they are copied as they are and tagged with
			// source.
			for (int i = 0; i < cachedEntries.size(); ++i)
			{
				try
				{
					if (parseCancelled)
						return;
					
					String id = cachedEntries.get(i).id;
					String title = cachedEntries.get(i).title;
					String date = cachedEntries.get(i).date;
					String timestamp = cachedEntries.get(i).timestamp;
					String imageUrl = cachedEntries.get(i).imageUrl;
					String link = cachedEntries.get(i).link;
					String content = cachedEntries.get(i).content;
					
					RssArticle e = new RssArticle();
					e.id = id;
					e.title = title;
					e.date = date;
					e.timestamp = timestamp;
					e.imageUrl = imageUrl;
					e.link = link;
					e.content = content;

					e.source = source;

					// In append mode, an entry is skipped when its id matches a non-empty id
					// already in items. Without append mode every entry is added, so duplicates
					// can remain.
					if (appendMode)
					{
						boolean alreadyExists = false;
						
						for (int j=0; j<items.size(); j++)
							if (!items.get(j).id.equals("") && items.get(j).id.equals(e.id))
							{
								alreadyExists = true;
								break;
							}
						
						if (!alreadyExists)
							items.add(e);
					}
					else
						items.add(e);
				}
				catch (Exception e2)
				{ 
					Log.e("displayTitle()", "error1: " + e2.toString());
				}
			}

			// Each branch posts its refresh runnable only after its loop, so returning early on
			// parseCancelled also skips the refresh.
			mainActivity.runOnUiThread(new RssAdapterRefresher2(this));
		}
		else if (cachedEntries == null || cachedEntries.size() == 0)
		{
			for (int i = 0; i < parsedEntries.length; ++i)
			{
				try
				{
					if (parseCancelled)
						return;

					String id = parsedEntries[i].id;
					String title = parsedEntries[i].title;
					String date = parsedEntries[i].date;
					String timestamp = parsedEntries[i].timestamp;
					String imageUrl = parsedEntries[i].imageUrl;
					String link = parsedEntries[i].link;
					String content = parsedEntries[i].content;
					
					RssArticle e = new RssArticle();
					e.id = id;
					e.title = title;
					e.date = date;
					e.timestamp = timestamp;
					e.imageUrl = imageUrl;
					e.link = link;
					e.content = content;

					e.source = source;

					if (appendMode)
					{
						boolean alreadyExists = false;
						
						for (int j=0; j<items.size(); j++)
							if (!items.get(j).id.equals("") && items.get(j).id.equals(e.id))
							{
								alreadyExists = true;
								break;
							}
						
						if (!alreadyExists)
							items.add(e);
					}
					else
						items.add(e);
				}
				catch (Exception e2)
				{ 
					Log.e("displayTitle()", "error2: " + e2.toString());
				}
			}

			mainActivity.runOnUiThread(new RssDeferredRefresher(this));
		}
		else 
		{
			String id = null;
			String title = null;
			String date = null;
			String timestamp = null;
			String imageUrl = null;
			String link = null;
			String content = null;
			
			// With equal counts, entries are paired by position, which assumes both parsers list
			// the feed in the same order. For each field the longer text wins, and a tie keeps the
			// SAX value; e.g. titles 'Foo' (ROME) and 'Foo: bar' (SAX) give 'Foo: bar'. The id
			// always comes from the ROME entry.
			if (parsedEntries.length == cachedEntries.size())
			{
				for (int i = 0; i < parsedEntries.length; ++i)
				{
					try
					{
						if (parseCancelled)
							return;

						// A null field on either side makes length() throw; the catch below then
						// logs the error and skips this entry.
						if (parsedEntries[i].link.length() > cachedEntries.get(i).link.length())
							link = parsedEntries[i].link;
						else
							link = cachedEntries.get(i).link;
						if (parsedEntries[i].title.length() > cachedEntries.get(i).title.length())
							title = parsedEntries[i].title;
						else
							title = cachedEntries.get(i).title;
						if (parsedEntries[i].date.length() > cachedEntries.get(i).date.length())
							date = parsedEntries[i].date;
						else
							date = cachedEntries.get(i).date;
						if (parsedEntries[i].timestamp.length() > cachedEntries.get(i).timestamp.length())
							timestamp = parsedEntries[i].timestamp;
						else
							timestamp = cachedEntries.get(i).timestamp;
						if (parsedEntries[i].imageUrl.length() > cachedEntries.get(i).imageUrl.length())
							imageUrl = parsedEntries[i].imageUrl;
						else
							imageUrl = cachedEntries.get(i).imageUrl;
						if (parsedEntries[i].content.length() > cachedEntries.get(i).content.length())
							content = parsedEntries[i].content;
						else
							content = cachedEntries.get(i).content;						

						if (id == null)
							id = parsedEntries[i].id;
						if (title == null)
							title = parsedEntries[i].title;
						if (date == null)
							date = parsedEntries[i].date;
						if (timestamp == null)
							timestamp = parsedEntries[i].timestamp;
						if (imageUrl == null)
							imageUrl = parsedEntries[i].imageUrl;
						if (link == null)
							link = parsedEntries[i].link;
						if (content == null)
							content = parsedEntries[i].content;
						
						RssArticle e = new RssArticle();
						e.id = id;
						e.title = title;
						e.date = date;
						e.timestamp = timestamp;
						e.imageUrl = imageUrl;
						e.link = link;
						e.content = content;

						e.source = source;
						
						// Next entry starts without the values of this one
						id = null;
						title = null;
						date = null;
						timestamp = null;
						imageUrl = null;
						link = null;
						content = null;
						
						if (appendMode)
						{
							boolean alreadyExists = false;
							
							for (int j=0; j<items.size(); j++)
								if (!items.get(j).id.equals("") && items.get(j).id.equals(e.id))
								{
									alreadyExists = true;
									break;
								}
							
							if (!alreadyExists)
								items.add(e);
						}
						else
							items.add(e);
					}
					catch (Exception e2)
					{ 
						Log.e("displayTitle()", "error5: " + e2.toString());
					}
				}

				mainActivity.runOnUiThread(new RssNotifyRunnable(this));
			}
			else if (parsedEntries.length > cachedEntries.size())
			{
				for (int i = 0; i < parsedEntries.length; ++i)
				{
					try
					{
						if (parseCancelled)
							return;
						
						for (int j = 0; j < cachedEntries.size(); ++j)
							if (parsedEntries[i].id.equals(cachedEntries.get(j).id))
							{
								if (parsedEntries[i].link.length() > cachedEntries.get(j).link.length())
									link = parsedEntries[i].link;
								else
									link = cachedEntries.get(j).link;
								if (parsedEntries[i].title.length() > cachedEntries.get(j).title.length())
									title = parsedEntries[i].title;
								else
									title = cachedEntries.get(j).title;
								if (parsedEntries[i].date.length() > cachedEntries.get(j).date.length())
									date = parsedEntries[i].date;
								else
									date = cachedEntries.get(j).date;
								if (parsedEntries[i].timestamp.length() > cachedEntries.get(j).timestamp.length())
									timestamp = parsedEntries[i].timestamp;
								else
									timestamp = cachedEntries.get(j).timestamp;
								if (parsedEntries[i].imageUrl.length() > cachedEntries.get(j).imageUrl.length())
									imageUrl = parsedEntries[i].imageUrl;
								else
									imageUrl = cachedEntries.get(j).imageUrl;
								if (parsedEntries[i].content.length() > cachedEntries.get(j).content.length())
									content = parsedEntries[i].content;
								else
									content = cachedEntries.get(j).content;

								break;
							}
						
						// These fallbacks fill every field when no SAX entry matched, because the
						// values were reset to null after the previous entry.
						if (id == null)
							id = parsedEntries[i].id;
						if (title == null)
							title = parsedEntries[i].title;
						if (date == null)
							date = parsedEntries[i].date;
						if (timestamp == null)
							timestamp = parsedEntries[i].timestamp;
						if (imageUrl == null)
							imageUrl = parsedEntries[i].imageUrl;
						if (link == null)
							link = parsedEntries[i].link;
						if (content == null)
							content = parsedEntries[i].content;
						
						RssArticle e = new RssArticle();
						e.id = id;
						e.title = title;
						e.date = date;
						e.timestamp = timestamp;
						e.imageUrl = imageUrl;
						e.link = link;
						e.content = content;

						e.source = source;
						
						// Next entry starts without the values of this one
						id = null;
						title = null;
						date = null;
						timestamp = null;
						imageUrl = null;
						link = null;
						content = null;
						
						if (appendMode)
						{
							boolean alreadyExists = false;
							
							for (int j=0; j<items.size(); j++)
								if (!items.get(j).id.equals("") && items.get(j).id.equals(e.id))
								{
									alreadyExists = true;
									break;
								}
							
							if (!alreadyExists)
								items.add(e);
						}
						else
							items.add(e);
					}
					catch (Exception e2)
					{ 
						Log.e("displayTitle()", "error3: " + e2.toString());
					}
				}

				mainActivity.runOnUiThread(new RssRedrawRunnable(this));
			}
			else
			{
				// With more SAX entries, the same id lookup runs the other way: every SAX entry
				// appears once, taking longer fields from a ROME entry with the same id, and
				// ROME-only entries are left out.
				for (int i = 0; i < cachedEntries.size(); ++i)
				{
					try
					{
						if (parseCancelled)
							return;

						for (int j = 0; j < parsedEntries.length; ++j)
							if (parsedEntries[j].id.equals(cachedEntries.get(i).id))
							{
								if (parsedEntries[j].link.length() > cachedEntries.get(i).link.length())
									link = parsedEntries[j].link;
								else
									link = cachedEntries.get(i).link;
								if (parsedEntries[j].title.length() > cachedEntries.get(i).title.length())
									title = parsedEntries[j].title;
								else
									title = cachedEntries.get(i).title;
								if (parsedEntries[j].date.length() > cachedEntries.get(i).date.length())
									date = parsedEntries[j].date;
								else
									date = cachedEntries.get(i).date;
								if (parsedEntries[j].timestamp.length() > cachedEntries.get(i).timestamp.length())
									timestamp = parsedEntries[j].timestamp;
								else
									timestamp = cachedEntries.get(i).timestamp;
								if (parsedEntries[j].imageUrl.length() > cachedEntries.get(i).imageUrl.length())
									imageUrl = parsedEntries[j].imageUrl;
								else
									imageUrl = cachedEntries.get(i).imageUrl;
								if (parsedEntries[j].content.length() > cachedEntries.get(i).content.length())
									content = parsedEntries[j].content;
								else
									content = cachedEntries.get(i).content;

								break;
							}
						
						// An unmatched SAX entry keeps all of its own fields through these
						// fallbacks.
						if (id == null)
							id = cachedEntries.get(i).id;
						if (title == null)
							title = cachedEntries.get(i).title;
						if (date == null)
							date = cachedEntries.get(i).date;
						if (timestamp == null)
							timestamp = cachedEntries.get(i).timestamp;
						if (imageUrl == null)
							imageUrl = cachedEntries.get(i).imageUrl;
						if (link == null)
							link = cachedEntries.get(i).link;
						if (content == null)
							content = cachedEntries.get(i).content;
						
						RssArticle e = new RssArticle();
						e.id = id;
						e.title = title;
						e.date = date;
						e.timestamp = timestamp;
						e.imageUrl = imageUrl;
						e.link = link;
						e.content = content;

						e.source = source;
						
						// Next entry starts without the values of this one
						id = null;
						title = null;
						date = null;
						timestamp = null;
						imageUrl = null;
						link = null;
						content = null;
						
						if (appendMode)
						{
							boolean alreadyExists = false;
							
							for (int j=0; j<items.size(); j++)
								if (!items.get(j).id.equals("") && items.get(j).id.equals(e.id))
								{
									alreadyExists = true;
									break;
								}
							
							if (!alreadyExists)
								items.add(e);
						}
						else
							items.add(e);
					}
					catch (Exception e2)
					{ 
						Log.e("displayTitle()", "error4: " + e2.toString());
					}
				}

				mainActivity.runOnUiThread(new RssUpdateViewRunnable(this));
			}
		}
	}

	/**
	 * Adds one entry to cachedEntries, which parseFeedFile renews before each SAX parse; before
	 * the first parse the list is still null.
	 */
	public final void addCachedEntry(String link, String title, String id, String date, String timestamp, String imageUrl, String content)
	{
		RssArticle e = new RssArticle();
		e.id = id;
		e.title = title;
		e.date = date;
		e.timestamp = timestamp;
		e.imageUrl = imageUrl;
		e.link = link;
		e.content = content;
		
		cachedEntries.add(e);
	}
	
	/**
	 * Posts ProgressHideRunnable to the UI thread, so worker threads can call this.
	 */
	public final void hideProgress()
	{
		mainActivity.runOnUiThread(new ProgressHideRunnable(this));
	}

	/**
	 * Shows the add-feed dialog. Spinner position 0 stands for a new category typed into
	 * newCategoryEdit, and position k for categoryNames index k-1. The first existing category is
	 * preselected.
	 */
	void showAddDialog()
	{
		Dialog dialog = new Dialog(mainActivity, android.R.style.Theme_Holo_Dialog_MinWidth);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.rss_new);
		dialog.setCancelable(true);

		TextView addView = (TextView) dialog.findViewById(R.id.dialog_rss_add);
		EditText urlEdit = (EditText) dialog.findViewById(R.id.dialog_rss_edittext);
		Spinner categorySpinner = (Spinner) dialog.findViewById(R.id.dialog_rss_category);
		EditText newCategoryEdit = (EditText) dialog.findViewById(R.id.dialog_rss_new_category);

		// First entry creates a new category, the others are the existing categories
		List<String> categories = new ArrayList<String>();
		// The adapter wraps this same list object, so the entries added below still appear in the
		// spinner.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainActivity, android.R.layout.simple_spinner_item, categories);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		categories.add((String) getText(R.string.rss_add_new_category));

		for (int i = 0; i < categoryNames.size(); i++)
			categories.add(categoryNames.get(i));

		categorySpinner.setAdapter(adapter);
		categorySpinner.setSelection(1);
		categorySpinner.setOnItemSelectedListener(new FeedGroupSpinnerListener(this, newCategoryEdit));
		addView.setOnClickListener(new AddFeedClickListener(this, urlEdit, categorySpinner, newCategoryEdit, dialog));
		((TextView) dialog.findViewById(R.id.dialog_rss_cancel)).setOnClickListener(new CloseDialogClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * Example: ' news ' gives 'news.rss' and 'a.rss' stays 'a.rss'; null and the empty string come
	 * back unchanged.
	 */
	static String toRssFileName(String fileName)
	{
		if (fileName != null && !fileName.equals(""))
		{
			String trimmed = fileName.trim();

			if (trimmed.endsWith(".rss"))
				return trimmed;

			return trimmed + ".rss";
		}

		return fileName;
	}

	// Shows the article page(s) with dark text on white (day) or light text on black (night)
	void setDayMode(boolean dayMode)
	{
		// The layout belongs to the activity, so it is looked up on first use and may still be
		// null.
		if (otherSideLayout == null)
			otherSideLayout = (LinearLayout) mainActivity.findViewById(R.id.otherside_fragment_layout);

		if (dayMode)
		{
			if (otherSideLayout != null)
				otherSideLayout.setBackgroundColor(Color.WHITE);

			// With a single article view, the article at selectedItemIndex is drawn. Otherwise
			// every page the pager currently holds is redrawn, and each page's view id is used as
			// its index into items, so pager pages must carry that id.
			if (detailWebView != null)
			{
				String page = buildArticleHtml(items.get(selectedItemIndex));
				detailWebView.setBackgroundColor(Color.WHITE);
				detailWebView.loadDataWithBaseURL("http://", page, "text/html", "utf8", "");
			}
			else
			{
				for (int i = 0; i < itemPager.getChildCount(); i++)
				{
					WebView pageView = (WebView) itemPager.getChildAt(i);

					if (pageView != null)
					{
						String page = buildArticleHtml(items.get(pageView.getId()));
						pageView.setBackgroundColor(Color.WHITE);
						pageView.loadDataWithBaseURL("http://", page, "text/html", "utf8", "");
					}
				}
			}

			// The button shows the mode it would switch to: the night icon during day mode and the
			// day icon at night.
			if (themeButton != null)
				themeButton.setImageResource(R.drawable.btn_night);
		}
		else
		{
			if (otherSideLayout != null)
				otherSideLayout.setBackgroundColor(Color.BLACK);

			if (detailWebView != null)
			{
				String page = buildArticleHtml(items.get(selectedItemIndex));
				detailWebView.setBackgroundColor(Color.BLACK);
				// Night mode wraps the same page in light grey text and sets link colors on a body
				// tag; day mode loads the page unchanged.
				String coloredPage = "<font color=\"#DDDDDD\">" + page + "</font>";
				detailWebView.loadDataWithBaseURL("http://",
						"<body link=\"#6DB8E2\" vlink=\"#808080\" alink=\"#FF0000\">" + coloredPage + "</body>",
						"text/html", "utf8", "");
			}
			else
			{
				for (int i = 0; i < itemPager.getChildCount(); i++)
				{
					WebView pageView = (WebView) itemPager.getChildAt(i);

					if (pageView != null)
					{
						String page = buildArticleHtml(items.get(pageView.getId()));
						pageView.setBackgroundColor(Color.BLACK);
						String coloredPage = "<font color=\"#DDDDDD\">" + page + "</font>";
						pageView.loadDataWithBaseURL("http://",
								"<body link=\"#6DB8E2\" vlink=\"#808080\" alink=\"#FF0000\">" + coloredPage + "</body>",
								"text/html", "utf8", "");
					}
				}
			}

			if (themeButton != null)
				themeButton.setImageResource(R.drawable.btn_day);
		}
	}

	/**
	 * Builds the article page: the title, the date and source name, a Source link to the article
	 * above and below the body, and a style rule that shrinks images and iframes to the page
	 * width.
	 */
	private static String buildArticleHtml(RssArticle article)
	{
		String body = "<style>img{display: inline;height: auto;max-width: 100%;}iframe{display: inline;height: auto;max-width: 100%;}</style>"
				+ article.content;

		return "<p><font size=\"6\"><b>" + article.title + "</b></font></p><p><font size=\"3\">" + article.date
				+ "</font>&nbsp;&nbsp;&nbsp;<font size=\"3\" color=\"#777777\">" + article.source
				+ "</font></p><p><font size=\"3\"><a href=\"" + article.link + "\">Source</a></font></p><hr /><br>" + body
				+ "<p><font size=\"3\"><a href=\"" + article.link + "\">Source</a></font></p><br>";
	}

	// Context menu of a category (childPosition < 0) or a channel
	void showChannelMenu(int groupPosition, int childPosition, View anchor)
	{
		// Item ids are 0 for edit name, 1 for move, 2 for copy and 3 for delete. Move and copy are
		// added only for a channel, and RssItemMenuListener receives both positions.
		PopupMenu popupMenu = new PopupMenu(mainActivity, anchor);
		Menu menu = popupMenu.getMenu();
		menu.add(0, 0, 0, mainActivity.getString(R.string.edit_name));

		if (childPosition >= 0)
		{
			menu.add(0, 1, 0, mainActivity.getString(R.string.move));
			menu.add(0, 2, 0, mainActivity.getString(R.string.copy));
		}

		menu.add(0, 3, 0, mainActivity.getString(R.string.delete));
		popupMenu.setOnMenuItemClickListener(new RssItemMenuListener(this, groupPosition, childPosition, popupMenu));
		popupMenu.show();
	}

	/**
	 * Fills the text field with the category name when childPosition is negative, otherwise with
	 * the channel's title. EditFeedClickListener receives both positions, the dialog and the popup
	 * menu.
	 */
	void showRenameDialog(boolean isEdit, int groupPosition, int childPosition, PopupMenu popupMenu)
	{
		Dialog dialog = new Dialog(mainActivity, android.R.style.Theme_Holo_Dialog_MinWidth);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.rss_edit);
		dialog.setCancelable(true);

		TextView addView = (TextView) dialog.findViewById(R.id.dialog_rss_add);
		EditText titleEdit = (EditText) dialog.findViewById(R.id.dialog_rss_new_title);

		if (childPosition < 0)
			titleEdit.setText(categoryNames.get(groupPosition));
		else
			titleEdit.setText(channelsByCategory.get(groupPosition).get(childPosition).title);

		addView.setOnClickListener(new EditFeedClickListener(this, childPosition, groupPosition, titleEdit, dialog, popupMenu));
		((TextView) dialog.findViewById(R.id.dialog_rss_cancel)).setOnClickListener(new CancelClickListener(this, dialog, popupMenu));
		dialog.show();
	}

	/**
	 * Move or copy dialog for one channel. Here, move only decides the title text, and it is
	 * passed on to MoveFeedClickListener.
	 */
	void showMoveCopyDialog(boolean move, int groupPosition, int childPosition)
	{
		Dialog dialog = new Dialog(mainActivity, android.R.style.Theme_Holo_Dialog_MinWidth);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.rss_move_copy);
		dialog.setCancelable(true);

		TextView addView = (TextView) dialog.findViewById(R.id.dialog_rss_add);
		Spinner categorySpinner = (Spinner) dialog.findViewById(R.id.dialog_rss_category);
		EditText newCategoryEdit = (EditText) dialog.findViewById(R.id.dialog_rss_new_category);
		TextView titleView = (TextView) dialog.findViewById(R.id.dialog_rss_move_copy_title);

		if (!move)
			titleView.setText(R.string.rss_copy_title);

		// First entry creates a new category, the others are the categories except the current one
		List<String> categories = new ArrayList<String>();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainActivity, android.R.layout.simple_spinner_item, categories);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		categories.add((String) getText(R.string.rss_add_new_category));

		// The source category is left out, so a category after groupPosition sits at a spinner
		// position equal to its index, and one before it at its index plus one. Example: with
		// categories A, B, C and groupPosition 0, position 1 is B.
		for (int i = 0; i < categoryNames.size(); i++)
			if (i != groupPosition)
				categories.add(categoryNames.get(i));

		categorySpinner.setAdapter(adapter);
		categorySpinner.setSelection(1);
		categorySpinner.setOnItemSelectedListener(new FeedTypeSpinnerListener(this, newCategoryEdit));
		addView.setOnClickListener(new MoveFeedClickListener(this, categorySpinner, newCategoryEdit, groupPosition, childPosition, move, dialog));
		((TextView) dialog.findViewById(R.id.dialog_rss_cancel)).setOnClickListener(new DismissDialogClickListener(this, dialog));
		dialog.show();
	}
}
