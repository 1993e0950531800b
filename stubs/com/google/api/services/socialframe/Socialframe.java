// Stand-in for the maker's own API client (com.google.api.services.socialframe), which no registry serves.
// Only the constructor VersionCheckTimerTask calls; the code calls no method on it.
package com.google.api.services.socialframe;

import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;

public class Socialframe {
  public Socialframe(HttpTransport transport, JsonFactory jsonFactory, HttpRequestInitializer initializer) {
  }
}
