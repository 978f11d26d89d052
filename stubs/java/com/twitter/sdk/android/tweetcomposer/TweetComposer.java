/*
 * Unlike the Kit, createIntent neither targets the Twitter app nor falls back to a web tweet link;
 * any app taking ACTION_SEND may answer.
 */
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

/**
 * Stand-in for the Twitter Kit's TweetComposer: builds a plain share intent with the tweet's text,
 * link and image.
 */
public class TweetComposer {

    public static class Builder {

        private String text = "";
        private URL url;
        private Uri image;

        public Builder(Context context) {
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public Intent createIntent() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, url == null ? text : text + " " + url);
            if (image == null) {
                intent.setType("text/plain");
            } else {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, image);
            }
            return intent;
        }
    }
}
