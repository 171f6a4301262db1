package com.zi.vedaayurgram.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ZI.BPN.CustomEditText;
import com.ZI.BPN.FormButton;
import com.ZI.BPN.FormListener;
import com.ZI.BPN.MainActivity;
import com.ZI.BPN.ReportCallback;
import com.ZI.BPN.widgets.PagerHolder;
import com.ZI.BPN.mobileWorker.TaskCreateActivity;
import com.ZI.BPN.pojos.ANSWER;
import com.ZI.BPN.pojos.CATEGORY;
import com.ZI.BPN.pojos.EvidenceImagePaths;
import com.ZI.BPN.pojos.ITEM;
import com.ZI.BPN.pojos.PAGE;
import com.ZI.BPN.pojos.QUESTION;
import com.ZI.BPN.pojos.REGION;
import com.ZI.BPN.pojos.REPORT_DATA;
import com.ZI.BPN.pojos.TEXT_MESSAGES;
import com.ZI.BPN.utils.AppLogger;
import com.ZI.BPN.utils.WebServiceClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONObject;

public class ReportFragment extends Fragment implements ReportHelper.FieldListener, ReportHelper.PageListener, ViewPager.OnPageChangeListener, WebServiceClient.UploadCallback, FormListener, ReportCallback {

    /**
     * These static fields are shared by every instance of this fragment and outlive any single
     * one.
     */
    public static ArrayList<String> selectedValues = new ArrayList<>();
    private static REGION currentRegion;
    private static PagerHolder pager;
    private static ArrayList<ITEM> items = new ArrayList<>();
    private static ArrayList<PAGE> pages = new ArrayList<>();
    static int sharedCounter = 0;
    static int uploadCounter = 0;

    TEXT_MESSAGES textMessages;

    FragmentActivity hostActivity;

    private ReportHelper listener;
    StringBuffer logBuffer = new StringBuffer();
    private CATEGORY category;
    private String formName;
    private int typePk;
    private Uri captureUri;
    private WebServiceClient mediaHelper;
    int pluginsDone = 0;
    private HashMap<String, ArrayList<REPORT_DATA>> reportsByKey = new HashMap<>();
    private ArrayList<ArrayList<REPORT_DATA>> reportGroups = new ArrayList<>();
    private CustomEditText focusedEditText = null;
    private CustomEditText calendarField = null;
    private int counter = 0;
    // Collects the uploaded evidence values, separated by ':'
    private StringBuffer evidenceBuffer = new StringBuffer();
    private ArrayList<REPORT_DATA> collectedReports = new ArrayList<>();
    private ArrayList<View> pageViews = new ArrayList<>();
    private ArrayList<String> collectedLabels = new ArrayList<>();
    private CustomEditText validatedField;
    private int savedPageIndex;
    String pendingValue;

