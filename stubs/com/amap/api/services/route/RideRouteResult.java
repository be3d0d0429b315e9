// Stand-in for the map SDK's ride route result (never produced here).
package com.amap.api.services.route;

public class RideRouteResult {
}
