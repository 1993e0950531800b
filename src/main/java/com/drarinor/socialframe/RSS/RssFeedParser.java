package com.drarinor.socialframe.RSS;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A SAX handler that collects the data of each RSS item or Atom entry and hands it,
 * together with the extracted image urls, to the fragment.
 * 
 */
public final class RssFeedParser extends DefaultHandler {
	/**
	 * Group 1 captures the src value between single or double quotes. The dot does not match
	 * newlines, so extractImageUrls removes them first.
	 */
	private static Pattern IMAGE_PATTERN = Pattern.compile("<img.*?src=\\s*['\"]([^'\"]+)['\"][^>]*>");

	/**
	 * Each name maps to the offset at the same index in TIMEZONE_OFFSETS, and both arrays hold the
	 * 28 entries the loop in parseDate expects. The four-letter names come first because replace
	 * works on substrings: "MEST" must become "+0200" before the "EST" rule could turn it into
	 * "M-0500".
	 */
	private static final String[] TIMEZONE_NAMES = { "MEST", "AKDT", "AKST", "ALMT", "AMST", "ANAST", "ANAT", "EGST", "HADT", "HAST", "PMDT", "PMST", "WGST",
	"EST", "PST",
	"ADT", "AFT", "AMT", "AST", "CDT", "CST", "EGT", "MDT", "MST", "NDT", "NST", "PDT", "WGT" };

	private static final String[] TIMEZONE_OFFSETS = { "+0200", "-0800", "-0900", "+0600", "-0300", "+1200", "+1200", "+0000", "-0900", "-1000", "-0200", "-0300", "-0200",
	"-0500", "-0800",
	"-0300", "+0430", "-0400", "-0400", "-0500", "-0600", "-0100", "-0600", "-0700", "-0230", "-0330", "-0700", "-0300" };

	/**
	 * Paired by index with NUMERIC_OFFSETS, 25 entries each. For example, "Z" at index 12 becomes
	 * "+0000".
	 */
	private static final String[] MILITARY_ZONE_LETTERS = { "Y", "X", "W", "V", "U", "T", "S", "R", "Q", "P", "O", "N", "Z", "A", "B", "C", "D", "E", "F", "G", "H", "I", "K", "L", "M" };
	private static final String[] NUMERIC_OFFSETS = { "-1200", "-1100", "-1000", "-0900", "-0800", "-0700", "-0600", "-0500", "-0400", "-0300", "-0200", "-0100", "+0000", "+0100", "+0200", "+0300", "+0400", "+0500", "+0600", "+0700", "+0800", "+0900", "+1000", "+1100", "+1200" };

