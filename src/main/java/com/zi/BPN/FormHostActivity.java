package com.ZI.BPN;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ZI.BPN.pojos.CATEGORY;
import com.ZI.BPN.pojos.DraftReportData;
import com.ZI.BPN.tabs.Tab;
import com.ZI.BPN.utils.ObjectStorage;
import com.ZI.BPN.utils.SessionPrefs;
import com.zi.vedaayurgram.fragments.ReportFragment;

import java.util.HashMap;

/**
 * A screen that hosts a report form: it shows the form of a category, and hands the form's clicks
 * (every field and button sends its taps to its host) and the back key on to the listeners the
 * form registers.
 */
public abstract class FormHostActivity extends AppCompatActivity implements View.OnClickListener {

    private FormListener formListener;
    private ReportCallback reportCallback;

    public void setFormListener(FormListener formListener) {
        this.formListener = formListener;
    }

    public void setReportCallback(ReportCallback reportCallback) {
        this.reportCallback = reportCallback;
    }

    /**
     * Shows the report form of the category with the given C_ID in the container, with the user's
     * stored draft at draftIndex (-1 for none).
     */
    protected FragmentTransaction showForm(int container, String categoryId, int draftIndex) {
        ReportFragment form = new ReportFragment();
        Bundle arguments = new Bundle();
        arguments.putString("category_id", categoryId);
        arguments.putInt("draft_report_index", draftIndex);
        form.setArguments(arguments);
        return getSupportFragmentManager().beginTransaction().replace(container, form);
    }

    /**
     * Hands each form its category before it shows, also a form the system restores when the
     * device turns: the tab and category of its argument category_id, with the category's ids
     * where the form reads them, and the values and evidence of its argument draft_report_index's
     * draft, which a second save replaces and a submit marks submitted.
     */
    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        if (!(fragment instanceof ReportFragment) || fragment.getArguments() == null) {
            return;
        }
        ReportFragment form = (ReportFragment) fragment;
        for (Tab tab : SessionPrefs.getTabs(this)) {
            for (CATEGORY category : tab.getCATEGORIES()) {
                if (category.getC_ID().equals(fragment.getArguments().getString("category_id"))) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit()
                            .putString("category_id", category.getC_ID())
                            .putString("form_id", category.getC_FORM_ID())
                            .putString("category_name", category.getC_NAME())
                            .commit();
                    form.setCategory(category);
                    form.setTab(tab);
                    form.setTabColors(tab.getTAB_BG_COLOR(), tab.getTAB_TEXT_COLOR());
                }
            }
        }
        int draftIndex = fragment.getArguments().getInt("draft_report_index");
        if (draftIndex >= 0) {
            DraftReportData drafts = drafts(this);
            HashMap<String, String> values = drafts.getListofreports().get(draftIndex);
            values.put("draft_report_index", String.valueOf(draftIndex));
            form.setExtraParams(values);
            form.setEvidenceImages(drafts.getEvidenceMapList().get(draftIndex));
        }
    }

    /** The user's saved drafts, null when there are none. */
    static DraftReportData drafts(Context context) {
        return (DraftReportData) ObjectStorage.load(DraftReportData.class.getSimpleName(), context,
                "_" + SessionPrefs.getUserId(context));
    }

    /** A click on one of the form's fields or buttons. */
    @Override
    public void onClick(View view) {
        if (formListener != null) {
            formListener.onButtonClicked(view);
        }
    }

    @Override
    public void onBackPressed() {
        if (reportCallback != null) {
            reportCallback.openFormList();
        } else {
            super.onBackPressed();
        }
    }
}
