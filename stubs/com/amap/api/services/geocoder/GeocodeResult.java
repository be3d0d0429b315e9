// Stand-in for the map SDK's forward geocoding result (never produced here).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
