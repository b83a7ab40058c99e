/*
 * Base for location tracking providers, holding the tracking settings and the processing applied
 * to each location a subclass delivers. startUpdates only stores the settings, and subclasses
 * supply the provider type and removeUpdates. Each location passed to saveAndSendGeocoordinates is
 * filtered on a background thread by capture policy and minimum distance from the last accepted
 * fix. An accepted fix updates the agent, task radius checks and check-in distance, is recorded as
 * a geoposition history entry with mock, provider and precision details, and then triggers a
 * geoposition sync.
 */
package com.cyvavik.umovandroid.service.gps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.content.ContextCompat;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.lib.expressions.operand.geocoordinate.GeoCoordinateCalculator;
import com.cyvavik.umovandroid.model.GeoPositionHistorical;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.CheckInCheckOutDataService;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.GeocoordinateCapturePolicyService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.TaskGPSExecutionService;
import com.cyvavik.umovandroid.service.TraveledDistanceService;
import com.cyvavik.umovandroid.sync.GeoPositionSyncController;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.util.ValidateUtils;

public abstract class GpsTrackingProvider {
	
	protected Context context;
	private int gpsTrackingTimeInterval;
	private int gpsTrackingDistanceInterval;
	private int gpsTrackingPriority;
	private int minimumDistance;
	private int maxGpsPrecision;
	/**
	 * Last location accepted by the filter, not the last one received; isValidLocation measures
	 * distance from it.
	 */
	private Location lastLocation;
	
	private AgentService agentService;
	private GeocoordinateCapturePolicyService capturePolicyService;
	private PhoneParametersService phoneParametersService;
	private GeoPositionHistoricalService geoPositionHistoricalService;
	private TaskGPSExecutionService taskGpsExecutionService;
	private CheckInCheckOutDataService checkInCheckOutDataService;
	private GeoCoordinateCalculator geoCoordinateCalculator;

	/**
	 * Only stored and returned by its accessors; permissionsGranted queries the system instead of
	 * reading this flag.
	 */
	private boolean permissionsGrantedByUser;
	
	public GpsTrackingProvider(Context context){
		this.context = context;

		this.agentService = new AgentService(this.context);
		this.capturePolicyService = new GeocoordinateCapturePolicyService(this.context);
		this.phoneParametersService = new PhoneParametersService(this.context);
		this.geoPositionHistoricalService = new GeoPositionHistoricalService(this.context);
		this.taskGpsExecutionService = new TaskGPSExecutionService(this.context);
		this.checkInCheckOutDataService = new CheckInCheckOutDataService(this.context);
		this.geoCoordinateCalculator = new GeoCoordinateCalculator();
	}

	/**
	 * Only stores the values; maxGpsPrecision is read on each save, and minimumDistance on each
	 * distance check.
	 */
	public void startUpdates(int gpsTrackingTimeInterval, int gpsTrackingDistanceInterval, int minimumDistance, int gpsTrackingPriority, int maxGpsPrecision) {
		this.gpsTrackingTimeInterval = gpsTrackingTimeInterval;
		this.gpsTrackingDistanceInterval = gpsTrackingDistanceInterval;
		this.minimumDistance = minimumDistance;
		this.gpsTrackingPriority = gpsTrackingPriority;
		this.maxGpsPrecision = maxGpsPrecision;
	}
	
	protected Context getContext() {
		return context;
	}
	
	protected int getGpsTrackingTimeInterval() {
		return gpsTrackingTimeInterval;
	}
	
	protected int getGpsTrackingDistanceInterval() {
		return gpsTrackingDistanceInterval;
	}
	
	public boolean isPermissionsGrantedByUser() {
		return permissionsGrantedByUser;
	}

	public void setPermissionsGrantedByUser(boolean permissionsGrantedByUser) {
		this.permissionsGrantedByUser = permissionsGrantedByUser;
	}
	
	public boolean hasGpsTrackingDataSettings() {
		// False until startUpdates has set a positive time or distance interval.
		return gpsTrackingTimeInterval > 0 || gpsTrackingDistanceInterval > 0;
	}
	
	public boolean someGpsTrackingSettingsHasChanged(int gpsTrackingTimeInterval, int gpsTrackingDistanceInterval, int minimumDistance, int gpsTrackingPriority) {
		// maxGpsPrecision is not compared, so a change to it alone returns false.
		return (this.gpsTrackingTimeInterval != gpsTrackingTimeInterval 
				|| this.gpsTrackingDistanceInterval != gpsTrackingDistanceInterval
				|| this.gpsTrackingPriority != gpsTrackingPriority
				|| this.minimumDistance != minimumDistance);
	}

