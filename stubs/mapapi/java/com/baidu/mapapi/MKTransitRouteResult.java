/* Stand-in for the map SDK (com.baidu.mapapi), which no registry here serves: only the members this app calls. */
package com.baidu.mapapi;

public class MKTransitRouteResult extends MKRouteResult {
}
