// Stand-in for AMap's search SDK (com.amap.api.services): a geocoding answer (never produced here).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
