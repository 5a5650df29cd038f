// Stand-in for the Baidu map SDK: a camera change (the stand-in map has no camera).
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}