	protected void saveAndSendGeocoordinates(final Location location) {
		// All processing runs on a new thread for each location, so the caller returns at once.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The policy check, the null check and the distance filter must all pass before
				// lastLocation changes, so a rejected fix leaves the reference point unchanged.
				if (capturePolicyService.mustCaptureGeocoordinate() && location != null && isValidLocation(location)) {
					lastLocation = location; // Salva a última localização vista
					
					agentService.updateLastCapturedGeocoordinatesOnAgent(location);
					taskGpsExecutionService.checkTasksExecutionRadius(location.getLatitude(), location.getLongitude());
					// Runs on its own thread with errors ignored, so a failure there does not stop
					// the history record from being saved.
					addDistanceOnCheckInCheckOutDataService(location);

					GeoPositionHistorical geoPositionHistorical = new GeoPositionHistorical();
					
					geoPositionHistorical.setAction(2);
					geoPositionHistorical.setLatitude(location.getLatitude());
					geoPositionHistorical.setLongitude(location.getLongitude());
					
					// A mock location is still saved, but it is marked with the mock-location text
					// and the provider label Fake GPS.
					boolean mockLocation = ValidateUtils.Companion.isUsingMockLocation(location, phoneParametersService);
					geoPositionHistorical.setObservation((mockLocation)? context.getResources().getString(R.string.mockLocation) : context.getResources().getString(R.string.tracking));
					geoPositionHistorical.setProvider((mockLocation) ? "Fake GPS" : getProviderDescription(location));
					geoPositionHistorical.setIdentifier("0");
					geoPositionHistorical.setHasGPS((phoneParametersService.hasGPS()) ? 1 : 0);
			        geoPositionHistorical.setGpsEnabled((phoneParametersService.isGPSEnabled()) ? 1 : 0);
			        geoPositionHistorical.setNetworkEnabled((phoneParametersService.isNetworkEnabled()) ? 1 : 0);
			        
			        // Accuracy is rounded to the nearest int, e.g. 12.6 becomes 13, and this value
			        // is what maxGpsPrecision is compared against.
			        geoPositionHistorical.setPrecision(Math.round(location.getAccuracy()));
			        
			        // Must come after setObservation, because a precision over the limit appends
			        // to the observation text.
			        boolean isValidGpsPrecision = isValidGpsPrecision(geoPositionHistorical);
			        
			        TraveledDistanceService.getInstance(getContext()).onGetGeocoordinatesFromTracking(geoPositionHistorical, isValidGpsPrecision);
			        // The record is created here before a sync controller is started on this same
			        // thread.
			        geoPositionHistoricalService.createAndUpdateDateAndHour(geoPositionHistorical);
					
					GeoPositionSyncController syncController = new GeoPositionSyncController(context);
					syncController.sync();
				}
			}
		}).start();
	}

	private boolean isValidGpsPrecision(GeoPositionHistorical geoPositionHistorical) {
		
		// A limit of zero or less disables the check; with a limit of 50, precision 50 passes,
		// while 51 fails and gets the limit appended to the observation.
		if(maxGpsPrecision > 0){
			if(geoPositionHistorical.getPrecision() > maxGpsPrecision){
				geoPositionHistorical.setObservation(geoPositionHistorical.getObservation()+" - "+context.getString(R.string.invalidGpsPrecision)+" "+ maxGpsPrecision +" "+ context.getString(R.string.meters));
				return false;
			}
		}
		
		return true;
	}

	private String getProviderDescription(Location location) {
		// Provider type 1 gets a fixed label instead of the Location's own provider name.
		if (getProviderType() == 1) {
			return "Google Play Services";
		} 
		else {
			return location.getProvider();			
		}
	}
	
	private boolean isValidLocation(Location location) {
		// With no previously accepted fix, or with minimumDistance 0, every location passes.
		if (lastLocation != null && this.minimumDistance != 0) {
			
			Double calculatedDistance = geoCoordinateCalculator.calculateDistance(lastLocation.getLatitude(), lastLocation.getLongitude(), location.getLatitude(), location.getLongitude(), false);
			
			// The calculator's result is multiplied by 1000 before the comparison, e.g. 0.05
			// becomes 50 and passes a minimumDistance of 30; a null distance counts as valid, and
			// a value exactly equal to the minimum is rejected.
			if (calculatedDistance == null || (calculatedDistance * 1000) > this.minimumDistance) {
				return true;
			} else {
				return false;
			}
			
		} else {
			return true;
		}
	}

	private void addDistanceOnCheckInCheckOutDataService(final Location location) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					checkInCheckOutDataService.addDistance(location.getLatitude(), location.getLongitude());
				} catch (Exception e) {
					/* Do nothing */
				}
			}
		}).start();
	}
	
	protected boolean permissionsGranted() {
		// Before Android 6.0, location permissions are granted at install, so no runtime check is
		// made; from 6.0 on, both fine and coarse must be granted.
		if (UMovUtils.isMarshmallowOrHigherVersion()) {
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || 
				ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				return false;
			} else {
				return true;
			}
		} else {
			return true; /* Not MARSHMALLOW */
		}
	}

	/**
	 * Read by getProviderDescription to choose the provider label stored with each record.
	 */
	public abstract int getProviderType();
	public abstract void removeUpdates();
	
}