    class EvidenceUploadTask extends AsyncTask<EvidenceImagePaths, Void, Void> {
        @Override
        protected Void doInBackground(EvidenceImagePaths... params) {
            int length = params.length;

            AppLogger.debug(EvidenceUploadTask.class, "Params length: " + length);

            // Only the first parameter is uploaded.
            EvidenceImagePaths evidenceImagePaths = params[0];

            // A flag of "1" marks primary report evidence, and any other value uses the
            // question-evidence tag.
            String tag = evidenceImagePaths.getIs_primary().equalsIgnoreCase("1")? "REPORT_EVI" : "REPORT_QA_EVI";

            // Passes the same evidenceBuffer that onPluginUploadComplete later reads and clears.
            mediaHelper.uploadFile(evidenceImagePaths.getImagePath(), "", evidenceBuffer, -1, tag, null, evidenceImagePaths.getEvidence_id(), evidenceImagePaths.getEvidence_que_name(), ""+evidenceImagePaths.getNumber_of_plugins_count(), ""+evidenceImagePaths.getPlugin_evidences_count());

            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    public void onPluginUploadComplete(JSONObject response, int uploadCount, String questionPK, String question, String plugin_index, String plugin_total_files_count) {
        AppLogger.debug(ReportFragment.class, "== plugin_index===" + plugin_index);
        AppLogger.debug(ReportFragment.class, "== plugin_name===" + question);
        AppLogger.debug(ReportFragment.class, "== index===" + uploadCount);
        AppLogger.debug(ReportFragment.class, "== plugin_total_files_count===" + plugin_total_files_count);

        // pluginsDone counts every completed upload callback across all questions, not per
        // question. It is only compared with plugin_index after a question's files are all done.
        pluginsDone = pluginsDone + 1;
        int plugin_evidences_count = !plugin_total_files_count.isEmpty() ? Integer.parseInt(plugin_total_files_count) : 0;

        // A question's evidence becomes one answer only when its upload count reaches its file
        // total. For example, with 3 files this happens when uploadCount is 3. An empty total
        // gives 0 here.
        if (uploadCount == plugin_evidences_count) {
            AppLogger.debug(ReportFragment.class, "== Files Upload done===");
            uploadCounter = 0;
            mediaHelper.clearUploads();

            QUESTION question1 = new QUESTION();
            ANSWER answer = new ANSWER();
            REPORT_DATA report_data = new REPORT_DATA();

            question1.setID(questionPK);
            question1.setVALUE(question);
            // Drops the trailing separator, so "a:b:" becomes "a:b".
            if (evidenceBuffer.toString().endsWith(":")) {
                evidenceBuffer.delete(evidenceBuffer.length() - 1, evidenceBuffer.length());
            }

            answer.setValue(evidenceBuffer.toString());
            answer.setID("");

            // Emptied so the next question starts with no evidence, because the same buffer is
            // handed to every upload.
            evidenceBuffer.delete(0, evidenceBuffer.length());

            report_data.setQUESTION(question1);
            report_data.setANSWER(answer);
            collectedReports.add(report_data);

            int total_count = pluginsDone;
            AppLogger.debug(ReportFragment.class, "Total Count:" + total_count);
            AppLogger.debug(ReportFragment.class, "Total plugin_index:" + plugin_index);

            // The report is submitted once the callback count equals plugin_index. A null or empty
            // index never submits from here.
            if (plugin_index != null && !plugin_index.isEmpty() && total_count == Integer.parseInt(plugin_index)) {
                new SubmitReportTask2().execute();
            }
        }
    }

    public void setEditable(boolean editable) {
        this.isEditable = editable;
    }

    private boolean isEditable;

    private int currentPageIndex;

    private int clickCount;

    private String captionText;

    @Override
    public void b(int pageIndex) {
        // Page changes are handled only while savedPageIndex is 0.
        if (savedPageIndex != 0){
            return;
        }
        // Moving back before currentPageIndex, or ahead past clickCount, snaps the pager to
        // clickCount. Forward moves happen only through a branch button.
        if (pageIndex < currentPageIndex) {
            pager.setCurrentItem(clickCount);
        } else if (pageIndex > clickCount) {
            pager.setCurrentItem(clickCount);
            LinearLayout childAt = (LinearLayout) pageViews.get(clickCount);
            if (childAt != null) {
                RelativeLayout relativeLayout = (RelativeLayout) childAt.getChildAt(0);
                for (int p=0; relativeLayout != null && p<relativeLayout.getChildCount(); p++) {
                    if (relativeLayout.getChildAt(p) instanceof Button) {
                        FormButton button = (FormButton) relativeLayout.getChildAt(p);
                        if (button != null && button.getB_BRANCH() != null) {
                            // Buttons not aligned LEFT clear the form fields before branching.
                            if (!button.getB_ALIGN().equalsIgnoreCase("LEFT")) {
                                clearFormFields(button);
                            }
                            // An empty collectedLabels means the page passed validation, so the
                            // pager jumps to the page whose P_CODE matches the branch. If several
                            // pages match, the last one wins. If none match, clickCount just moves
                            // one step on.
                            if (collectedLabels.size() == 0) {
                                clickCount++;
                                for (int z=0; z<pages.size(); z++){
                                    if(pages.get(z).getP_CODE().equalsIgnoreCase(button.getB_BRANCH())) {
                                        clickCount = z;
                                        pager.setCurrentItem(z);
                                    }
                                }
                            } else if ((collectedLabels.contains("REGEX"))) {
                                showFieldError(validatedField.getI_ERR_MSG(), validatedField);
                            } else {
                                showValidationErrors();
                            }
                        }
                    }
                }
            }
        }
    }

    public void showMessageDialog(String message, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        builder.a(message);
        builder.b(content);
        builder.c(textMessages.getOK_BUTTON(), new MessageDialogClickListener(this, message));
        builder.c();
    }

    public void setRegionValues(HashMap<String, String> values) {
        this.regionValues = values;
    }

    private HashMap<String, String> regionValues = new HashMap<>();

    public boolean canProceed(String screenIdentifier) {
        return listener.canProceed();
    }

    @Override
    public void openFormList() {
        // The name check takes priority, so only one of the two actions runs.
        if (isNameValid(category.getC_NAME()) && isAutoExecute(-1)) {
            clearFormFields(focusedEditText);
        }
        else if (canProceed(category.getC_NAME()) && isAutoExecute(-1)) {
            openTimeSheet(calendarField);
        }
        // Any host other than MainActivity is cast to TaskCreateActivity before its callback is
        // cleared.
        if (hostActivity instanceof MainActivity) {
            ((MainActivity) hostActivity).setReportCallback((ReportCallback) null);
        } else {
            ((TaskCreateActivity) hostActivity).setReportCallback((ReportCallback) null);
        }
    }

    HashMap<String, String> draftData = null;
    public void setExtraParams(HashMap<String, String> hashMap) {
        draftData = hashMap;
    }

    public boolean isAutoExecute(int pIndex) {
        boolean executeNext = false;
        // An index of -1 means the page the pager currently shows. A page is auto-executed only
        // when its exec type is "2".
        if (pIndex == -1) {
            executeNext = pages.get(pager.getCurrentItem()).getP_EXEC_TYPE().equalsIgnoreCase("2");
        }
        else if (pages.get(pIndex) != null) {
            executeNext = pages.get(pIndex).getP_EXEC_TYPE().equalsIgnoreCase("2");
        }
        return executeNext;
    }

    public boolean isNameValid(String name) {
        return listener.isNameValid();
    }

    public void setSelectedIndex(int taskId) {
        mTaskId = taskId;
    }

    private int mTaskId;

    public void setTitleText(String value) {
        formName = value;
    }

    public void captureVideo() {
        Intent intent;
        if (hasCameraPermission()) {
            // The public DCIM folder is created if absent, and each clip is named by the current
            // time in milliseconds plus ".mp4".
            File image1 = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getAbsolutePath());
            if (!image1.exists()) {
                image1.mkdir();
            }
            File image2 = null;
            try {
                image2 = new File(image1.getAbsolutePath() + "/" + System.currentTimeMillis() + ".mp4");
            } catch (Exception ex_3) {
                ex_3.printStackTrace();
            }
            if (image2 != null) {
                // The authority string must match the FileProvider declared for the app, or
                // getUriForFile throws.
                captureUri = FileProvider.getUriForFile(hostActivity, "com.example.fieldreports.provider", image2);
            }
            AppLogger.debug(ReportFragment.class, "Image: " + image1.getAbsolutePath());
            AppLogger.debug(ReportFragment.class, "outputFileUri:" + captureUri);

            intent = new Intent();
            intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
            // Limits recording to 10 seconds, and quality 0 requests low quality.
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            // The intent already carries the FileProvider content URI, and captureUri is now
            // replaced by a plain file URI for the same path.
            captureUri = Uri.fromFile(image2);
            // Request code 0x13 (19) identifies captured video, apart from picked images (3) and
            // picked videos (25).
            startActivityForResult(intent, 0x13);
        } else {
            requestStoragePermission();
        }
    }

    private int imageCount;

    public void setSelectedPosition(int selectPos) {
        this.imageCount = selectPos;
    }

    public void setCaptionText(String caption) {
        this.captionText = caption;
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        startActivityForResult(intent, 3);
    }

    public void setSelectedSlot(int typePk) {
        this.typePk = typePk;
    }

    public void pickVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.INTERNAL_CONTENT_URI);
        startActivityForResult(intent, 25);
    }
}
