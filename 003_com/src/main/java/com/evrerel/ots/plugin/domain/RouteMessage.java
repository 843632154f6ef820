/*
 * Declares an empty domain type that holds no fields and defines no behaviour.
 */
package com.evrerel.ots.plugin.domain;

public class RouteMessage {
}
