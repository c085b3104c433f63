/*
 * Serializable content card that combines an ImageDomain, a title, two summary texts, an
 * ActionDomain link, a publish time, a type and counters for browses, comments and likes.
 */
package com.valneria.daigou.domain.base;

import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.ImageDomain;

import java.io.Serializable;

public class ImageBrefDomain implements Serializable {

    public ImageDomain image;
    public String bref;
    public String midnightBref;
    public ActionDomain link;
    public String title;
    /**
     * The counters are all String values, so they are shown as given and must be parsed before any
     * arithmetic.
     */
    public String browseNum;
    public String commentNum;
    public String likeNum;
    public String pubTime;
    public String type;
    @Override
    public String toString() {
        return "ImageBrefDomain [image=" + image + ", bref=" + bref + ", link=" + link + ", title=" + title
                + ", browseNum=" + browseNum + ", commentNum=" + commentNum + ", likeNum=" + likeNum + ", pubTime="
                + pubTime + ", midnightBref=" + midnightBref + ", type=" + type + "]";
    }
}
