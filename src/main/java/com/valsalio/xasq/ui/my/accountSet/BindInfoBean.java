/*
 * Holds per-account link flags, which the bind-info request fills through BaseModel. All flags are
 * false until set. The account settings screen reads only facebookLogin and twitterLogin. It flips
 * them with the setters after a bind or unbind succeeds, so it does not have to fetch again.
 */
package com.valsalio.xasq.ui.my.accountSet;

public class BindInfoBean {

    private boolean mobile;
    private boolean email;
    private boolean google;
    private boolean identity;
    /**
     * Picks the Facebook row label and dialog text, and decides between starting a bind or an
     * unbind.
     */
    private boolean facebookLogin;
    /**
     * Plays the same role for the Twitter row and is flipped by the same success callbacks.
     */
    private boolean twitterLogin;
    private boolean googleLogin;

    public boolean isMobile() {
        return mobile;
    }

    public void setMobile(boolean mobile) {
        this.mobile = mobile;
    }

    public boolean isEmail() {
        return email;
    }

    public void setEmail(boolean email) {
        this.email = email;
    }

    public boolean isGoogle() {
        return google;
    }

    public void setGoogle(boolean google) {
        this.google = google;
    }

    public boolean isIdentity() {
        return identity;
    }

    public void setIdentity(boolean identity) {
        this.identity = identity;
    }

    public boolean isFacebookLogin() {
        return facebookLogin;
    }

    public void setFacebookLogin(boolean facebookLogin) {
        this.facebookLogin = facebookLogin;
    }

    public boolean isTwitterLogin() {
        return twitterLogin;
    }

    public void setTwitterLogin(boolean twitterLogin) {
        this.twitterLogin = twitterLogin;
    }

    public boolean isGoogleLogin() {
        return googleLogin;
    }

    public void setGoogleLogin(boolean googleLogin) {
        this.googleLogin = googleLogin;
    }
}
