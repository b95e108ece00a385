// Stand-in for the app's vendored ShareSDK "onekeyshare" module (OnekeyShare), written for this
// app. Instead of ShareSDK's own platform grid it hands the title, text and link to the
// platform's share sheet: an ACTION_SEND text/plain intent wrapped in a chooser.
package com.dradavio.cultureweibo.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OnekeyShare {

    private String title;
    private String titleUrl;
    private String text;
    private String url;

    public OnekeyShare() {
    }

    /** Single sign-on with installed clients does not apply to the share sheet. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The share sheet carries text only; the image path is not used. */
    public void setImagePath(String imagePath) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** A comment is a ShareSDK-only field; the share sheet has no place for it. */
    public void setComment(String comment) {
    }

    /** The sharing site's name is a ShareSDK-only field; the share sheet has no place for it. */
    public void setSite(String site) {
    }

    /** The sharing site's link is a ShareSDK-only field; the share sheet has no place for it. */
    public void setSiteUrl(String siteUrl) {
    }

    /** Opens the platform's share sheet with the title as subject and the text plus the link. */
    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (title != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        send.putExtra(Intent.EXTRA_TEXT, shareText());

        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /** The text, followed by the link unless the text already holds it. */
    private String shareText() {
        String link = (url != null && url.length() > 0) ? url : titleUrl;
        String body = text != null ? text : "";
        if (link == null || link.length() == 0 || body.contains(link)) {
            return body;
        }
        return body.length() == 0 ? link : body + " " + link;
    }
}
