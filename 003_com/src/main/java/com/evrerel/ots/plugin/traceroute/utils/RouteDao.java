/*
 * Class with no fields or methods.
 */
package com.evrerel.ots.plugin.traceroute.utils;

public class RouteDao {
}
