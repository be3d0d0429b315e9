// Stand-in for the map SDK's geocoding (place name to position) query.
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    final String locationName;

    /**
     * City is ignored.
     */
    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
    }
}
