/*
 * Carries the location a report is made at between the location pickers and the report:
 * coordinates, a free-text location, address lines up to country and pin code, UPRN and USRN, and
 * the geocoding type fields. Every field but IS_REVERSEGEOCODE_DONE has both a getter and a
 * setter, and the class is serializable so it can travel as an intent extra.
 */
package com.ZI.BPN.pojos;

import java.io.Serializable;

/**
 * The location a report is made at, as the location pickers return it (extra "custome_address").
 */
public class LOCATION_DATA implements Serializable {

    /**
     * Coordinates are text here, unlike ADDRESS's doubles, so copying from an ADDRESS needs
     * String.valueOf (51.5 becomes "51.5") and reading them back needs parsing.
     */
    private String INCIDENT_LATITUDE;
    private String INCIDENT_LONGITUDE;
    private String LOCATION;
    /**
     * LOCATION is set separately from the address lines; nothing here builds one from the other,
     * so changing an address line leaves LOCATION as it was.
     */
    private String REPORT_ADDRESS1;
    private String REPORT_ADDRESS2;
    private String REPORT_ADDRESS3;
    private String REPORT_SUBLOCALITY;
    private String REPORT_TOWN;
    private String REPORT_CITY;
    private String REPORT_COUNTY;
    private String REPORT_STATE;
    private String REPORT_COUNTRY;
    private String REPORT_PINCODE;
    /**
     * UPRN and USRN match the ADDRESS fields of the same names and can be copied across as they
     * are.
     */
    private String REPORT_UPRN;
    private String REPORT_USRN;
    private String GEO_LOCATION_TYPE;
    private String GEO_TYPES;
    /**
     * An int that reads 0 until setIS_REVERSEGEOCODE_DONE is called; this class only writes it.
     */
    private int IS_REVERSEGEOCODE_DONE;

    public String getINCIDENT_LATITUDE() { return INCIDENT_LATITUDE; }
    public void setINCIDENT_LATITUDE(String INCIDENT_LATITUDE) { this.INCIDENT_LATITUDE = INCIDENT_LATITUDE; }
    public String getINCIDENT_LONGITUDE() { return INCIDENT_LONGITUDE; }
    public void setINCIDENT_LONGITUDE(String INCIDENT_LONGITUDE) { this.INCIDENT_LONGITUDE = INCIDENT_LONGITUDE; }
    public String getLOCATION() { return LOCATION; }
    public void setLOCATION(String LOCATION) { this.LOCATION = LOCATION; }
    public String getREPORT_ADDRESS1() { return REPORT_ADDRESS1; }
    public void setREPORT_ADDRESS1(String REPORT_ADDRESS1) { this.REPORT_ADDRESS1 = REPORT_ADDRESS1; }
    public String getREPORT_ADDRESS2() { return REPORT_ADDRESS2; }
    public void setREPORT_ADDRESS2(String REPORT_ADDRESS2) { this.REPORT_ADDRESS2 = REPORT_ADDRESS2; }
    public String getREPORT_ADDRESS3() { return REPORT_ADDRESS3; }
    public void setREPORT_ADDRESS3(String REPORT_ADDRESS3) { this.REPORT_ADDRESS3 = REPORT_ADDRESS3; }
    public String getREPORT_SUBLOCALITY() { return REPORT_SUBLOCALITY; }
    public void setREPORT_SUBLOCALITY(String REPORT_SUBLOCALITY) { this.REPORT_SUBLOCALITY = REPORT_SUBLOCALITY; }
    public String getREPORT_TOWN() { return REPORT_TOWN; }
    public void setREPORT_TOWN(String REPORT_TOWN) { this.REPORT_TOWN = REPORT_TOWN; }
    public String getREPORT_CITY() { return REPORT_CITY; }
    public void setREPORT_CITY(String REPORT_CITY) { this.REPORT_CITY = REPORT_CITY; }
    public String getREPORT_COUNTY() { return REPORT_COUNTY; }
    public void setREPORT_COUNTY(String REPORT_COUNTY) { this.REPORT_COUNTY = REPORT_COUNTY; }
    public String getREPORT_STATE() { return REPORT_STATE; }
    public void setREPORT_STATE(String REPORT_STATE) { this.REPORT_STATE = REPORT_STATE; }
    public String getREPORT_COUNTRY() { return REPORT_COUNTRY; }
    public void setREPORT_COUNTRY(String REPORT_COUNTRY) { this.REPORT_COUNTRY = REPORT_COUNTRY; }
    public String getREPORT_PINCODE() { return REPORT_PINCODE; }
    public void setREPORT_PINCODE(String REPORT_PINCODE) { this.REPORT_PINCODE = REPORT_PINCODE; }
    public String getREPORT_UPRN() { return REPORT_UPRN; }
    public void setREPORT_UPRN(String REPORT_UPRN) { this.REPORT_UPRN = REPORT_UPRN; }
    public String getREPORT_USRN() { return REPORT_USRN; }
    public void setREPORT_USRN(String REPORT_USRN) { this.REPORT_USRN = REPORT_USRN; }
    public String getGEO_LOCATION_TYPE() { return GEO_LOCATION_TYPE; }
    public void setGEO_LOCATION_TYPE(String GEO_LOCATION_TYPE) { this.GEO_LOCATION_TYPE = GEO_LOCATION_TYPE; }
    public String getGEO_TYPES() { return GEO_TYPES; }
    public void setGEO_TYPES(String GEO_TYPES) { this.GEO_TYPES = GEO_TYPES; }
    public void setIS_REVERSEGEOCODE_DONE(int IS_REVERSEGEOCODE_DONE) { this.IS_REVERSEGEOCODE_DONE = IS_REVERSEGEOCODE_DONE; }
}
