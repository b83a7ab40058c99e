/*
 * Holds server-sent app settings: three alternative server addresses with ports and path
 * complements, a current index among them, connection, sync, GPS and tracking options, and
 * permission flags. Defaults are set at the fields. A fresh instance has one address filled, the
 * other two empty, and non-zero values only for the index, the connection timeout and the two GPS
 * timings. All members are getter/setter pairs with no checks, so any value is stored as given,
 * including a negative port or an index outside 1 to 3.
 */
package com.cyvavik.umovandroid.model;

/**
 * Parameters the backend sends for the whole app: server URLs, timeouts and permissions.
 */
public class SystemParameters extends BaseEntity {
	/**
	 * url1, port1 and complement1 form one set, and the 2 and 3 fields form two more. Only url1
	 * has a non-empty default, and all ports start at 0.
	 */
	private String url1 = "127.0.0.1";
	private String url2 = "";
	private String url3 = "";
	private int port1;
	private int port2;
	private int port3;
	/**
	 * Complements start as "", not null, like the other strings here.
	 */
	private String complement1 = "";
	private String complement2 = "";
	private String complement3 = "";
	private boolean secureConnection;
	/**
	 * Starts at 1, the same numbering as the url1/port1/complement1 suffixes; nothing here limits
	 * it to 1 to 3.
	 */
	private int currentUrlIndex = 1;
	/**
	 * Defaults to 60000; the setter accepts any int, including 0 or a negative value.
	 */
	private int timeTimeOutConnection = 60000;
	/**
	 * Starts false, so a fresh instance has the compression flag off.
	 */
	private boolean dataCompressionEnable;
	private boolean showAlertForNewTasks;
	private boolean hasCreateLeastOneTask;
	private String urlBusiness = "";
	/**
	 * managementPanelUrl, webRouterUrl, urlBusiness and urlItemImageDefault are held as text apart
	 * from the three server addresses. None of them is combined with a port or complement here.
	 */
	private String managementPanelUrl = "";
	private String webRouterUrl = "";
	private String urlItemImageDefault = "";
	/**
	 * sendAndReceiveDataInBackground and automaticSyncPeriod are stored independently, so a period
	 * can be set while the background flag stays false.
	 */
	private boolean sendAndReceiveDataInBackground;
	private int automaticSyncPeriod;
	/**
	 * A plain id, unlike Section's defaultItem, which holds a whole Item; 0 until set.
	 */
	private long defaultItemId;
	private boolean enablePushNotification;
	/**
	 * Defaults to 30; this class does not give the unit.
	 */
	private int timeOutGps = 30;
	/**
	 * Defaults to 5, in minutes as the name states; the getter and setter keep the field's
	 * spelling.
	 */
	private int lastGecoordinatesTimeToLiveInMinutes = 5;
	/**
	 * An empty string by default, not null.
	 */
	private String locale = "";
	/**
	 * barcodeScannerModeItemSearch and barcodeScannerModeTaskSearch are separate ints, both 0
	 * until set, so item search and task search can hold different modes.
	 */
	private int barcodeScannerModeItemSearch;
	private int barcodeScannerModeTaskSearch;
	/**
	 * canCreateLocation and canCreateTask have getters named without an is or get prefix, so they
	 * are called as canCreateLocation() and canCreateTask(). Both start false.
	 */
	private boolean canCreateLocation;
	private boolean canCreateTask;
	/**
	 * The two routing flags are independent booleans; both may be true, and both start false.
	 */
	private boolean allowsManualRouting;
	private boolean allowsGoogleRouting;
	/**
	 * taskExecutionRadius and the GPS tracking and precision values below all start at 0 and are
	 * stored without range checks.
	 */
	private int taskExecutionRadius;
	private int gpsTrackingTimeInterval;
	private int gpsTrackingDistanceInterval;
	private int gpsTrackingMinimumDistance;
	private int gpsTrackingPriority;
	private int maxGpsPrecision;

