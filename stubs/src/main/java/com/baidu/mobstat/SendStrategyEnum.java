/*
 * Stand-in for the Baidu mobstat SDK (not on a public registry): only the constant the app uses.
 * The strategy is accepted by StatService and has no effect, since nothing is sent.
 */
package com.baidu.mobstat;

public enum SendStrategyEnum {
    SET_TIME_INTERVAL
}
