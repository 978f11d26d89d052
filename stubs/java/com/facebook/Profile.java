package com.facebook;

import android.net.Uri;

/**
 * Stand-in for the Facebook SDK's Profile: the id, name and picture of the signed-in account.
 */
public class Profile {

    /**
     * Kept only in memory here; the SDK also saves it to a cache.
     */
    private static volatile Profile currentProfile;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse("http://graph.facebook.com/" + id + "/picture?width=" + width + "&height=" + height);
    }
}