	public String getUrl1() {
		return url1;
	}

	public void setUrl1(String url1) {
		this.url1 = url1;
	}

	public String getUrl2() {
		return url2;
	}

	public void setUrl2(String url2) {
		this.url2 = url2;
	}

	public String getUrl3() {
		return url3;
	}

	public void setUrl3(String url3) {
		this.url3 = url3;
	}

	public int getPort1() {
		return port1;
	}

	public void setPort1(int port1) {
		this.port1 = port1;
	}

	public int getPort2() {
		return port2;
	}

	public void setPort2(int port2) {
		this.port2 = port2;
	}

	public int getPort3() {
		return port3;
	}

	public void setPort3(int port3) {
		this.port3 = port3;
	}

	public String getComplement1() {
		return complement1;
	}

	public void setComplement1(String complement1) {
		this.complement1 = complement1;
	}

	public String getComplement2() {
		return complement2;
	}

	public void setComplement2(String complement2) {
		this.complement2 = complement2;
	}

	public String getComplement3() {
		return complement3;
	}

	public void setComplement3(String complement3) {
		this.complement3 = complement3;
	}

	public boolean isSecureConnection() {
		return secureConnection;
	}

	public void setSecureConnection(boolean secureConnection) {
		this.secureConnection = secureConnection;
	}

	public int getCurrentUrlIndex() {
		return currentUrlIndex;
	}

	public void setCurrentUrlIndex(int currentUrlIndex) {
		this.currentUrlIndex = currentUrlIndex;
	}

	public int getTimeTimeOutConnection() {
		return timeTimeOutConnection;
	}

	public void setTimeTimeOutConnection(int timeTimeOutConnection) {
		this.timeTimeOutConnection = timeTimeOutConnection;
	}

	public boolean isDataCompressionEnable() {
		return dataCompressionEnable;
	}

	public void setDataCompressionEnable(boolean dataCompressionEnable) {
		this.dataCompressionEnable = dataCompressionEnable;
	}

	public boolean isShowAlertForNewTasks() {
		return showAlertForNewTasks;
	}

	public void setShowAlertForNewTasks(boolean showAlertForNewTasks) {
		this.showAlertForNewTasks = showAlertForNewTasks;
	}

	public boolean isHasCreateLeastOneTask() {
		return hasCreateLeastOneTask;
	}

	public void setHasCreateLeastOneTask(boolean hasCreateLeastOneTask) {
		this.hasCreateLeastOneTask = hasCreateLeastOneTask;
	}

	public String getUrlBusiness() {
		return urlBusiness;
	}

	public void setUrlBusiness(String urlBusiness) {
		this.urlBusiness = urlBusiness;
	}

	public String getManagementPanelUrl() {
		return managementPanelUrl;
	}

	public void setManagementPanelUrl(String managementPanelUrl) {
		this.managementPanelUrl = managementPanelUrl;
	}

	public String getWebRouterUrl() {
		return webRouterUrl;
	}

	public void setWebRouterUrl(String webRouterUrl) {
		this.webRouterUrl = webRouterUrl;
	}

	public String getUrlItemImageDefault() {
		return urlItemImageDefault;
	}

	public void setUrlItemImageDefault(String urlItemImageDefault) {
		this.urlItemImageDefault = urlItemImageDefault;
	}

	public boolean isSendAndReceiveDataInBackground() {
		return sendAndReceiveDataInBackground;
	}

	public void setSendAndReceiveDataInBackground(boolean sendAndReceiveDataInBackground) {
		this.sendAndReceiveDataInBackground = sendAndReceiveDataInBackground;
	}

	public int getAutomaticSyncPeriod() {
		return automaticSyncPeriod;
	}

	public void setAutomaticSyncPeriod(int automaticSyncPeriod) {
		this.automaticSyncPeriod = automaticSyncPeriod;
	}

	public long getDefaultItemId() {
		return defaultItemId;
	}

