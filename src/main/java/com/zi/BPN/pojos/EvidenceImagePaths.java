/*
 * One picked evidence file with what its upload needs: local path, evidence code and id, primary
 * flag, question name and two counts. Every field has a setter, so the app builds these itself;
 * DraftReportData keeps lists of them in its evidence maps.
 */
package com.ZI.BPN.pojos;

import java.io.Serializable;

/**
 * One evidence file picked for an evidence item, with what its upload needs.
 */
public class EvidenceImagePaths implements Serializable {

    /**
     * Null until setImagePath is called.
     */
    private String imagePath;
    private String evidence_code;
    /**
     * The primary flag is text, not a boolean, so it is compared as a string.
     */
    private String is_primary;
    private String evidence_id;
    private String evidence_que_name;
    /**
     * Both counts are ints and read 0 until set.
     */
    private int number_of_plugins_count;
    private int plugin_evidences_count;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getEvidence_code() {
        return evidence_code;
    }

    public void setEvidence_code(String evidence_code) {
        this.evidence_code = evidence_code;
    }

    public String getIs_primary() {
        return is_primary;
    }

    public void setIs_primary(String is_primary) {
        this.is_primary = is_primary;
    }

    public String getEvidence_id() {
        return evidence_id;
    }

    public void setEvidence_id(String evidence_id) {
        this.evidence_id = evidence_id;
    }

    public String getEvidence_que_name() {
        return evidence_que_name;
    }

    public void setEvidence_que_name(String evidence_que_name) {
        this.evidence_que_name = evidence_que_name;
    }

    public int getNumber_of_plugins_count() {
        return number_of_plugins_count;
    }

    public void setNumber_of_plugins_count(int number_of_plugins_count) {
        this.number_of_plugins_count = number_of_plugins_count;
    }

    public int getPlugin_evidences_count() {
        return plugin_evidences_count;
    }

    public void setPlugin_evidences_count(int plugin_evidences_count) {
        this.plugin_evidences_count = plugin_evidences_count;
    }
}
