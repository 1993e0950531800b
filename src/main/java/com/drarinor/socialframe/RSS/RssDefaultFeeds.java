/*
 * Builds the built-in feed catalogue on the given fragment. It replaces categoryNames and
 * channelsByCategory with new lists and fills them with nine categories holding 27 feeds in a
 * fixed order; each feed is an RssFeedItem with an id, title, icon URL and feed URL. The two lists
 * are parallel: index i of categoryNames labels the channel list at index i of channelsByCategory.
 * The delete listener relies on this pairing when it removes both at one index. Whatever lists the
 * fragment held before are replaced, not merged into.
 */
package com.drarinor.socialframe.RSS;

import java.util.ArrayList;

public class RssDefaultFeeds
{
	/**
	 * After this returns, both lists have size 9, and entries 0 to 8 of each belong together in
	 * the order the blocks below run.
	 */
	public static void initDefaultFeeds(SideFragmentRss rss)
	{
		// New lists are assigned here, so calling this again resets the catalogue to the defaults
		// rather than appending a second copy.
		rss.categoryNames = new ArrayList<String>();
		rss.channelsByCategory = new ArrayList<ArrayList<RssFeedItem>>();

		{
			// Each block builds one category's list, appends it, and then appends the name, so the
			// two adds keep both lists the same length.
			ArrayList<RssFeedItem> channelsTech = new ArrayList<RssFeedItem>();
			// Each feed gets its own RssFeedItem, because the variable is given a new object
			// before every add. Only four fields are set; any others keep their defaults.
			RssFeedItem rssFeedItem = new RssFeedItem();
			// feedId is a per-feed key that is distinct across all defaults; it is the value
			// passed as downloadFeed's second argument when every feed is downloaded.
			rssFeedItem.feedId = "0006";
			// Keys are four-digit zero-padded strings, so comparing them as text gives the same
			// order as comparing their numbers.
			rssFeedItem.title = "Engadget";
			// title is the label, and iconUrl is the site's icon.
			rssFeedItem.iconUrl = "http://www.engadget.com/favicon.ico";
			// feedUrl is the address downloadFeed fetches, and it is paired with feedId in the
			// download-all loop.
			rssFeedItem.feedUrl = "http://www.engadget.com/rss.xml";
			channelsTech.add(rssFeedItem);

			rssFeedItem = new RssFeedItem();
			rssFeedItem.feedId = "0007";
			rssFeedItem.title = "All Things Digital";
			rssFeedItem.iconUrl = "http://allthingsd.com/favicon.ico";
			rssFeedItem.feedUrl = "http://allthingsd.com/feed/";
			channelsTech.add(rssFeedItem);

			rssFeedItem = new RssFeedItem();
			rssFeedItem.feedId = "0008";
			rssFeedItem.title = "Life Hacker";
			rssFeedItem.iconUrl = "http://lifehacker.com/favicon.ico";
			rssFeedItem.feedUrl = "http://feeds.gawker.com/lifehacker/full";
			channelsTech.add(rssFeedItem);

			// This becomes index 0 of channelsByCategory, and the name added next becomes index 0
			// of categoryNames.
			rss.channelsByCategory.add(channelsTech);
			rss.categoryNames.add("Tech");
		}
		{
			// Second category, index 1, built the same way with three feeds.
			ArrayList<RssFeedItem> channelsAndroid = new ArrayList<RssFeedItem>();
			RssFeedItem rssFeedItem = new RssFeedItem();
			rssFeedItem.feedId = "0009";
			rssFeedItem.title = "Android Central";
			rssFeedItem.iconUrl = "http://www.androidcentral.com/favicon.ico";
			rssFeedItem.feedUrl = "http://feeds.feedburner.com/androidcentral";
			channelsAndroid.add(rssFeedItem);

			rssFeedItem = new RssFeedItem();
			rssFeedItem.feedId = "0010";
			rssFeedItem.title = "Android Police";
			rssFeedItem.iconUrl = "http://www.androidpolice.com/favicon.ico";
			rssFeedItem.feedUrl = "http://www.androidpolice.com/feed/";
			channelsAndroid.add(rssFeedItem);

			rssFeedItem = new RssFeedItem();
			rssFeedItem.feedId = "0011";
			rssFeedItem.title = "Phandroid";
			rssFeedItem.iconUrl = "http://phandroid.com/favicon.ico";
			rssFeedItem.feedUrl = "http://phandroid.com/feed/";
			channelsAndroid.add(rssFeedItem);

			rss.channelsByCategory.add(channelsAndroid);
			rss.categoryNames.add("Android");
		}
		{
			// Third category, index 2, with two feeds; a category's list may hold any number of
			// feeds.
			ArrayList<RssFeedItem> channelsApple = new ArrayList<RssFeedItem>();
			RssFeedItem rssFeedItem = new RssFeedItem();
			rssFeedItem.feedId = "0012";
			rssFeedItem.title = "MacRumors";
			rssFeedItem.iconUrl = "http://www.macrumors.com/favicon.ico";
			rssFeedItem.feedUrl = "http://feeds.macrumors.com/MacRumors-All";
			channelsApple.add(rssFeedItem);

			rssFeedItem = new RssFeedItem();
			rssFeedItem.feedId = "0013";
			rssFeedItem.title = "TUAW: The Unofficial Apple Weblog";
			rssFeedItem.iconUrl = "http://www.tuaw.com/favicon.ico";
			rssFeedItem.feedUrl = "http://www.tuaw.com/rss.xml";
			channelsApple.add(rssFeedItem);

			rss.channelsByCategory.add(channelsApple);
			rss.categoryNames.add("Apple");
		}
		{
			// The keys here are lower than in earlier blocks; feedId values do not need to
			// follow list order, only to stay distinct.
			ArrayList<RssFeedItem> channelsBusiness = new ArrayList<RssFeedItem>();
			// Fourth category, index 3, with two feeds.
			RssFeedItem rssFeedItem = new RssFeedItem();
			rssFeedItem.feedId = "0004";
			rssFeedItem.title = "Fast Company";
			rssFeedItem.iconUrl = "http://www.fastcompany.com/favicon.ico";
			rssFeedItem.feedUrl = "http://feeds.fastcompany.com/fastcompany/headlines";
			channelsBusiness.add(rssFeedItem);

			rssFeedItem = new RssFeedItem();
			rssFeedItem.feedId = "0005";
			rssFeedItem.title = "Harvard Business Review";
			rssFeedItem.iconUrl = "http://hbr.org/favicon.ico";
			rssFeedItem.feedUrl = "http://feeds.harvardbusiness.org/harvardbusiness";
			channelsBusiness.add(rssFeedItem);

			rss.channelsByCategory.add(channelsBusiness);
			rss.categoryNames.add("Business");
		}
		{
			// Fifth category, index 4, holding the three lowest keys, 0001 to 0003.
			ArrayList<RssFeedItem> channelsNews = new ArrayList<RssFeedItem>();
			RssFeedItem rssFeedItem = new RssFeedItem();
			rssFeedItem.feedId = "0001";
			rssFeedItem.title = "NBC News";
			rssFeedItem.iconUrl = "http://www.nbcnews.com/favicon.ico";
			rssFeedItem.feedUrl = "http://rss.msnbc.msn.com/id/3032091/device/rss/rss.xml";
			channelsNews.add(rssFeedItem);

			rssFeedItem = new RssFeedItem();
			rssFeedItem.feedId = "0002";
			rssFeedItem.title = "Wall Street Journal";
			rssFeedItem.iconUrl = "http://online.wsj.com/favicon.ico";
			rssFeedItem.feedUrl = "http://online.wsj.com/xml/rss/3_7011.xml";
			channelsNews.add(rssFeedItem);

			rssFeedItem = new RssFeedItem();
			rssFeedItem.feedId = "0003";
			rssFeedItem.title = "Al Jazeera News";
			rssFeedItem.iconUrl = "http://www.aljazeera.com/favicon.ico";
			rssFeedItem.feedUrl = "http://www.aljazeera.com/Services/Rss/?PostingId=2007731105943979989";
			channelsNews.add(rssFeedItem);

			rss.channelsByCategory.add(channelsNews);
			rss.categoryNames.add("News");
		}

		{
			// Sixth category, index 5, with three feeds.
			ArrayList<RssFeedItem> channelsLifestyle = new ArrayList<RssFeedItem>();
			RssFeedItem rssFeedItem = new RssFeedItem();
			rssFeedItem.feedId = "0014";
			rssFeedItem.title = "AskMen";
			rssFeedItem.iconUrl = "http://www.askmen.com/favicon.ico";
			rssFeedItem.feedUrl = "http://www.askmen.com/rss/homepage.rss";
			channelsLifestyle.add(rssFeedItem);

			rssFeedItem = new RssFeedItem();
			rssFeedItem.feedId = "0016";
			rssFeedItem.title = "Women's Health";
			rssFeedItem.iconUrl = "http://www.womenshealthmag.com/favicon.ico";
			rssFeedItem.feedUrl = "http://www.womenshealthmag.com/washpofeed";
			channelsLifestyle.add(rssFeedItem);

			rssFeedItem = new RssFeedItem();
			rssFeedItem.feedId = "0017";
			rssFeedItem.title = "Car and Driver";
			rssFeedItem.iconUrl = "http://www.caranddriver.com/favicon.ico";
			rssFeedItem.feedUrl = "http://feeds.feedburner.com/caranddriver/blog";
			channelsLifestyle.add(rssFeedItem);
			
			rss.channelsByCategory.add(channelsLifestyle);
			rss.categoryNames.add("Lifestyle");
		}

		{
			// Seventh category, index 6, and the only one with four feeds.
			ArrayList<RssFeedItem> channelsScience = new ArrayList<RssFeedItem>();
			RssFeedItem rssFeedItem = new RssFeedItem();
			rssFeedItem.feedId = "0018";
			rssFeedItem.title = "Popular Science";
			rssFeedItem.iconUrl = "http://www.popsci.com/favicon.ico";
			rssFeedItem.feedUrl = "http://www.popsci.com/rss.xml";
			channelsScience.add(rssFeedItem);

			rssFeedItem = new RssFeedItem();
			rssFeedItem.feedId = "0019";
			rssFeedItem.title = "Popluar Mechanics";
			rssFeedItem.iconUrl = "http://www.popularmechanics.co.za/favicon.ico";
			rssFeedItem.feedUrl = "http://www.popularmechanics.co.za/category/science/feed/";
			channelsScience.add(rssFeedItem);

			rssFeedItem = new RssFeedItem();
			rssFeedItem.feedId = "0020";
			rssFeedItem.title = "National Geographic";
			rssFeedItem.iconUrl = "http://www.nationalgeographic.com/favicon.ico";
			rssFeedItem.feedUrl = "http://feeds.nationalgeographic.com/ng/News/News_Main";
			channelsScience.add(rssFeedItem);

			rssFeedItem = new RssFeedItem();
			rssFeedItem.feedId = "0021";
			rssFeedItem.title = "Discovery News";
			rssFeedItem.iconUrl = "http://news.discovery.com/favicon.ico";
			rssFeedItem.feedUrl = "http://dsc.discovery.com/news/rss.html";
			channelsScience.add(rssFeedItem);

			rss.channelsByCategory.add(channelsScience);
			rss.categoryNames.add("Science");
		}

		{
			// Eighth category, index 7, with two feeds.
			ArrayList<RssFeedItem> channelsSports = new ArrayList<RssFeedItem>();
			RssFeedItem rssFeedItem = new RssFeedItem();
			rssFeedItem.feedId = "0022";
			rssFeedItem.title = "ESPN";
			rssFeedItem.iconUrl = "http://espn.go.com/favicon.ico";
			rssFeedItem.feedUrl = "http://sports.espn.go.com/espn/rss/news";
			channelsSports.add(rssFeedItem);

			rssFeedItem = new RssFeedItem();
			rssFeedItem.feedId = "0023";
			rssFeedItem.title = "FOX Sports";
			rssFeedItem.iconUrl = "http://www.foxsports.com/favicon.ico";
			rssFeedItem.feedUrl = "http://feeds.pheedo.com/feedout/syndicatedContent_categoryId_0";
			channelsSports.add(rssFeedItem);

			rss.channelsByCategory.add(channelsSports);
			rss.categoryNames.add("Sports");
		}

		{
			// Ninth and last category, index 8, with five feeds and keys 0024 to 0028.
			ArrayList<RssFeedItem> channelsPhotograpy = new ArrayList<RssFeedItem>();
			RssFeedItem rssFeedItem = new RssFeedItem();
			rssFeedItem.feedId = "0024";
			rssFeedItem.title = "dpreview";
			rssFeedItem.iconUrl = "http://www.dpreview.com/favicon.ico";
			rssFeedItem.feedUrl = "http://www.dpreview.com/feeds/news.xml";
			channelsPhotograpy.add(rssFeedItem);

			rssFeedItem = new RssFeedItem();
			rssFeedItem.feedId = "0025";
			rssFeedItem.title = "Canon Rumors";
			rssFeedItem.iconUrl = "http://www.canonrumors.com/favicon.ico";
			rssFeedItem.feedUrl = "http://feeds.feedburner.com/canonrumors/rss";
			channelsPhotograpy.add(rssFeedItem);

			rssFeedItem = new RssFeedItem();
			rssFeedItem.feedId = "0026";
			rssFeedItem.title = "Nikon Rumors";
			rssFeedItem.iconUrl = "http://nikonrumors.com/favicon.ico";
			rssFeedItem.feedUrl = "http://nikonrumors.com/feed/";
			channelsPhotograpy.add(rssFeedItem);

			rssFeedItem = new RssFeedItem();
			rssFeedItem.feedId = "0027";
			rssFeedItem.title = "Sony Rumors";
			rssFeedItem.iconUrl = "http://sonyalpharumors.com/wp-content/uploads/2010/10/alpha.ico";
			rssFeedItem.feedUrl = "http://sonyalpharumors.com/feed";
			channelsPhotograpy.add(rssFeedItem);

			rssFeedItem = new RssFeedItem();
			rssFeedItem.feedId = "0028";
			rssFeedItem.title = "Photo Rumors";
			// Unlike the other entries, this iconUrl points to an image file on a different host
			// from the feed, not to an .ico path.
			rssFeedItem.iconUrl = "https://fbcdn-sphotos-f-a.akamaihd.net/hphotos-ak-prn1/163072_191777967504085_6303871_n.jpg";
			rssFeedItem.feedUrl = "http://feeds2.feedburner.com/PhotoRumors";
			channelsPhotograpy.add(rssFeedItem);

			rss.channelsByCategory.add(channelsPhotograpy);
			// This last add brings categoryNames to size 9, matching channelsByCategory.
			rss.categoryNames.add("Photograpy");
		}
		return;
	}
}
