/* Stand-in for the map SDK (com.baidu.mapapi), which no registry here serves: only the members this app calls. */
package com.baidu.mapapi;

/** Something drawn over the map; here it only keeps what it shows. */
public class Overlay {
}
