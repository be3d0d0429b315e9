// Stand-in for the map SDK's bus route result (never produced here).
package com.amap.api.services.route;

public class BusRouteResult {
}
