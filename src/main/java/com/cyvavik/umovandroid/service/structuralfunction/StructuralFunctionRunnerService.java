/*
 * Base class for structural functions. It obtains a module authorization code using the current
 * agent's token, and it shows messages either as a toast or in a linked action's result.
 */
package com.cyvavik.umovandroid.service.structuralfunction;

import android.content.Context;
import android.widget.Toast;

import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;

import me.umov.auth.client.model.LoginResponse;
import me.umov.auth.client.types.ModuleType;

public abstract class StructuralFunctionRunnerService {

    private LinkedAction linkedAction;
    private AuthService authService;
    private Agent agent;
    private Context context;

    public StructuralFunctionRunnerService(Context context, LinkedAction linkedAction) {
        this.context = context;
        this.linkedAction = linkedAction;

        this.authService = new AuthService(context);
        // The agent is read once here, so its token is the one from construction time.
        this.agent = new AgentService(context).getCurrentAgent();
    }

    /**
     * Returns an empty string when the auth response is not successful, so callers test for
     * emptiness instead of null.
     */
    public String getAuthorizationCode(ModuleType moduleType) {
        String authorizationCode = "";
        LoginResponse authResponse = authService.getAuthorizationCodeByModuleType(agent.getToken(), moduleType);
        if (authResponse.isSuccess()) {
            authorizationCode = authResponse.getAuthorizationCode();
        }
        return authorizationCode;
    }

    public void showMessage(String message) {
        // When there is no linked action, the message is shown as a long toast. Otherwise it is
        // stored in the action's result and not shown directly.
        if (linkedAction == null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        } else {
            linkedAction.getResult().setMessage(message);
        }
    }

    public Context getContext() {
        return context;
    }
}
