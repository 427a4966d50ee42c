// Stand-in for the Baidu map SDK's MKBusLineResult: a search result type (only reverse geocoding is answered).
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
