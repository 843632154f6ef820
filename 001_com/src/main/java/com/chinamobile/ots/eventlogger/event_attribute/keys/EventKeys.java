/*
 * Map keys for an event's name, log type and tag; the recorders read the tag through the literal
 * EVENT_TAG.
 */
package com.chinamobile.ots.eventlogger.event_attribute.keys;

public interface EventKeys
{
    public static final String KEY_EVENT_NAME = "EVENT_NAME";
    public static final String KEY_EVENT_TYPE = "EVENT_LOG_TYPE";
    public static final String KEY_EVENT_TAG = "EVENT_TAG";
}
