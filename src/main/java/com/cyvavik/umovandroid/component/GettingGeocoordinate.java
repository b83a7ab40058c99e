/*
 * Obtains one location fix for an activity and reports it through a GeocoordinateCaptureCallback.
 * When a validation check allows, the work is delegated to a Play Services helper whose callbacks
 * are routed back through this class's handlers. Otherwise the agent's stored coordinates are
 * reused while they have not expired, or this object registers with LocationManager under a
 * timeout timer. The mustStopAttempts flag lets a failed first attempt retry once on the main
 * thread in the other accuracy mode, and a second failure reports an error. Success stops updates
 * and the timer, and reports mock locations separately instead of storing them on the agent.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.googlePlayServices.GettingGeocoordinateFromGooglePlayServices;
import com.cyvavik.umovandroid.util.GPSUtils;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.util.ValidateUtils;

import java.util.Timer;
import java.util.TimerTask;

public class GettingGeocoordinate implements LocationListener {

    private Activity activity;
    private GeocoordinateCaptureCallback callback;
    private Timer timer;
    private LocationManager locationManager;
    private boolean mustStopAttempts;
    /**
     * This is the GPS timeout in seconds converted to milliseconds; for example, 30 gives 30000. A
     * value of 0 or less means no timeout is scheduled.
     */
    private int timeOutMillis;
    private PhoneParametersService phoneParametersService;
    private AgentService agentService;
    private UMovUtils uMovUtils;

    private SystemParameters systemParameters;
    private FeatureToggle featureToggle;

    public GettingGeocoordinate(Activity activity, GeocoordinateCaptureCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.systemParameters = new SystemParametersService(activity).getSystemParameters();
        this.timeOutMillis = systemParameters.getTimeOutGps() * 1000;
        this.featureToggle = new FeatureToggleService().getFeatureToggle();
        phoneParametersService = new PhoneParametersService(activity);
        agentService = new AgentService(activity);
        uMovUtils = new UMovUtils(activity);
    }

    public void getGeocoordinate(boolean lastCaptured) {
        if (ValidateUtils.INSTANCE.checkGetGeocoordinatesFromGooglePlayServicesOnSectionFieldsAndOnStartActivityTask(activity, featureToggle)) {
            loadGeocoordinatesFromGooglePlayServices();
        } else {
            // When lastCaptured is false, a fresh capture always runs. When it is true, the stored
            // coordinates are reused until their time to live has expired.
            if (mustGetGeocoordinates(lastCaptured)) {

                // The toggle chooses the first mode, and the retry in unsuccessfullyFinish uses
                // the opposite one.
                if (featureToggle.isEnableFirstTryingGpsFieldsWithoutHighAccuracy()) {
                    startLocationUpdates(false);
                } else {
                    startLocationUpdates(true);
                }
            } else {
                Agent agent = agentService.getCurrentAgent();

                // The stored strings go straight to the caller, skipping both the mock check and
                // the agent update that onCaptureSuccess does. parseDouble throws if a stored
                // value is null or not a number.
                Location location = new Location("");
                location.setLatitude(Double.parseDouble(agent.getLastCapturedLatitude()));
                location.setLongitude(Double.parseDouble(agent.getLastCapturedLongitude()));

                callback.onCaptureSuccess(location);
            }
        }
    }

    private boolean mustGetGeocoordinates(boolean lastCaptured) {
        if (lastCaptured) {
            Agent agent = agentService.getCurrentAgent();
            boolean isExpiredDateAndTime = uMovUtils.isExpiredDateAndTime(agent.getLastDateAndTimeGeocoordinatesCapture(), systemParameters.getLastGecoordinatesTimeToLiveInMinutes());

            if (isExpiredDateAndTime) {
                return true;
            }
            return false;
        }
        return true;
    }

    private void loadGeocoordinatesFromGooglePlayServices() {
        GeocoordinateCaptureCallback geocoordinateCaptureCallback = new GeocoordinateCaptureCallback() {

            // The helper's fake-GPS signal is dropped here; the mock check is done instead in this
            // class's onCaptureSuccess.
            @Override
            public void onCaptureUsingFakeGps() {
            }

            @Override
            public void onCaptureSuccess(Location location) {
                GettingGeocoordinate.this.onCaptureSuccess(location);
            }

            @Override
            public void onCaptureProgress() {
                GettingGeocoordinate.this.onCaptureProgress();
            }

            @Override
            public void onCaptureError() {
                GettingGeocoordinate.this.onCaptureError();
            }
        };
        GettingGeocoordinateFromGooglePlayServices gettingGeocoordinateFromGooglePlayServices = new GettingGeocoordinateFromGooglePlayServices(activity, geocoordinateCaptureCallback);
        gettingGeocoordinateFromGooglePlayServices.loadGeocoordinates();
    }

    private void startLocationUpdates(boolean isHighAccuracy) {
        // Progress is reported at the start of each attempt, so a retry reports it twice.
        onCaptureProgress();

        // Each attempt needs a new Timer, because a cancelled Timer throws IllegalStateException
        // on schedule.
        timer = new Timer();
        this.locationManager = ((LocationManager) this.activity.getSystemService(Context.LOCATION_SERVICE));
        // Started before the attempt, whose failure may cancel the timer at once.
        startTimer();

        if (isHighAccuracy) {
            getGeocoordinatesWithHighAccuracy();
        } else {
            getGeocoordinatesWithoutHighAccuracy();
        }
    }

    private void getGeocoordinatesWithoutHighAccuracy() {
        try {
            // Both providers feed this same listener with no minimum time or distance, so the
            // first usable fix from either one wins.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
        } catch (SecurityException exception) {
            exception.printStackTrace();
            unsuccessfullyFinish();
        }
    }

    private void getGeocoordinatesWithHighAccuracy() {
        GPSUtils gpsUtils = new GPSUtils(this.activity, this.locationManager);
        String providerForHighAccuracy = gpsUtils.getBestProviderForHighAccuracy();

        // When no provider is suitable, the attempt fails at once, which leads to the retry or to
        // an error.
        if (TextUtils.isEmpty(providerForHighAccuracy)) {
            unsuccessfullyFinish();
        } else {
            try {
                this.locationManager.requestLocationUpdates(providerForHighAccuracy, 0, 0, this);
            } catch (SecurityException exception) {
                exception.printStackTrace();
                unsuccessfullyFinish();
            }
        }
    }

    private boolean hasCoordinates(Location location) {
        if (location == null) {
            return false;
        }

        // A latitude or longitude of exactly 0 counts as no fix; for example, (0, 12.5) is
        // rejected.
        if (location.getLatitude() != 0 && location.getLongitude() != 0) {
            return true;
        }
        return false;
    }

    private void onCaptureProgress() {
        this.callback.onCaptureProgress();
    }

    private void onCaptureError() {
        stopRequestGeoPositionAndCancelTimer();
        // The flag is reset so that the next getGeocoordinate call starts again with a fresh first
        // attempt.
        this.mustStopAttempts = false;
        this.callback.onCaptureError();
    }

    private void onCaptureSuccess(Location location) {
        stopRequestGeoPositionAndCancelTimer();
        this.mustStopAttempts = false;

        // Mock locations are not saved as the agent's last coordinates.
        if (ValidateUtils.INSTANCE.isUsingMockLocation(location, phoneParametersService)) {
            this.callback.onCaptureUsingFakeGps();
        } else {
            agentService.updateLastCapturedGeocoordinatesOnAgent(location);
            this.callback.onCaptureSuccess(location);
        }
    }

    @Override
    public void onLocationChanged(Location location) {

        if (this.hasCoordinates(location)) {
            onCaptureSuccess(location);
        } else {
            // An unusable fix on the first attempt triggers the retry, and an unusable fix during
            // the retry reports an error.
            if (this.mustStopAttempts) {
                onCaptureError();
            } else {
                unsuccessfullyFinish();
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle bundle) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private void startTimer() {
        if (this.timeOutMillis > 0) {

            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    unsuccessfullyFinish();
                }
            };
            // The timeout fires once, on the Timer's thread, which is why unsuccessfullyFinish is
            // synchronized and posts the retry to the main looper.
            timer.schedule(timerTask, this.timeOutMillis);
        }
    }

    /**
     * This is synchronized because the timeout thread and the listener callbacks can both reach
     * it.
     */
    private synchronized void unsuccessfullyFinish() {
        if (this.mustStopAttempts) {
            // In this branch the error callback runs on the thread that failed, which can be the
            // Timer thread.
            this.onCaptureError();
        } else {
            // The first attempt's listener and timer are removed before the retry is queued, so
            // they deliver no further callbacks.
            stopRequestGeoPositionAndCancelTimer();
            Handler mainHandler = new Handler(Looper.getMainLooper());

            // Retry once with the other accuracy mode
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    // The flag marks the second attempt, so the next failure goes to
                    // onCaptureError instead of retrying again.
                    GettingGeocoordinate.this.mustStopAttempts = true;

                    if (GettingGeocoordinate.this.featureToggle.isEnableFirstTryingGpsFieldsWithoutHighAccuracy()) {
                        GettingGeocoordinate.this.startLocationUpdates(true);
                    } else {
                        GettingGeocoordinate.this.startLocationUpdates(false);
                    }
                }
            });
        }
    }

    /**
     * Both fields are null-checked, so this works even before any attempt has started.
     */
    public void stopRequestGeoPositionAndCancelTimer() {
        if (this.locationManager != null) {
            try {
                locationManager.removeUpdates(this);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

        if (this.timer != null) {
            timer.cancel();
        }
    }

    /**
     * Setting the flag to true makes the next failure report an error without a retry.
     */
    public void setMustStopAttempts(boolean mustStopAttempts) {
        this.mustStopAttempts = mustStopAttempts;
    }
}
