/*
 * Holds one workspace's feature flags as independent booleans, with a row id. Every flag starts
 * false, so in a fresh instance every enable flag is off and every disable or hide flag is
 * inactive.
 */
package com.cyvavik.umovandroid.model;

/**
 * Features switched on or off for the workspace.
 */
public class FeatureToggle extends BaseEntity {
	/**
	 * Plain stored flags; nothing here combines them or reads one flag to decide another.
	 */
	private boolean enableWorkingJourney;
	/**
	 * The save-and-restore flag is held like the others; nothing is saved here.
	 */
	private boolean enableSaveAndRestoreAndroidContext;
	private boolean enableMaterialDesignInterface;
	/**
	 * The two barcode reader flags are separate, so both can be true at once; nothing here makes
	 * them exclusive.
	 */
	private boolean enableScanditAsBarcodeReader;
	private boolean enableCognexAsBarcodeReader;
	/**
	 * A third reading option for QR codes, also independent of the two flags above.
	 */
	private boolean useQRDroidAppToReadQRCode;
	/**
	 * Inverted sense: true turns the behaviour off, unlike the enable flags.
	 */
	private boolean disableMultimediaUrlSectionFieldAsFullScreenMode;
	private boolean enableFinalizeActivityTaskOnFieldsScreenMenuItem;
	/**
	 * Also inverted: true hides, so the default false keeps the icon shown.
	 */
	private boolean hideTrashIconFromFieldsScreen;
	private boolean enableTaskCreationAccordingToTheAgent;
	/**
	 * Named for GPS fields tried first without high accuracy; like the rest, it is false until
	 * set.
	 */
	private boolean enableFirstTryingGpsFieldsWithoutHighAccuracy;
	/**
	 * The one legacy-mode flag; true selects the legacy behaviour for list expressions.
	 */
	private boolean legacyModeOnListExpressions;
	/**
	 * Location-source flag, false by default like all the others.
	 */
	private boolean enableGetGeocoordinatesFromGooglePlayServices;

	/**
	 * Accessors read and write the fields directly, with no side effects.
	 */
	public boolean isEnableWorkingJourney() {
		return enableWorkingJourney;
	}

	public void setEnableWorkingJourney(boolean enableWorkingJourney) {
		this.enableWorkingJourney = enableWorkingJourney;
	}

	public boolean isEnableSaveAndRestoreAndroidContext() {
		return enableSaveAndRestoreAndroidContext;
	}

	public void setEnableSaveAndRestoreAndroidContext(boolean enableSaveAndRestoreAndroidContext) {
		this.enableSaveAndRestoreAndroidContext = enableSaveAndRestoreAndroidContext;
	}

	public boolean isEnableMaterialDesignInterface() {
		return enableMaterialDesignInterface;
	}

	public void setEnableMaterialDesignInterface(boolean enableMaterialDesignInterface) {
		this.enableMaterialDesignInterface = enableMaterialDesignInterface;
	}

	public boolean isEnableScanditAsBarcodeReader() {
		return enableScanditAsBarcodeReader;
	}

	public void setEnableScanditAsBarcodeReader(boolean enableScanditAsBarcodeReader) {
		this.enableScanditAsBarcodeReader = enableScanditAsBarcodeReader;
	}

	public boolean isEnableCognexAsBarcodeReader() {
		return enableCognexAsBarcodeReader;
	}

	public void setEnableCognexAsBarcodeReader(boolean enableCognexAsBarcodeReader) {
		this.enableCognexAsBarcodeReader = enableCognexAsBarcodeReader;
	}

	public boolean isUseQRDroidAppToReadQRCode() {
		return useQRDroidAppToReadQRCode;
	}

	public void setUseQRDroidAppToReadQRCode(boolean useQRDroidAppToReadQRCode) {
		this.useQRDroidAppToReadQRCode = useQRDroidAppToReadQRCode;
	}

	public boolean isDisableMultimediaUrlSectionFieldAsFullScreenMode() {
		return disableMultimediaUrlSectionFieldAsFullScreenMode;
	}

	/**
	 * Passing true disables rather than enables; the setter keeps the inverted sense.
	 */
	public void setDisableMultimediaUrlSectionFieldAsFullScreenMode(boolean disableMultimediaUrlSectionFieldAsFullScreenMode) {
		this.disableMultimediaUrlSectionFieldAsFullScreenMode = disableMultimediaUrlSectionFieldAsFullScreenMode;
	}

	public boolean isEnableFinalizeActivityTaskOnFieldsScreenMenuItem() {
		return enableFinalizeActivityTaskOnFieldsScreenMenuItem;
	}

	public void setEnableFinalizeActivityTaskOnFieldsScreenMenuItem(boolean enableFinalizeActivityTaskOnFieldsScreenMenuItem) {
		this.enableFinalizeActivityTaskOnFieldsScreenMenuItem = enableFinalizeActivityTaskOnFieldsScreenMenuItem;
	}

	public boolean isHideTrashIconFromFieldsScreen() {
		return hideTrashIconFromFieldsScreen;
	}

	/**
	 * True hides the icon.
	 */
	public void setHideTrashIconFromFieldsScreen(boolean hideTrashIconFromFieldsScreen) {
		this.hideTrashIconFromFieldsScreen = hideTrashIconFromFieldsScreen;
	}

	public boolean isEnableTaskCreationAccordingToTheAgent() {
		return enableTaskCreationAccordingToTheAgent;
	}

	public void setEnableTaskCreationAccordingToTheAgent(boolean enableTaskCreationAccordingToTheAgent) {
		this.enableTaskCreationAccordingToTheAgent = enableTaskCreationAccordingToTheAgent;
	}

	public boolean isEnableFirstTryingGpsFieldsWithoutHighAccuracy() {
		return enableFirstTryingGpsFieldsWithoutHighAccuracy;
	}

	public void setEnableFirstTryingGpsFieldsWithoutHighAccuracy(boolean enableFirstTryingGpsFieldsWithoutHighAccuracy) {
		this.enableFirstTryingGpsFieldsWithoutHighAccuracy = enableFirstTryingGpsFieldsWithoutHighAccuracy;
	}

	public boolean isLegacyModeOnListExpressions() {
		return legacyModeOnListExpressions;
	}

	/**
	 * Setting true turns the legacy mode on; false keeps the non-legacy default.
	 */
	public void setLegacyModeOnListExpressions(boolean legacyModeOnListExpressions) {
		this.legacyModeOnListExpressions = legacyModeOnListExpressions;
	}

	public boolean isEnableGetGeocoordinatesFromGooglePlayServices() {
		return enableGetGeocoordinatesFromGooglePlayServices;
	}

	public void setEnableGetGeocoordinatesFromGooglePlayServices(boolean enableGetGeocoordinatesFromGooglePlayServices) {
		this.enableGetGeocoordinatesFromGooglePlayServices = enableGetGeocoordinatesFromGooglePlayServices;
	}
}
