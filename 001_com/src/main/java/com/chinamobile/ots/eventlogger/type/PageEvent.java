/*
 * Defines the string vocabulary for page events. VALUE_EVENT_TYPE tags the event as TYPE_PAGE.
 * Keys names the attributes: event kind, previous page, parent page, and app start and end time.
 * Values lists page lifecycle step names plus app start and end. Each key and each value holds its
 * own constant name, minus the KEY_ or VALUE_ prefix, as its string.
 */
package com.chinamobile.ots.eventlogger.type;

import com.chinamobile.ots.eventlogger.event_attribute.keys.EventKeys;
import com.chinamobile.ots.eventlogger.event_attribute.values.EventValues;

public class PageEvent implements EventKeys, EventValues {

    public static class Keys {

        public static final String KEY_PAGE_EVENT_TYPE = "PAGE_EVENT_TYPE";
        public static final String KEY_PRE_PAGE_NAME   = "PRE_PAGE_NAME";
        public static final String KEY_PARENT_PAGE_NAME = "PARENT_PAGE_NAME";

        /**
         * These two key strings are identical to Values.VALUE_APP_START_TIME and
         * VALUE_APP_END_TIME, so the same text can appear as either a key or a value.
         */
        public static final String KEY_APP_START_TIME = "APP_START_TIME";
        public static final String KEY_APP_END_TIME   = "APP_END_TIME";

    }

    /**
     * Unlike the Keys fields, these fields are not final, so they are not compile-time constants
     * and cannot be used as switch case labels.
     */
    public static class Values {

        public static String VALUE_APP_START_TIME = "APP_START_TIME";
        public static String VALUE_APP_END_TIME   = "APP_END_TIME";

        public static String VALUE_PAGE_CREATE          = "PAGE_CREATE";
        public static String VALUE_PAGE_START           = "PAGE_START";
        public static String VALUE_PAGE_RESUME          = "PAGE_RESUME";
        public static String VALUE_PAGE_STOP            = "PAGE_STOP";
        public static String VALUE_PAGE_PAUSE           = "PAGE_PAUSE";
        public static String VALUE_PAGE_DESTROY         = "PAGE_DESTROY";
        public static String VALUE_PAGE_RESTART         = "PAGE_RESTART";
        public static String VALUE_PAGE_ATTACH          = "PAGE_ATTACH";
        public static String VALUE_PAGE_DETACH          = "PAGE_DETACH";
        public static String VALUE_PAGE_CREATE_VIEW     = "PAGE_CREATE_VIEW";
        public static String VALUE_PAGE_ACTIVITY_CREATED = "PAGE_ACTIVITY_CREATED";
        public static String VALUE_PAGE_NEW_INTENT      = "PAGE_NEW_INTENT";
        public static String VALUE_APP_START            = "APP_START";
        public static String VALUE_APP_END              = "APP_END";
    }

    public static final String VALUE_EVENT_TYPE = "TYPE_PAGE";

}
