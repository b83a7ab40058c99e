/*
 * Reads the device's last known location from the fused location provider and reports progress,
 * success or error through the given callback. Progress is reported first, and the location lookup
 * only runs when both location permissions are granted.
 */
package com.cyvavik.umovandroid.service.googlePlayServices;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.cyvavik.umovandroid.component.GeocoordinateCaptureCallback;

public class GettingGeocoordinateFromGooglePlayServices {

	private Context context;
	private GeocoordinateCaptureCallback callback;
	
	public GettingGeocoordinateFromGooglePlayServices(Context context, GeocoordinateCaptureCallback callback) {
		this.context = context;
		this.callback = callback;
	}
	
	public void loadGeocoordinates() {
		// Progress is reported before the permission check, so if either permission is missing, no
		// success or error callback follows.
		this.callback.onCaptureProgress();
		
		// Verifica las Permisos fueron otorgadas 
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			
			FusedLocationProviderClient client;
		    OnSuccessListener<Location> successListener = new OnSuccessListener<Location>() {
				@Override
				public void onSuccess(Location location) {
					// getLastLocation yields null when no location is cached, and in that case no
					// callback is invoked at all.
					if (location != null && callback != null) {
						callback.onCaptureSuccess(location);
					}
				}
		    };
		    OnFailureListener errorListener = new OnFailureListener() {
				@Override
				public void onFailure(Exception e) {
					if (callback != null) {
						callback.onCaptureError();
					}
				}
		    };
			
			client = new FusedLocationProviderClient(context);
			
			// Solicita la ubicación y registra los listeners de éxito y error
			Task<Location> task = client.getLastLocation();
			
			// Listeners added without an executor run on the main thread once the task completes.
			task.addOnSuccessListener(successListener);
			task.addOnFailureListener(errorListener);
        }
	}
}
