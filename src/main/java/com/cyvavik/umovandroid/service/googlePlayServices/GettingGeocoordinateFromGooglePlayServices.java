package com.cyvavik.umovandroid.service.googlePlayServices;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.support.v4.content.a_2;

import com.google.android.gms.e.d;
import com.google.android.gms.e.e;
import com.google.android.gms.e.h;
import com.google.android.gms.location.b_2;
import com.cyvavik.umovandroid.component.GeocoordinateCaptureCallback;

public class GettingGeocoordinateFromGooglePlayServices {

	private Context context;
	private GeocoordinateCaptureCallback callback;
	
	public GettingGeocoordinateFromGooglePlayServices(Context context, GeocoordinateCaptureCallback callback) {
		this.context = context;
		this.callback = callback;
	}
	
	public void loadGeocoordinates() {
		// Progress is always reported, but without both permissions nothing else follows: neither
		// success nor error is sent.
		this.callback.onCaptureProgress();
		
		// Verifica las Permisos fueron otorgadas 
		if (a_2.b(context, Manifest.permission.ACCESS_FINE_LOCATION) == 0
				&& a_2.b(context, Manifest.permission.ACCESS_COARSE_LOCATION) == 0) {
			
			b_2 client;
		    e<Location> successListener = new e<Location>() {
				@Override
				public void a(Location location) {
					// A null location is dropped silently, so the callback gets neither success
					// nor error.
					if (location != null && callback != null) {
						callback.onCaptureSuccess(location);
					}
				}
		    };
		    d errorListener = new d() {
				@Override
				public void a(Exception e) {
					if (callback != null) {
						callback.onCaptureError();
					}
				}
		    };
			
			client = new b_2(context);
			
			// Solicita la ubicación y registra los listeners de éxito y error
			h<Location> task = client.d();
			
			task.a(successListener);
			task.a(errorListener);
        }
	}
}