	/**
	 * The formats are tried in order and the first success wins. DateFormat.parse accepts a
	 * leading prefix of the text, so the date-only pattern must stay last; otherwise it would
	 * match every ISO timestamp and drop the time.
	 */
	private static final DateFormat[] DATE_FORMATS = { new SimpleDateFormat("EEE', 'd' 'MMM' 'yyyy' 'HH:mm:ss' 'Z", Locale.US), new SimpleDateFormat("d' 'MMM' 'yyyy' 'HH:mm:ss' 'Z", Locale.US), new SimpleDateFormat("EEE', 'd' 'MMM' 'yyyy' 'HH:mm:ss' 'z", Locale.US), new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US), new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz", Locale.US), new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.sz", Locale.US), new SimpleDateFormat("yyyy-MM-dd", Locale.US) };

	private StringBuilder mTitleBuffer;
	private StringBuilder mLinkBuffer;
	private StringBuilder mDateBuffer;
	private StringBuilder mDescriptionBuffer;
	private StringBuilder mContentEncodedBuffer;
	private StringBuilder mContentBuffer;
	private boolean mIsInItem = false;
	private boolean mIsInTitle = false;
	private boolean mIsInLink = false;
	private boolean mIsInDate = false;
	private boolean mIsInDescription = false;
	private boolean mIsInContentEncoded = false;
	private boolean mIsInContent = false;

	private SideFragmentRss rssFragment;

	/**
	 * Keep a reference to the fragment to update the UI.
	 * 
	 * @param fragment
	 */
	public RssFeedParser(SideFragmentRss fragment){
		rssFragment = fragment;
	}

	@Override
	public final void startDocument() throws SAXException{
		mIsInItem = false;
	}

	@Override
	public final void endDocument() throws SAXException{
		try {
			rssFragment.hideProgress();
		} catch (Exception e) {}
	}

	@Override
	public final void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException{
		String lowerLocalName = localName.toLowerCase();
		String lowerQName = name.toLowerCase();
		// Only the first occurrence of each field inside an item is captured, because the
		// null-buffer checks ignore repeats until endElement resets the buffers. Fields outside an
		// item are skipped.
		if (lowerLocalName.equals("item") || lowerLocalName.equals("entry")){
			mIsInItem = true;
		}
		else if (mIsInItem && lowerLocalName.equals("title") && mTitleBuffer == null){
			mIsInTitle = true;
			mTitleBuffer = new StringBuilder();
		}
		else if (mIsInItem && "link".equals(lowerLocalName) && mLinkBuffer == null){
			mIsInLink = true;
			mLinkBuffer = new StringBuilder();
		}
		else if (mIsInItem && ("date".equals(lowerLocalName) || "pubdate".equals(lowerLocalName) || "published".equals(lowerLocalName)) && mDateBuffer == null){
			mIsInDate = true;
			mDateBuffer = new StringBuilder();
		}
		else if (mIsInItem && "description".equals(lowerLocalName) && !"media:description".equals(lowerQName) && mDescriptionBuffer == null){
			mIsInDescription = true;
			mDescriptionBuffer = new StringBuilder();
		}
		else if (mIsInItem && "content:encoded".equals(lowerQName) && mContentEncodedBuffer == null){
			mIsInContentEncoded = true;
			mContentEncodedBuffer = new StringBuilder();
		}
		else if (mIsInItem && "content".equals(lowerLocalName) && mContentBuffer == null){
			mIsInContent = true;
			mContentBuffer = new StringBuilder();
		}
	}

	@Override
	public final void endElement(String uri, String localName, String name) throws SAXException{
		String lowerLocalName = localName.toLowerCase();
		String lowerQName = name.toLowerCase();

		// Closing an item builds the entry. A missing title, date, link or content becomes an
		// empty string. desc and contEnc may stay null, and extractImageUrls returns null for
		// them.
		if (("item".equals(lowerLocalName) || lowerLocalName.equals("entry")) && mIsInItem){
			mIsInItem = false;

			String title = null;
			String date = null;
			String dateEpoch = null;
			String link = null;
			String desc = null;
			String contEnc = null;
			String content = null;

			if (mTitleBuffer != null){
				title = stripCdata(mTitleBuffer.toString());
			}

			if (title == null){
				title = "";
			}

			if (mDateBuffer != null){
				// The same raw date is parsed twice: once as the relative text and once as epoch
				// milliseconds, which is "0" when the date is unparsable.
				date = parseDate(stripCdata(mDateBuffer.toString().trim()), false);
				dateEpoch = parseDate(stripCdata(mDateBuffer.toString().trim()), true);
			}

			if (date == null){
				date = "";
			}

			if (dateEpoch == null){
				dateEpoch = "";
			}

			if (mLinkBuffer != null){
				link = stripCdata(mLinkBuffer.toString());
			}

			if (link == null){
				link = "";
			}

			if (mDescriptionBuffer != null){
				desc = stripCdata(mDescriptionBuffer.toString());
			}

			if (mContentEncodedBuffer != null){
				contEnc = stripCdata(mContentEncodedBuffer.toString());
			}

			if (mContentBuffer != null){
				content = stripCdata(mContentBuffer.toString());
			}

			if (content == null){
				content = "";
			}

			String imageUrl = null;
			// The first source that yields any image wins, in the same priority as the body below:
			// content:encoded, then description, then content.
			imageUrl = extractImageUrls(contEnc);
			if (imageUrl == null){
				imageUrl = extractImageUrls(desc);
			}
			if (imageUrl == null){
				imageUrl = extractImageUrls(content);
			}
			if (imageUrl == null){
				imageUrl = "";
			}

			// create the local image name for the item from the item link and
			// title
			String imageFileName = null;

			// Example: link "p/q-1" and title "Hi There!" give "pq1hithere". If either one is
			// empty, the name stays empty.
			if (link != null && !link.equals("") && title != null && !title.equals("")){
				imageFileName = link + title;
				imageFileName = imageFileName.replace(" ", "");
				imageFileName = imageFileName.replaceAll("[^a-zA-Z0-9]+", "");
				imageFileName = imageFileName.toLowerCase();
			}

			if (imageFileName == null){
				imageFileName = "";
			}

			// if there is a content html, use it, otherwise use the description
			if (contEnc != null && !contEnc.equals("")){
				rssFragment.addCachedEntry(link, title, imageFileName, date, dateEpoch, imageUrl, contEnc);
			}
			else if (desc != null && !desc.equals("")){
				rssFragment.addCachedEntry(link, title, imageFileName, date, dateEpoch, imageUrl, desc);
			}
			else{
				rssFragment.addCachedEntry(link, title, imageFileName, date, dateEpoch, imageUrl, content);
			}

			// reset the buffers for the next item
			mTitleBuffer = null;
			mLinkBuffer = null;
			mDateBuffer = null;
			mDescriptionBuffer = null;
			mContentEncodedBuffer = null;
			mContentBuffer = null;

		}
		else if ("title".equals(lowerLocalName) && mIsInTitle){
			mIsInTitle = false;
		}
		else if ("link".equals(lowerLocalName) && mIsInLink){
			mIsInLink = false;
		}
		else if (("date".equals(lowerLocalName) || "pubdate".equals(lowerLocalName) || "published".equals(lowerLocalName)) && mIsInDate){
			mIsInDate = false;
		}
		else if ("description".equals(lowerLocalName) && !"media:description".equals(lowerQName) && mIsInDescription){
			mIsInDescription = false;
		}
		else if ("content:encoded".equals(lowerQName) && mIsInContentEncoded){
			mIsInContentEncoded = false;
		}
		else if ("content".equals(lowerLocalName) && mIsInContent){
			mIsInContent = false;
		}
	}

	@Override
	public final void characters(char[] ch, int start, int length){
		// SAX may split one element's text across several calls, so the text is appended rather
		// than assigned.
		try {
			if (mIsInTitle){
				mTitleBuffer.append(ch, start, length);
			}
			else if (mIsInLink){
				mLinkBuffer.append(ch, start, length);
			}
			else if (mIsInDate){
				mDateBuffer.append(ch, start, length);
			}
			else if (mIsInDescription){
				mDescriptionBuffer.append(ch, start, length);
			}
			else if (mIsInContentEncoded){
				mContentEncodedBuffer.append(ch, start, length);
			}
			else if (mIsInContent){
				mContentBuffer.append(ch, start, length);
			}
		} catch (Exception e) {}
	}

	/**
	 * Parses a date string and returns either its epoch time in milliseconds or a text like "5 days ago".
	 * Time zone abbreviations and military zone letters are replaced with numeric offsets, then 7 date
	 * formats are tried in sequence until one works. If no format matches, the epoch request gets "0"
	 * and the text request gets the normalized date string.
	 * 
	 * @param date the raw date string
	 * @param epoch true to return the epoch time, false for the "time ago" text
	 * @return the formatted date
	 */
	private String parseDate(String date, boolean epoch){
		String newDate = date;
		try {
			// replace the time zone abbreviations with their numeric
			// equivalents
			for (int a = 0; a < 28; a++){
				newDate = newDate.replace(TIMEZONE_NAMES[a], TIMEZONE_OFFSETS[a]);
			}

			// split up the string by spaces and fix any single or isolated
			// letter time zones, in case they appear in incorrect format out
			// of context, substitute them wherever at this point
			String[] dateSplit = Utility.splitString(newDate, " ");

			String datestamp = null;
			// Only whole space-separated tokens equal to a zone letter are replaced, so letters
			// inside words stay as they are. For example, "... 10:00:00 A" becomes "... 10:00:00
			// +0100".
			for (int s = 0; s < dateSplit.length; s++){
				for (int a = 0; a < 25; a++){

					if (dateSplit[s].equals(MILITARY_ZONE_LETTERS[a])){
						dateSplit[s] = dateSplit[s].replace(MILITARY_ZONE_LETTERS[a], NUMERIC_OFFSETS[a]);
					}

				}
				if (datestamp == null){
					datestamp = dateSplit[s];
				}
				else{
					datestamp = datestamp + " " + dateSplit[s];
				}
			}

			// in case the string ends with Z at this point, deal with it
			newDate = datestamp;
			// "...T10:00:00Z" becomes "...T10:00:00+0000" so that the numeric Z pattern can read
			// it.
			if (datestamp.endsWith("Z")){
				datestamp = datestamp.substring(0, datestamp.length() - 1);
				datestamp = datestamp + "+0000";
				newDate = datestamp;
			}

			// try all the available date formats on the string and stop when it
			// works
			Date parsedate = null;
			for (int a = 0; a < 7; a++){
				try {
					parsedate = DATE_FORMATS[a].parse(datestamp);
				} catch (ParseException e) {
					continue; // try next format
				}
				if (parsedate != null){
					// once it's succeeded on a format, break immediately
					break;
				}
			}

			// If no format matched, parsedate is null here and getTime throws. The catch then
			// returns "0".
			if (epoch){
				// if it requests epoch time
				// get the string version it
				newDate = parsedate.getTime() + "";
			}
			else{
				// if it requests a "time ago" format

				if (parsedate == null){
					return newDate;
				}
				// subtract the parsed date time from the current time
				long parseMilliLong = parsedate.getTime();

				// calculate the date and time elapsed since the date
				long nowTimeLong = (new Date()).getTime();
				long timeDiff = nowTimeLong - parseMilliLong;
				long timeSecsLong = timeDiff / 1000;
				long timeMinsLong = timeSecsLong / 60;
				long timeHoursLong = timeMinsLong / 60;
				long timeDaysLong = timeHoursLong / 24;

				String timeFormat = null;

				// timeHoursLong is reused for the count actually shown, so the plural check below
				// applies to that unit. Example: 90,000,000 ms is 25 hours, so it shows 1 day with
				// no plural suffix.
				if (timeDaysLong > 0){
					timeFormat = timeDaysLong + " " + rssFragment.getActivity().getResources().getString(R.string.day);
					timeHoursLong = timeDaysLong;
				}
				else if (timeHoursLong > 0){
					timeFormat = timeHoursLong + " " + rssFragment.getActivity().getResources().getString(R.string.hour);
				}
				else if (timeMinsLong > 0){
					timeFormat = timeMinsLong + " " + rssFragment.getActivity().getResources().getString(R.string.minute);
					timeHoursLong = timeMinsLong;
				}
				else{
					timeFormat = timeSecsLong + " " + rssFragment.getActivity().getResources().getString(R.string.second);
					timeHoursLong = timeSecsLong;
				}

				// check for the german "s"
				if (timeHoursLong > 1){
					final String deviceLanguage = Locale.getDefault().getLanguage();
					if (deviceLanguage != null && ("de".equals(deviceLanguage) || "Deutsch".equals(deviceLanguage))){
						if (timeDaysLong > 0){
							timeFormat += rssFragment.getActivity().getResources().getString(R.string.insert_s_day);
						}
						else{
							timeFormat += rssFragment.getActivity().getResources().getString(R.string.insert_s);
						}
					}
					else{
						timeFormat += rssFragment.getActivity().getResources().getString(R.string.insert_s);
					}
				}

				newDate = timeFormat + " " + rssFragment.getActivity().getResources().getString(R.string.ago);
			}
		} catch (Exception e) {
			// For the text request, a failure falls through and returns whatever newDate held at
			// that point.
			if (epoch){
				return "0";
			}
		}

		return newDate;
	}

	private static String stripCdata(String content){
		try {
			// 9 and 3 are the lengths of "<![CDATA[" and "]]>".
			if (content.startsWith("<![CDATA[") && content.endsWith("]]>")){
				return content.substring(9, content.length() - 3).trim();
			}
		} catch (Exception e) {}

		return content.trim();
	}

	/**
	 * Applies a regexp to parse out img tags from html content and return
	 * srcs, seperated by two hashes.
	 */
	private static String extractImageUrls(String html){
		String urlString = null;

		try {
			// A null html throws here, and the method then returns null.
			html = html.replaceAll("\n", "");

			Matcher matcher = IMAGE_PATTERN.matcher(html);
			while (matcher.find()){
				String src = matcher.group(1);
				src = src.replace(" ", "%20");

				if (src != null && !src.equals("")){
					if (urlString == null || urlString.equals("")){
						urlString = src;
					}
					else{
						// Several sources are joined as "a.jpg##b.jpg". Spaces in a src were
						// already turned into %20.
						urlString += "##" + src;
					}
				}
			}
		} catch (Exception e) {}

		return urlString;
	}
}
