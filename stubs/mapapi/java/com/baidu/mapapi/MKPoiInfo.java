/* Stand-in for the map SDK (com.baidu.mapapi), which no registry here serves: only the members this app calls. */
package com.baidu.mapapi;

/** A named place; also a city with matches, in a POI search's city list. */
public class MKPoiInfo {
	public String name;
	public String address;
	public String city;
	public GeoPoint pt;
}
