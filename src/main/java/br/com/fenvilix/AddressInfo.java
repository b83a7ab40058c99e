/*
 * Holds the parts of an address as public string fields and renders them as JSON-style text; the
 * full constructor logs that text as soon as every field is set.
 */
package br.com.fenvilix;

class AddressInfo {
    public String countryCode;
    public String country;
    public String state;
    public String city;
    public String neighborhood;

    public AddressInfo() {
    }

    public AddressInfo(String countryCode, String country, String state, String city, String neighborhood) {
        this.countryCode = countryCode;
        this.country = country;
        this.state = state;
        this.city = city;
        this.neighborhood = neighborhood;
        Logger.log("LOG", toString());
    }

    public String toString() {
        // A null field prints as the word null inside quotes, so the text cannot tell a null from
        // that literal string.
        return "{ \"country_code\":\"" + this.countryCode + "\", \"country\":\"" + this.country + "\", \"state\":\"" + this.state + "\", \"city\":\"" + this.city + "\", \"neighborhood\":\"" + this.neighborhood + "\"}";
    }
}
