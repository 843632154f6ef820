/*
 * Abstract base class with no members, extended by RouteReportInfo.
 */
package com.evrerel.ots.plugin.traceroute.report;

public abstract class DetailReportManipulate {
}
