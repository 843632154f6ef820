/*
 * Subclass of DetailReportManipulate that adds no fields or methods.
 */
package com.evrerel.ots.plugin.traceroute.report;

public class RouteReportInfo extends DetailReportManipulate {
}
