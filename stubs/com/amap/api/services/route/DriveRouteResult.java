// Stand-in for the map SDK's drive route result (never produced here).
package com.amap.api.services.route;

public class DriveRouteResult {
}
