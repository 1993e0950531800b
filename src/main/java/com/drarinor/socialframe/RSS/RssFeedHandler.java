/*
 * SAX handler that reads only a feed's channel header. It collects the first link text and the
 * first title inside a channel or feed element, then registers the channel with the fragment
 * through addChannel. At the first item or entry it calls addChannel with what it has gathered and
 * throws a SAXException to stop the parse. The finished flag marks that case, so endDocument does
 * not add the channel a second time. The favicon URL passed along is built from the channel link.
 */
package com.drarinor.socialframe.RSS;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class RssFeedHandler extends DefaultHandler{

    private SideFragmentRss fragment;
    /**
     * inTitle and inLink send character data to the matching builder; inChannel turns on once a
     * channel or feed element opens.
     */
    private boolean inTitle = false, inChannel = false, inLink = false;
    private StringBuilder titleBuilder, linkBuilder;
    private boolean finished;
    private int categoryIndex;
    private String categoryText, feedUrl, feedId;

    public RssFeedHandler(SideFragmentRss fragment, String feedUrl,
            String feedId, int categoryIndex, String categoryText){

        this.fragment = fragment;
        this.feedUrl = feedUrl;
        this.feedId = feedId;
        this.categoryIndex = categoryIndex;
        this.categoryText = categoryText;

    } // end of Constructor

    @Override
    public final void startDocument()throws SAXException{
        finished = false;
    } // end of startDocument

    @Override
    public final void endDocument(){
        
        try{
        
            // finished is true only after the item branch has already called addChannel. So a feed
            // with no items is added here instead, with an empty title or icon when none was seen.
            if(!finished){
                
                String favIcon = "";
                if(linkBuilder != null){
                    favIcon = faviconUrl(linkBuilder.toString());
                }
                
                String title = "";
                if(titleBuilder != null){
                    title = titleBuilder.toString();
                }
                    
                fragment.addChannel(feedUrl, title, feedId, favIcon, categoryIndex, categoryText);
            }
        
        }catch(Exception ignored){}
        
    } // end of endDocument

    @Override
    public final void startElement(String namespaceURI, String localName,
            String qName, Attributes atts)throws SAXException{

        // Names are matched on localName, which covers both the RSS layout (channel, item) and the
        // Atom layout (feed, entry).
        if(localName.equals("channel") || localName.equals("feed")){
            inChannel = true;
        }else if(inChannel && localName.equals("link") && (linkBuilder == null || linkBuilder.length() == 0)){
            // Only text content is collected, so a link given only as an href attribute leaves
            // linkBuilder empty, and a later link with text takes its place.
            inLink = true;
            linkBuilder = new StringBuilder();
        }else if(inChannel && localName.equals("title") && titleBuilder == null){
            inTitle = true;
            titleBuilder = new StringBuilder();
        }else if(localName.equals("item") || localName.equals("entry")){

            String title = "";
            if(titleBuilder != null){
                title = titleBuilder.toString();
            }
            
            String favIcon = "";
            if(linkBuilder != null){
                favIcon = faviconUrl(linkBuilder.toString());
            }
            
            fragment.addChannel(feedUrl, title, feedId, favIcon, categoryIndex, categoryText);

            finished = true;
            // Throwing here is what stops the parse, so the caller's parse call receives this
            // exception.
            throw new SAXException("finished");
        }
        
    } // end of startElement

    // return favicon's location
    private static String faviconUrl(String link){
        
        if(link == null || link.equals("")){ // no text
            return "";
        }
        
        // first remove schema
        String schema = "";
        int index = link.indexOf("://");
        if(index >= 0){
            schema = link.substring(0, index + 3);
            link = link.substring(index + 3);
        }
        
        // second remove the path after the domain
        index = link.indexOf("/");
        if(index >= 0){
            link = link.substring(0, index);
        }
        
        // third, add the favicon file name
        link = schema + link + "/favicon.ico";
        
        return link;
        
    } // end of faviconUrl

    @Override
    public final void endElement(String namespaceURI, String localName, String qName)
            throws SAXException{
        // endElement only clears the flags; the builders keep their text, which the later branches
        // test.
        if(localName.equals("title")){
            inTitle = false;
        }
        if(localName.equals("link")){
            inLink = false;
        }
    } // end of endElement

    @Override
    public final void characters(char[] ch, int start, int length){
        // One element's text can arrive in several characters calls, so the text is appended, not
        // replaced.
        if(inTitle){
            titleBuilder.append(ch, start, length);
        }
        if(inLink){
            linkBuilder.append(ch, start, length);
        }
    } // end of characters

} // end of RssFeedHandler
