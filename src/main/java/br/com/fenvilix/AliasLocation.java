/*
 * Copies a GeoZone's alias and coordinates, leaving out its radius, and logs itself as JSON-style
 * text when built from a zone.
 */
package br.com.fenvilix;

class AliasLocation {
    public double lat;
    public double lng;
    public String alias;

    public AliasLocation() {
    }

    public AliasLocation(GeoZone geoZone) {
        alias = geoZone.alias;
        lat = geoZone.lat;
        lng = geoZone.lng;
        Logger.log("LOG", toString());
    }

    @Override
    public String toString() {
        return "{ \"alias\":\"" + alias + "\", \"lat\":" + lat + ", \"lng\":" + lng + "}";
    }
}
