// Stand-in for the Baidu map SDK: a place of the base map (never tapped here).
package com.baidu.mapapi.map;

public class MapPoi {
}
