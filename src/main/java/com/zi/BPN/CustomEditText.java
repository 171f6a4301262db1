package com.ZI.BPN;

import android.content.Context;
import android.widget.EditText;

import com.ZI.BPN.pojos.ITEM;
import com.ZI.BPN.pojos.I_FACILITIES;
import com.ZI.BPN.pojos.I_LOOKUP;
import com.ZI.BPN.pojos.LOCATION_DATA;

import java.util.List;

/**
 * A form field built from one ITEM. It answers the item's settings from that ITEM and keeps the
 * values the form sets on it while the user fills it in (payment gateway, booked slot, product,
 * chosen lookup, location).
 */
public class CustomEditText extends EditText implements ItemView {

    private final ITEM item;
    private String I_PG_ID;
    private String FACILITY_ID;
    private String FACILITY_DATE;
    private String FACILITY_TIME;
    private String FACILITY_AMOUNT;
    private String P_PROD_ID;
    private String BIN_TYPE_ID;
    private String ROUND_ID;
    private String LOOKUP_ANSWER_ID;
    private LOCATION_DATA location_data;

    public CustomEditText(Context context, ITEM item) {
        super(context);
        this.item = item;
    }

    @Override
    public ITEM getItem() {
        return item;
    }

    public String getI_TYPE() {
        return item.getI_TYPE();
    }

    public String getI_KEYBOARD_TYPE() {
        return item.getI_KEYBOARD_TYPE();
    }

    public String getI_IS_PRIMARY() {
        return item.getI_IS_PRIMARY();
    }

    public String getI_REGEXP() {
        return item.getI_REGEXP();
    }

    public String getI_VALIDATION_TYPE() {
        return item.getI_VALIDATION_TYPE();
    }

    public String getI_MIN_VAL() {
        return item.getI_MIN_VAL();
    }

    public String getI_MAX_VAL() {
        return item.getI_MAX_VAL();
    }

    public String getI_ERR_MSG() {
        return item.getI_ERR_MSG();
    }

    public String getI_PAGE_IDS() {
        return item.getI_PAGE_IDS();
    }

    public String getI_DISP_ITEMS() {
        return item.getI_DISP_ITEMS();
    }

    public List<I_LOOKUP> getI_LOOKUPS_LIST() {
        return item.getI_LOOKUPS();
    }

    public List<I_FACILITIES> getI_FACILITIES() {
        return item.getI_FACILITIES();
    }

    public String getI_CART_MAX_QTY() {
        return item.getI_CART_MAX_QTY();
    }

    /**
     * 1 picks the location on the map screen, 0 on the address screen (and the report then sends
     * the location the field holds). An item without the setting counts as 1.
     */
    public int getI_LOC_DISP_MAP() {
        return item.getI_LOC_DISP_MAP() == null ? 1 : Integer.parseInt(item.getI_LOC_DISP_MAP());
    }

    public String getSHOW_COUNCIL_LOC() {
        return item.getSHOW_COUNCIL_LOC();
    }

    public String getI_NEARBY_REPORT() {
        return item.getI_NEARBY_REPORT();
    }

    public String getI_MAP_COPYRIGHTS() {
        return item.getI_MAP_COPYRIGHTS();
    }

    public String getI_MAP_OVERLAY() {
        return item.getI_MAP_OVERLAY();
    }

    public String getI_MAP_OVERLAY_URL() {
        return item.getI_MAP_OVERLAY_URL();
    }

    public String getI_LAYERS() {
        return item.getI_LAYERS();
    }

    public String getI_PG_ID() {
        return I_PG_ID;
    }

    public void setI_PG_ID(String I_PG_ID) {
        this.I_PG_ID = I_PG_ID;
    }

    public String getFACILITY_ID() {
        return FACILITY_ID;
    }

    public void setFACILITY_ID(String FACILITY_ID) {
        this.FACILITY_ID = FACILITY_ID;
    }

    public void setFACILITY_DATE(String FACILITY_DATE) {
        this.FACILITY_DATE = FACILITY_DATE;
    }

    public void setFACILITY_TIME(String FACILITY_TIME) {
        this.FACILITY_TIME = FACILITY_TIME;
    }

    public String getFACILITY_AMOUNT() {
        return FACILITY_AMOUNT;
    }

    public void setFACILITY_AMOUNT(String FACILITY_AMOUNT) {
        this.FACILITY_AMOUNT = FACILITY_AMOUNT;
    }

    public String getP_PROD_ID() {
        return P_PROD_ID;
    }

    public void setP_PROD_ID(String P_PROD_ID) {
        this.P_PROD_ID = P_PROD_ID;
    }

    public String getBIN_TYPE_ID() {
        return BIN_TYPE_ID;
    }

    public String getROUND_ID() {
        return ROUND_ID;
    }

    public String getLOOKUP_ANSWER_ID() {
        return LOOKUP_ANSWER_ID;
    }

    /**
     * Keeps the lookup code id of the answer shown. On a COLLECTION_TYPE field it is also the bin
     * type id, on a ROUND field the round id.
     */
    public void setValue(String lookupAnswerId) {
        LOOKUP_ANSWER_ID = lookupAnswerId;
        if ("COLLECTION_TYPE".equalsIgnoreCase(getI_CODE())) {
            BIN_TYPE_ID = lookupAnswerId;
        } else if ("ROUND".equalsIgnoreCase(getI_CODE())) {
            ROUND_ID = lookupAnswerId;
        }
    }

    public LOCATION_DATA getLocation_data() {
        return location_data;
    }

    public void setLocation_data(LOCATION_DATA location_data) {
        this.location_data = location_data;
    }
}
