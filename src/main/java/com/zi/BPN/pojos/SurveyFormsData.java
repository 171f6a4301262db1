/*
 * Keeps one process-wide holder of saved survey forms, reached through getInstance. It has three
 * parallel lists, and entries at the same index describe the same form. The lists start null and
 * the setters replace them whole. Getters return the stored list objects, so callers edit the
 * shared state directly.
 */
package com.ZI.BPN.pojos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user's saved survey forms: index-aligned lists of form details, report entries and evidence
 * files.
 */
public class SurveyFormsData implements Serializable {

    /**
     * Created lazily on the first getInstance call, which is synchronized so that two threads
     * cannot create two holders.
     */
    private static SurveyFormsData instance;

    private ArrayList<HashMap<String, String>> listofSavedSurveyformDetails;
    private ArrayList<ArrayList<REPORT_DATA>> mReportDataList;
    private ArrayList<HashMap<String, ArrayList<EvidenceImagePaths>>> evidenceMapList;

    public static synchronized SurveyFormsData getInstance() {
        if (instance == null) {
            instance = new SurveyFormsData();
        }
        return instance;
    }

    public ArrayList<HashMap<String, String>> getListofSavedSurveyformDetails() {
        return listofSavedSurveyformDetails;
    }

    public void setListofSavedSurveyformDetails(ArrayList<HashMap<String, String>> listofSavedSurveyformDetails) {
        this.listofSavedSurveyformDetails = listofSavedSurveyformDetails;
    }

    public ArrayList<ArrayList<REPORT_DATA>> getmReportDataList() {
        return mReportDataList;
    }

    public void setmReportDataList(ArrayList<ArrayList<REPORT_DATA>> mReportDataList) {
        this.mReportDataList = mReportDataList;
    }

    public ArrayList<HashMap<String, ArrayList<EvidenceImagePaths>>> getEvidenceMapList() {
        return evidenceMapList;
    }

    public void setEvidenceMapList(ArrayList<HashMap<String, ArrayList<EvidenceImagePaths>>> evidenceMapList) {
        this.evidenceMapList = evidenceMapList;
    }
}
