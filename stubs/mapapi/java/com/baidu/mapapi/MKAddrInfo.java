/* Stand-in for the map SDK (com.baidu.mapapi), which no registry here serves: only the members this app calls. */
package com.baidu.mapapi;

/** The answer to a reverse geocode. */
public class MKAddrInfo {
	public String strAddr;
	public GeoPoint geoPt;
	public MKGeocoderAddressComponent addressComponents = new MKGeocoderAddressComponent();
}
