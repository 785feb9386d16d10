/*
 * Mutable holder of two public double coordinates, with no behaviour.
 */
package com.sylarix.common.util;

public class LocationInfo {
    public double longtitude;
    public double langtitude;
}
