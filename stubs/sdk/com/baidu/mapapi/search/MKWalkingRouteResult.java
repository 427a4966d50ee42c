// Stand-in for the Baidu map SDK's MKWalkingRouteResult: a search result type (only reverse geocoding is answered).
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
}
