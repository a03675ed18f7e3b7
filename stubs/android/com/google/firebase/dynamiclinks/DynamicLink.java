// Stand-in for Firebase Dynamic Links' DynamicLink and its builders: a long link in the service's
// format (domain prefix, link, apn, st, sd, si). Without the shortening service, the "short" link is
// the long link itself.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

public final class DynamicLink {
  private final Uri uri;

  DynamicLink(Uri uri) {
    this.uri = uri;
  }

  public Uri getUri() {
    return uri;
  }

  public static final class Builder {
    private final Uri.Builder params = new Uri.Builder();
    private String domainUriPrefix = "";
    private Uri longLink;

    Builder() {
    }

    public Builder setLink(Uri link) {
      params.appendQueryParameter("link", link.toString());
      return this;
    }

    public Builder setDomainUriPrefix(String prefix) {
      domainUriPrefix = prefix;
      return this;
    }

    public Builder setAndroidParameters(AndroidParameters parameters) {
      params.appendQueryParameter("apn", parameters.packageName);
      return this;
    }

    public Builder setSocialMetaTagParameters(SocialMetaTagParameters parameters) {
      if (parameters.title != null) params.appendQueryParameter("st", parameters.title);
      if (parameters.description != null) params.appendQueryParameter("sd", parameters.description);
      if (parameters.imageUrl != null) params.appendQueryParameter("si", parameters.imageUrl.toString());
      return this;
    }

    public Builder setLongLink(Uri link) {
      longLink = link;
      return this;
    }

    public DynamicLink buildDynamicLink() {
      return new DynamicLink(Uri.parse(domainUriPrefix + "/" + params.build()));
    }

    /**
     * The task is already complete when returned and no network call is made, unlike the
     * library's, which finishes only after the shortening service answers.
     */
    public Task<ShortDynamicLink> buildShortDynamicLink() {
      Uri link = longLink != null ? longLink : buildDynamicLink().getUri();
      ShortDynamicLink shortLink = () -> link;
      return Tasks.forResult(shortLink);
    }
  }

  public static final class AndroidParameters {
    final String packageName;

    AndroidParameters(String packageName) {
      this.packageName = packageName;
    }

    public static final class Builder {
      public Builder() {
      }

      public AndroidParameters build() {
        return new AndroidParameters(FirebaseApp.getInstance().getApplicationContext().getPackageName());
      }
    }
  }

  public static final class SocialMetaTagParameters {
    final String title;
    final String description;
    final Uri imageUrl;

    SocialMetaTagParameters(String title, String description, Uri imageUrl) {
      this.title = title;
      this.description = description;
      this.imageUrl = imageUrl;
    }

    public static final class Builder {
      private String title;
      private String description;
      private Uri imageUrl;

      public Builder() {
      }

      public Builder setTitle(String title) {
        this.title = title;
        return this;
      }

      public Builder setDescription(String description) {
        this.description = description;
        return this;
      }

      public Builder setImageUrl(Uri imageUrl) {
        this.imageUrl = imageUrl;
        return this;
      }

      public SocialMetaTagParameters build() {
        return new SocialMetaTagParameters(title, description, imageUrl);
      }
    }
  }
}
