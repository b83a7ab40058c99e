/*
 * Rotates sync traffic among up to three server URLs held in SystemParameters and builds packet
 * request URLs against whichever URL is current. The constructor loads the parameters once, and
 * every method reads and writes that same in-memory object. switchToNextUrl advances the stored
 * index, wraps it back to 1, and persists it through the service. The first call to either
 * switchToNextUrl or buildPacketUrl records the starting index in initialUrlIndex. That lets
 * rotation report false once it has come back around to where it began.
 */
package com.cyvavik.umovandroid.sync;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.util.HTTPProtocol;

class UrlRotator {
	private SystemParameters systemParameters;
	private SystemParametersService systemParametersService;
	private Context context;

	/**
	 * Stays -1 until the first index is captured; after that it is never reset for the life of
	 * this instance.
	 */
	private int initialUrlIndex = -1;
	/**
	 * Null until the first buildPacketUrl call fills it from that call's header.
	 */
	private String cachedUrlParameters = null;

	public UrlRotator(Context pContext) {
		context = pContext;
		systemParametersService = new SystemParametersService(context);
		systemParameters = systemParametersService.getSystemParameters();
	}

	public boolean switchToNextUrl() {
		boolean result = false;

		int currentUrlIndex = systemParameters.getCurrentUrlIndex();

		// Captured only on the first call, so later calls compare against where rotation started
		// rather than against the previous step.
		if (initialUrlIndex == -1)
			initialUrlIndex = currentUrlIndex;

		currentUrlIndex++;

		// Example with two URLs and a start index of 1: the first call moves to 2 and returns
		// true. The second call gives 3, wraps to 1, matches the start and returns false.
		if (currentUrlIndex > countConfiguredUrls())
			currentUrlIndex = 1;

		systemParameters.setCurrentUrlIndex(currentUrlIndex);
		systemParametersService.update(systemParameters);

		// false once every configured url has been tried
		if (currentUrlIndex != initialUrlIndex)
			result = true;
		else
			result = false;

		return result;
	}

	/**
	 * Counts configured URLs as 1 to 3, stopping at the first slot that is empty or equal,
	 * ignoring case, to the slot before it. If url1 is set and url2 is empty, the count is 1. If
	 * url2 differs from url1 and url3 repeats url2, the count is 2.
	 */
	private int countConfiguredUrls() {
		int result = 0;

		String url1 = systemParameters.getUrl1();
		String url2 = systemParameters.getUrl2();
		String url3 = systemParameters.getUrl3();

		if (TextUtils.isEmpty(url2) || url2.equalsIgnoreCase(url1))
			result = 1;
		else if (TextUtils.isEmpty(url3) || url3.equalsIgnoreCase(url2))
			result = 2;
		else
			result = 3;

		return result;
	}

	/**
	 * The current index picks the host, while the packet code goes into the path. The header
	 * parameters are built once per instance, so later headers passed in are ignored.
	 */
	public String buildPacketUrl(int pPacketNumber, int pPacket, SyncHeader pSyncHeader) {
		// Also records the starting index here, so a switchToNextUrl call after packets were sent
		// knows where rotation began.
		if (initialUrlIndex == -1)
			initialUrlIndex = systemParameters.getCurrentUrlIndex();

		int currentUrlIndex = systemParameters.getCurrentUrlIndex();

		StringBuffer result = new StringBuffer();
		result.append(buildUrlWithPath(pPacket, currentUrlIndex));

		if (cachedUrlParameters == null)
			cachedUrlParameters = pSyncHeader.toUrlParametersString();

		// The result looks like base + "/FieldAppServer/FieldAppServer.exe/" + packet code + "?" +
		// cached parameters + "&pacote=" + packet number.
		result.append('?').append(cachedUrlParameters).append("&pacote=").append(pPacketNumber);

		return result.toString();
	}

	public String buildUrlWithPath(int pPathCode, int pUrlIndex) {
		StringBuilder result = new StringBuilder();
		// For example, code 99 on index 2 gives base URL 2 + "/FieldAppServer/FieldAppServer.exe/99".
		result.append(getServerExecutableUrl(pUrlIndex)).append('/').append(pPathCode);
		return result.toString();
	}

	public String getServerExecutableUrl(int pUrlIndex) {
		return getBaseUrl(pUrlIndex) + "/FieldAppServer/FieldAppServer.exe";
	}

	/**
	 * An index outside 1 to 3 yields an empty string. In blue-green mode the fixed host replaces
	 * only the URL; the port and complement still come from the given index.
	 */
	public String getBaseUrl(int pUrlIndex) {
		String result;

		boolean secureConnection = systemParameters.isSecureConnection();
		AppRuntime appRuntime = new AppRuntime(context);

		switch (pUrlIndex) {
			case 1:
				result = new HTTPProtocol(appRuntime.isBlueGreenModeOn() ? "bluegreen-sync.example" : systemParameters.getUrl1(), secureConnection)
						.getCompleteURLWithProtocol(systemParameters.getPort1(), systemParameters.getComplement1());
				break;
			case 2:
				result = new HTTPProtocol(appRuntime.isBlueGreenModeOn() ? "bluegreen-sync.example" : systemParameters.getUrl2(), secureConnection)
						.getCompleteURLWithProtocol(systemParameters.getPort2(), systemParameters.getComplement2());
				break;
			case 3:
				result = new HTTPProtocol(appRuntime.isBlueGreenModeOn() ? "bluegreen-sync.example" : systemParameters.getUrl3(), secureConnection)
						.getCompleteURLWithProtocol(systemParameters.getPort3(), systemParameters.getComplement3());
				break;
			default:
				result = "";
				break;
		}

		return result;
	}

	/**
	 * Reads the persisted index, so it reflects any earlier switchToNextUrl call on this instance.
	 */
	public boolean isOnFirstUrl() {
		return systemParameters.getCurrentUrlIndex() == 1;
	}

}
