package com.valsalio.xasq.ui.home;

import java.io.Serializable;

/**
 * One notice on the home screen: its title, and the page its tap opens.
 */
public class NoticeTitleBean implements Serializable {

    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
