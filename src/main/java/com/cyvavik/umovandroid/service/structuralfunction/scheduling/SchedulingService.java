/*
 * Opens the management panel's scheduling screen. It first asks for a management-panel
 * authorization code; on failure it shows a message, and on success it builds a standalone view
 * URL carrying the code and the scheduling JSON and opens it in a webview activity.
 */
package com.cyvavik.umovandroid.service.structuralfunction.scheduling;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.structuralfunction.StructuralFunctionRunnerService;
import com.cyvavik.umovandroid.view.ActivityCreateSchedulingInWebview;

import me.umov.auth.client.types.ModuleType;

public class SchedulingService extends StructuralFunctionRunnerService {

    private SystemParameters systemParameters;
    /**
     * Set by executeScheduling and read by getUrlForCreateScheduling, so the URL is only valid
     * after executeScheduling has fetched the code.
     */
    private String authorizationCode;

    public SchedulingService(Context context, LinkedAction linkedAction) {
        super(context, linkedAction);
        this.systemParameters = new SystemParametersService(getContext()).getSystemParameters();
    }

    public void executeScheduling(SchedulingModel schedulingModel) {
        authorizationCode = getAuthorizationCode(ModuleType.MANAGEMENT_PANEL);
        // An empty code means authorization failed, so the user gets the access-failure message
        // and no webview opens.
        if (TextUtils.isEmpty(authorizationCode)) {
            showMessage(getContext().getResources().getString(R.string.managementPanelAccessFail));
        } else {
            openWebViewForCreateScheduling(schedulingModel);
        }
    }

    /**
     * Uri.encode escapes characters such as braces, quotes and ampersands, so the JSON arrives as
     * a single query value.
     */
    protected String getUrlForCreateScheduling(SchedulingModel schedulingModel) {
        // The panel URL, then the standalone views path, then the authorization code, then the
        // scheduling JSON as the data parameter, both URL-encoded.
        return systemParameters.getManagementPanelUrl() + "/standalone/views?authorization=" + Uri.encode(authorizationCode) + "&data=" + Uri.encode(SchedulingModel.generateJson(schedulingModel));
    }

    protected void openWebViewForCreateScheduling(SchedulingModel schedulingModel) {
        Intent intent = new Intent(getContext(), ActivityCreateSchedulingInWebview.class);
        intent.putExtra("CREATE_SCHEDULING_URL", getUrlForCreateScheduling(schedulingModel));
        // NO_HISTORY keeps the webview activity off the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        getContext().startActivity(intent);
    }
}
