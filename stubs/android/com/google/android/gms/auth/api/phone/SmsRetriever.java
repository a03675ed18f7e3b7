// Stand-in for Google Play services' SMS Retriever API (play-services-auth-api-phone cannot reach
// Play services here): starting the retriever succeeds, and no SMS is ever delivered to the app,
// so the code is typed by hand.
package com.google.android.gms.auth.api.phone;

import android.app.Activity;

public final class SmsRetriever {
  private SmsRetriever() {
  }

  public static SmsRetrieverClient getClient(Activity activity) {
    return new SmsRetrieverClient();
  }
}
