/*
 * Uploads stored working journeys that are waiting to be sent to the business server's
 * daily-resume endpoint on a background thread. It then deletes each journey the server reports as
 * processed. A single instance is shared, and the volatile syncRunning flag keeps a second send
 * from starting while one is still in flight. The worker gets a JWT, refreshing it through the
 * auth service when the stored one is empty, and posts the journeys as JSON. It parses the
 * BusinessResponse and turns each successful result id into a task id and date that identify the
 * record to delete. Any exception is logged, and the flag is cleared in finally.
 */
package com.cyvavik.umovandroid.sync;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.cyvavik.umovandroid.lib.util.StringUtils;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.BusinessResponse;
import com.cyvavik.umovandroid.model.BusinessResponseWorkingJourneyProcessResult;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.WorkingJourney;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.WorkingJourneyReadyToBeSentService;

import java.util.List;

import me.umov.auth.client.model.LoginResponse;

public class WorkJourneySyncController {
    /**
     * Created lazily from the first context passed in; contexts given to later getInstance calls
     * are ignored.
     */
    private static WorkJourneySyncController instance;
    private Context context;
    /**
     * Volatile so the worker thread's reset in finally is seen by the thread that calls
     * sendWorkJourneys.
     */
    private volatile boolean syncRunning;

    public static WorkJourneySyncController getInstance(Context context) {
        if (instance == null) {
            instance = new WorkJourneySyncController(context);
        }

        return instance;
    }

    private WorkJourneySyncController(Context value) {
        context = value;
    }

    public void sendWorkJourneys() {
        // While a send is running the call simply returns; nothing is queued for later.
        if (!syncRunning) {
            if (new FeatureToggleService(context).getFeatureToggle().isEnableWorkingJourney()) {
                WorkingJourneyReadyToBeSentService readyToBeSentService = new WorkingJourneyReadyToBeSentService(context);
                DataResult<WorkingJourney> data = readyToBeSentService.retrieveAll();
                List<WorkingJourney> journeys = data.getQueryResult();

                // With nothing pending, no thread starts and the flag stays false.
                if (journeys.size() > 0) {
                    SystemParametersService parametersService = new SystemParametersService(context);
                    SystemParameters parameters = parametersService.getSystemParameters();
                    String baseURL = parameters.getUrlBusiness();
                    String path = "/task/computeDailyResume";
                    // The base URL and path are joined directly, so a base ending in "/" would
                    // produce a double slash.
                    String url = baseURL + path;

                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // If the refresh fails, the empty stored value is still sent as
                                // the Authorization header.
                                String jwtToken = getJwtToken();
                                HttpConnector httpConnector = new HttpConnector(context);

                                httpConnector.addRequestProperty("Authorization", jwtToken);
                                httpConnector.addRequestProperty("Content-Type", "application/json");

                                String requestBody = getWorkingJourneysAsJson(journeys);
                                HttpConnectorResult result = httpConnector.connect(url, requestBody);

                                // Transport success alone is not enough; the body must also carry
                                // code 200 before any record is deleted.
                                if (result.isSuccess()) {
                                    BusinessResponse businessResponse = getBusinessResponse(result.getReceivedDataAsString());

                                    if (businessResponseOk(businessResponse)) {
                                        for (BusinessResponseWorkingJourneyProcessResult processResult : businessResponse.getProcessResult()) {
                                            if (processResult.isSuccess()) {
                                                // The id is expected as "taskId_date", for example
                                                // "42_<date>", which gives tokens "42" and the date.
                                                // A non-numeric first token throws, which ends the
                                                // loop and leaves the remaining successes undeleted
                                                // until a later send.
                                                String[] tokens = getTaskIdAndDate(processResult.getId());
                                                // Only task id and date are set, so the delete call
                                                // receives just those two fields.
                                                WorkingJourney workingJourney = new WorkingJourney();
                                                workingJourney.setTaskId(Long.parseLong(tokens[0]));
                                                workingJourney.setDate(tokens[1]);
                                                //
                                                // exclui o registro para não ser mais enviado
                                                //
                                                readyToBeSentService.delete(workingJourney);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Records that were not deleted stay pending and are sent again on
                                // the next call.
                                Log.i("FieldApp", "Erro ao enviar jornada de trabalho: " + e.toString());
                            } finally {
                                syncRunning = false;
                            }
                        }
                    });

                    // Set before the thread runs, so a second call meanwhile sends nothing.
                    syncRunning = true;
                    thread.start();
                }
            }
        }
    }

    /**
     * Returns the stored token when it is non-empty. Otherwise it exchanges the agent's token for
     * an authorization code and that code for a JWT. If either step fails, it returns the empty
     * stored value unchanged.
     */
    private String getJwtToken() {
        AgentService agentService = new AgentService(context);
        Agent agent = agentService.getCurrentAgent();
        String result = agent.getJwtToken();

        if (TextUtils.isEmpty(result)) {
            //
            // tenta conectar para obter um novo token
            //
            AuthService authService = new AuthService(context);
            LoginResponse loginResponse = authService.getAuthorizationCodeForBusiness(agent.getToken());

            if (loginResponse.isSuccess()) {
                loginResponse = authService.authorizeCodeForBusiness(loginResponse.getAuthorizationCode());

                if (loginResponse.isSuccess()) {
                    // The token is stored with the "Bearer " prefix, so a reused stored token is
                    // already a complete header value.
                    result = "Bearer " + loginResponse.getJwttoken();
                    agent.setJwtToken(result);
                    agentService.update(agent);
                }
            }
        }

        return result;
    }

    private String getWorkingJourneysAsJson(List<WorkingJourney> journeys) {
        return new Gson().toJson(journeys);
    }

    private String[] getTaskIdAndDate(String theString) {
        return StringUtils.split(theString, "_", false, false, false);
    }

    private BusinessResponse getBusinessResponse(String theString) {
        return new Gson().fromJson(theString, BusinessResponse.class);
    }

    /**
     * Only a body code of exactly 200 counts as success; the response must not be null.
     */
    private boolean businessResponseOk(BusinessResponse businessResponse) {
        return businessResponse.getCode() == 200;
    }

}
