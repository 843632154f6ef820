/*
 * Declares only the TYPE_HTML type tag, next to the EventKeys and EventValues it implements.
 */
package com.chinamobile.ots.eventlogger.type;

import com.chinamobile.ots.eventlogger.event_attribute.keys.EventKeys;
import com.chinamobile.ots.eventlogger.event_attribute.values.EventValues;

public class HtmlEvent implements EventKeys, EventValues {

    public static final String VALUE_EVENT_TYPE = "TYPE_HTML";

}
