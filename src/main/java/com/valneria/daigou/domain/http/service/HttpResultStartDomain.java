/*
 * Serializable HTTP result whose inner DataDomain holds a launch image, menu and action lists,
 * separate SwitchFunctionDomain settings per platform, a default avatar and user agreement text.
 */
package com.valneria.daigou.domain.http.service;

import com.valneria.daigou.domain.logo.SwitchFunctionDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;
import com.zalvolor.app.sdk.domain.ImageDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultStartDomain extends HttpResultDomain implements Serializable {

    private static final long serialVersionUID = 1L;

    public DataDomain data;

    /**
     * Non-static inner class bound to an enclosing result; ios_switch_info and android_switch_info
     * keep the two platforms' settings apart.
     */
    public class DataDomain implements Serializable {

        private static final long serialVersionUID = 1L;

        public ImageDomain launch_ads;
        public List<ActionDomain> menu;
        public List<ActionDomain> actions;
        public SwitchFunctionDomain ios_switch_info;
        public SwitchFunctionDomain android_switch_info;
        public String user_default_avatar;
        public String user_agreement;

        /**
         * Covers every field except launch_ads.
         */
        @Override
        public String toString() {
            return "DataDomain [menu=" + menu + ", actions=" + actions + ", ios_switch_info=" + ios_switch_info
                    + ", android_switch_info=" + android_switch_info + ", user_default_avatar=" + user_default_avatar
                    + ", user_agreement=" + user_agreement + "]";
        }

    }

    /**
     * Prints only data, leaving out the inherited api_status and info that the other result
     * classes include.
     */
    @Override
    public String toString() {
        return "HttpResultStartDomain [data=" + data + "]";
    }

}
