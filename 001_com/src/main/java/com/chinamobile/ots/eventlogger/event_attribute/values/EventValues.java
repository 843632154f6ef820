/*
 * Declares no members, so implementing it adds nothing to a class.
 */
package com.chinamobile.ots.eventlogger.event_attribute.values;

public interface EventValues
{
}
