/*
 * One address from the address lookup reply: its text parts and coordinates, read-only.
 */
package com.ZI.BPN.pojos;

/**
 * One address of the iGetAddressData reply.
 */
public class ADDRESS {

    private String FULLADDRESS;
    private String ADDRESS1;
    private String TOWN;
    private String POSTCODE;
    private String UPRN;
    private String USRN;
    /**
     * The coordinates are primitive doubles, so a reply without them leaves 0.0 rather than null,
     * unlike the text fields.
     */
    private double LATITUDE;
    private double LONGITUDE;

    public String getFULLADDRESS() { return FULLADDRESS; }
    public String getADDRESS1() { return ADDRESS1; }
    public String getTOWN() { return TOWN; }
    public String getPOSTCODE() { return POSTCODE; }
    public String getUPRN() { return UPRN; }
    public String getUSRN() { return USRN; }
    public double getLATITUDE() { return LATITUDE; }
    public double getLONGITUDE() { return LONGITUDE; }
}
