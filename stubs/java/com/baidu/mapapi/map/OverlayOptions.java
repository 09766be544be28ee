// Stand-in for the Baidu Map SDK (not served): what can be put on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
