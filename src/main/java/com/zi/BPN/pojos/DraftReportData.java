/*
 * Holds the user's draft reports in one shared object reached through getInstance. Draft values,
 * report entries and evidence maps sit in three lists that are read by the same index, entry i of
 * each forming one draft. Adding or removing a draft must therefore change all three at the same
 * position, or later drafts pair with the wrong entries.
 */
package com.ZI.BPN.pojos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user's saved draft reports: index-aligned lists of draft values, report entries and evidence
 * files.
 */
public class DraftReportData implements Serializable {

    private static DraftReportData instance;

    /**
     * Each list is null until its setter is called.
     */
    private ArrayList<HashMap<String, String>> listofreports;
    private ArrayList<ArrayList<REPORT_DATA>> reportDataArrayList;
    private ArrayList<HashMap<String, ArrayList<EvidenceImagePaths>>> evidenceMapList;
    private long uniqueId;

    /**
     * Creates the instance on first call; the class lock makes concurrent first calls share one
     * object, though the getters and setters are not locked.
     */
    public static synchronized DraftReportData getInstance() {
        if (instance == null) {
            instance = new DraftReportData();
        }
        return instance;
    }

    public ArrayList<HashMap<String, String>> getListofreports() {
        return listofreports;
    }

    public void setListofreports(ArrayList<HashMap<String, String>> listofreports) {
        this.listofreports = listofreports;
    }

    public ArrayList<ArrayList<REPORT_DATA>> getReportDataArrayList() {
        return reportDataArrayList;
    }

    public void setReportDataArrayList(ArrayList<ArrayList<REPORT_DATA>> reportDataArrayList) {
        this.reportDataArrayList = reportDataArrayList;
    }

    public ArrayList<HashMap<String, ArrayList<EvidenceImagePaths>>> getEvidenceMapList() {
        return evidenceMapList;
    }

    public void setEvidenceMapList(ArrayList<HashMap<String, ArrayList<EvidenceImagePaths>>> evidenceMapList) {
        this.evidenceMapList = evidenceMapList;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }
}
