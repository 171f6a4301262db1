package com.ZI.BPN.pojos;

import java.io.Serializable;
import java.util.List;

/**
 * A reverse-geocoding reply (the geocoder's JSON: status and results), as the map screen hands it
 * back.
 */
public class REVERSEGEOCODING implements Serializable {

    private String status;
    private List<Result> results;

    public String getStatus() {
        return status;
    }

    public List<Result> getResults() {
        return results;
    }

    /** One address the geocoder found. */
    public static class Result implements Serializable {

        private List<AddressComponent> address_components;
        private Geometry geometry;
        private List<String> types;

        public List<AddressComponent> getAddress_components() {
            return address_components;
        }

        public Geometry getGeometry() {
            return geometry;
        }

        public List<String> getTypes() {
            return types;
        }
    }

    /** One part of an address (city, post code, ...) with its types. */
    public static class AddressComponent implements Serializable {

        private String long_name;
        private List<String> types;

        public String getLong_name() {
            return long_name;
        }

        public List<String> getTypes() {
            return types;
        }
    }

    /** How exact the found location is. */
    public static class Geometry implements Serializable {

        private String location_type;

        public String getLocation_type() {
            return location_type;
        }
    }
}