	public void setDefaultItemId(long defaultItemId) {
		this.defaultItemId = defaultItemId;
	}

	public boolean isEnablePushNotification() {
		return enablePushNotification;
	}

	public void setEnablePushNotification(boolean enablePushNotification) {
		this.enablePushNotification = enablePushNotification;
	}

	public int getTimeOutGps() {
		return timeOutGps;
	}

	public void setTimeOutGps(int timeOutGps) {
		this.timeOutGps = timeOutGps;
	}

	public int getLastGecoordinatesTimeToLiveInMinutes() {
		return lastGecoordinatesTimeToLiveInMinutes;
	}

	public void setLastGecoordinatesTimeToLiveInMinutes(int lastGecoordinatesTimeToLiveInMinutes) {
		this.lastGecoordinatesTimeToLiveInMinutes = lastGecoordinatesTimeToLiveInMinutes;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public int getBarcodeScannerModeItemSearch() {
		return barcodeScannerModeItemSearch;
	}

	public void setBarcodeScannerModeItemSearch(int barcodeScannerModeItemSearch) {
		this.barcodeScannerModeItemSearch = barcodeScannerModeItemSearch;
	}

	public int getBarcodeScannerModeTaskSearch() {
		return barcodeScannerModeTaskSearch;
	}

	public void setBarcodeScannerModeTaskSearch(int barcodeScannerModeTaskSearch) {
		this.barcodeScannerModeTaskSearch = barcodeScannerModeTaskSearch;
	}

	public boolean canCreateLocation() {
		return canCreateLocation;
	}

	public void setCanCreateLocation(boolean canCreateLocation) {
		this.canCreateLocation = canCreateLocation;
	}

	public boolean canCreateTask() {
		return canCreateTask;
	}

	public void setCanCreateTask(boolean canCreateTask) {
		this.canCreateTask = canCreateTask;
	}

	public boolean isAllowsManualRouting() {
		return allowsManualRouting;
	}

	public void setAllowsManualRouting(boolean allowsManualRouting) {
		this.allowsManualRouting = allowsManualRouting;
	}

	public boolean isAllowsGoogleRouting() {
		return allowsGoogleRouting;
	}

	public void setAllowsGoogleRouting(boolean allowsGoogleRouting) {
		this.allowsGoogleRouting = allowsGoogleRouting;
	}

	public int getTaskExecutionRadius() {
		return taskExecutionRadius;
	}

	public void setTaskExecutionRadius(int taskExecutionRadius) {
		this.taskExecutionRadius = taskExecutionRadius;
	}

	public int getGpsTrackingTimeInterval() {
		return gpsTrackingTimeInterval;
	}

	public void setGpsTrackingTimeInterval(int gpsTrackingTimeInterval) {
		this.gpsTrackingTimeInterval = gpsTrackingTimeInterval;
	}

	public int getGpsTrackingDistanceInterval() {
		return gpsTrackingDistanceInterval;
	}

	public void setGpsTrackingDistanceInterval(int gpsTrackingDistanceInterval) {
		this.gpsTrackingDistanceInterval = gpsTrackingDistanceInterval;
	}

	public int getGpsTrackingMinimumDistance() {
		return gpsTrackingMinimumDistance;
	}

	public void setGpsTrackingMinimumDistance(int gpsTrackingMinimumDistance) {
		this.gpsTrackingMinimumDistance = gpsTrackingMinimumDistance;
	}

	public int getGpsTrackingPriority() {
		return gpsTrackingPriority;
	}

	public void setGpsTrackingPriority(int gpsTrackingPriority) {
		this.gpsTrackingPriority = gpsTrackingPriority;
	}

	public int getMaxGpsPrecision() {
		return maxGpsPrecision;
	}

	public void setMaxGpsPrecision(int maxGpsPrecision) {
		this.maxGpsPrecision = maxGpsPrecision;
	}
}
