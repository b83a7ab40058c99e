/*
 * Screen that shows the fields of the current section page and item, taking its component list
 * from TaskExecutionManager. onCreateBusiness reads the intent extras and picks one of three
 * layouts: a full-screen web view, a full-screen multimedia image, or the normal scrolling field
 * list. It then binds views, builds the navigation, save, cancel and finalize actions, sets up the
 * bottom bar and item header, and creates the component views. Results from capture screens return
 * through onActivityResult. That method routes each result to the component whose section field
 * order index equals the request code. The components list, the flags read from the intent and the
 * action objects are fields shared by these steps, so their setup order in onCreateBusiness
 * matters.
 */
package com.cyvavik.umovandroid.view.materialdesign;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.ActionActivityFieldsBackMD;
import com.cyvavik.umovandroid.action.ActionActivityFieldsBackToPreviousPage;
import com.cyvavik.umovandroid.action.ActionActivityFieldsChangeItem;
import com.cyvavik.umovandroid.action.ActionActivityFieldsConsultationDone;
import com.cyvavik.umovandroid.action.ActionActivityFieldsFinalizeActivity;
import com.cyvavik.umovandroid.action.ActionActivityFieldsNextPage;
import com.cyvavik.umovandroid.action.ActionActivityFieldsSave;
import com.cyvavik.umovandroid.action.ActionCancelItem;
import com.cyvavik.umovandroid.action.ActionCompressVideoAndSetItAsComponentAnswer;
import com.cyvavik.umovandroid.action.ActionGetAndShareMultimediaImage;
import com.cyvavik.umovandroid.action.ActionShowMedia;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.component.TTDocument;
import com.cyvavik.umovandroid.component.TTImageNew;
import com.cyvavik.umovandroid.component.TTVideoRecorder;
import com.cyvavik.umovandroid.component.UMovReader;
import com.cyvavik.umovandroid.component.additionalsettings.AdditionalSettingsFactory;
import com.cyvavik.umovandroid.component.additionalsettings.AdditionalSettingsImageField;
import com.cyvavik.umovandroid.component.address.TTAddress;
import com.cyvavik.umovandroid.component.address.UMovAddress;
import com.cyvavik.umovandroid.component.editphoto.EditPhotoModel;
import com.cyvavik.umovandroid.component.multimedia.TTMultiMediaImageNew;
import com.cyvavik.umovandroid.imageloader.ImageLoaderListener;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.AudioPlayerAndRecorderService;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.DocumentService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.HeaderService;
import com.cyvavik.umovandroid.service.ImageService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.SearchUtils;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityFieldsMD extends TTActionBarActivity {

    /**
     * Keys for the intent extras read in onCreateBusiness. A missing boolean extra reads as false
     * and a missing page reads as 0.
     */
    public static final String ID_EXTRA_HAS_PREVIOUS_PAGE = "com.cyvavik.umovandroid.view.ActivityFieldsMD.hasPreviousPage";
    public static final String ID_EXTRA_HAS_NEXT_PAGE = "com.cyvavik.umovandroid.view.ActivityFieldsMD.hasNextPage";
    public static final String ID_EXTRA_HAS_PREVIOUS_ITEM = "com.cyvavik.umovandroid.view.ActivityFieldsMD.hasPreviousItem";
    public static final String ID_EXTRA_HAS_NEXT_ITEM = "com.cyvavik.umovandroid.view.ActivityFieldsMD.hasNextItem";
    public static final String ID_EXTRA_CURRENT_PAGE = "com.cyvavik.umovandroid.view.ActivityFieldsMD.currentPage";
    public static final String ID_EXTRA_MUST_BACK_TO_SECTIONS_AND_CONFERENCE = "com.cyvavik.umovandroid.view.ActivityFieldsMD.mustBackToSectionsAndConference";
    public static final String ID_EXTRA_HAS_ONLY_ONE_MULTIMEDIA_URL_FIELD_OPEN_IN_APP_ON_PAGE = "com.cyvavik.umovandroid.view.ActivityFieldsMD.hasOnlyOneMultimediaURLFieldOpenInAppOnPage";

    /**
     * Static, so the value is shared by every instance of this screen.
     * setTempImageDrawnOnImageField sets it, and it is handed to ImageService when an image field
     * ("I") result arrives.
     */
    private static byte[] tempImageDrawnOnImageField;

    /**
     * Holds only media components of field type "AR". onStop stops their players.
     */
    private List<TTComponent> audioComponentsToBeStopped;
    /**
     * Filled from TaskExecutionManager at the start of onCreateBusiness. In full-screen mode,
     * index 0 is taken as the single field on the page, so the list must not be empty then.
     */
    private List<TTComponent> components;
    /**
     * Media-type components collected while views are built. The list is handed to the back,
     * previous-page and cancel actions.
     */
    private List<TTComponent> mediaComponents;

    /**
     * Navigation flags copied from the intent. They decide which bottom bar buttons and item
     * arrows appear and are passed into several actions.
     */
    private boolean hasPreviousPage;
    private boolean hasNextPage;
    private boolean hasPreviousItem;
    private boolean hasNextItem;

    /**
     * Zero-based index of the page being shown, from ID_EXTRA_CURRENT_PAGE. It is passed to most
     * actions.
     */
    private int currentPage;

    /**
     * Only the views that belong to the inflated layout get bound. In full-screen modes
     * fieldsContainer stays null, and in list mode the full-screen views stay null.
     */
    private LinearLayout activityFieldsBottomBar;
    private LinearLayout fieldsContainer;
    private ImageView multimediaImageViewFullScreen;
    private ImageView multimediaImageRetryFullScreen;
    private ImageView trashCanButton;
    private ProgressBar multimediaImageProgressBarFullScreen;
    private ProgressBar downloadingUrlProgressBar;
    private TextView loadingUrlTextView;
    private TextView consultationDoneButton;
    private TextView saveButton;
    private TextView nextPageButton;
    private TextView previousPageButton;

    private ImageService imageService;
    private WebView webViewFullScreen;
    private AudioPlayerAndRecorderService audioPlayerAndRecorderService;
    private AdditionalSettingsImageField additionalSettingsImageField;

    private ActionCancelItem actionCancel;
    private ActionActivityFieldsBackMD actionActivityFieldsBack;
    private ActionActivityFieldsBackToPreviousPage actionBackToPreviousPage;
    private ActionActivityFieldsNextPage actionGoToNextPage;

    private ActionActivityFieldsSave actionSave;
    private ActionActivityFieldsConsultationDone actionConsultationDone;

    private ActionActivityFieldsChangeItem actionGoToNextItem;
    private ActionActivityFieldsChangeItem actionGoToPreviousItem;

    private ActionActivityFieldsFinalizeActivity actionFinalizeActivity;

    /**
     * Read from the current section and the current activity task. They control the save, OK and
     * finalize controls and are passed to the back and change-item actions.
     */
    private boolean isConsultationSection;
    private boolean isConsultationActivity;
    private boolean mustBackToSectionsAndConference;
    private boolean hasOnlyOneMultimediaURLFieldOpenInAppOnPage;

    public ActivityFieldsMD() {
        super(false);
    }

    /**
     * Reads the full-screen flag from the intent and inflates the layout. The web view layout is
     * used only when full-screen URL mode is allowed and the first component is not a multimedia
     * image. Otherwise the flag leads to the image layout, including when the feature toggle
     * disables full-screen URL mode.
     */
    private void selectLayout() {
        hasOnlyOneMultimediaURLFieldOpenInAppOnPage = getIntent().getBooleanExtra(ID_EXTRA_HAS_ONLY_ONE_MULTIMEDIA_URL_FIELD_OPEN_IN_APP_ON_PAGE, false);

        if (hasOnlyOneMultimediaURLFieldOpenInAppOnPage) {
            final TTComponent ttComponent = components.get(0);
            if (mustShowOnlyOneMultimediaURLFieldOpenInAppOnPage() && !ttComponent.isMultimediaImage()) {
                setContentView(R.layout.activity_fields_webview_full_screen);
            } else {
                setContentView(R.layout.activity_fields_image_full_screen);
            }
        } else {
            setContentView(R.layout.activity_fields_md);
        }
    }

    /**
     * True only when the intent flag is set and the feature toggle does not turn off full-screen
     * mode for multimedia URL fields. Example: flag true and toggle disabling the mode gives
     * false.
     */
    private boolean mustShowOnlyOneMultimediaURLFieldOpenInAppOnPage() {
        return hasOnlyOneMultimediaURLFieldOpenInAppOnPage && !featureToggleService.getFeatureToggle().isDisableMultimediaUrlSectionFieldAsFullScreenMode();
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {

        // Must run before selectLayout, which reads components.get(0) when the full-screen flag is
        // set.
        components = TaskExecutionManager.getInstance().getCurrentComponents();

        selectLayout();

        // Repeats the tests of selectLayout so that the views looked up match the layout that was
        // inflated.
        if (hasOnlyOneMultimediaURLFieldOpenInAppOnPage) {
            if (mustShowOnlyOneMultimediaURLFieldOpenInAppOnPage() && !components.get(0).isMultimediaImage()) {
                webViewFullScreen = (WebView) findViewById(R.id.webViewFullScreen);
                loadingUrlTextView = (TextView) findViewById(R.id.loadingUrlTextView);
                downloadingUrlProgressBar = (ProgressBar) findViewById(R.id.downloadingUrlProgressBar);
                // Tints the loading spinner with the theme's primary component colour.
                downloadingUrlProgressBar.getIndeterminateDrawable().setColorFilter(getCustomThemeService().getCustomTheme().getComponentsPrimaryColor(), PorterDuff.Mode.SRC_IN);
            } else {
                multimediaImageViewFullScreen = (ImageView) findViewById(R.id.multimediaImageViewFullScreen);
                multimediaImageProgressBarFullScreen = (ProgressBar) findViewById(R.id.multimediaImageProgressBarFullScreen);
                multimediaImageRetryFullScreen = (ImageView) findViewById(R.id.multimediaImageRetryFullScreen);
            }
        } else {
            fieldsContainer = (LinearLayout) findViewById(R.id.fieldsContainer);
        }

        // The bottom bar and its buttons are looked up the same way whatever layout was chosen.
        activityFieldsBottomBar = (LinearLayout) findViewById(R.id.activityFieldsBottomBar);
        saveButton = (TextView) findViewById(R.id.activityFieldsMDSaveButton);
        consultationDoneButton = (TextView) findViewById(R.id.activityFieldsMDConsultationDoneButton);
        trashCanButton = (ImageView) findViewById(R.id.activityFieldsMDTrashCanButton);
        nextPageButton = (TextView) findViewById(R.id.activityFieldsMDNextPageButton);
        previousPageButton = (TextView) findViewById(R.id.activityFieldsMDPreviousPageButton);

        audioPlayerAndRecorderService = new AudioPlayerAndRecorderService(getActivity());
        imageService = new ImageService(this);
        audioComponentsToBeStopped = new ArrayList<>();
        mediaComponents = new ArrayList<>();

        isConsultationSection = TaskExecutionManager.getInstance().getCurrentSection().isConsultationSection();
        isConsultationActivity = TaskExecutionManager.getInstance().getCurrentActivityTask().isConsultation();

        // Missing extras default to false, or to page 0 for the current page.
        hasPreviousPage = getIntent().getBooleanExtra(ID_EXTRA_HAS_PREVIOUS_PAGE, false);
        hasNextPage = getIntent().getBooleanExtra(ID_EXTRA_HAS_NEXT_PAGE, false);
        hasPreviousItem = getIntent().getBooleanExtra(ID_EXTRA_HAS_PREVIOUS_ITEM, false);
        hasNextItem = getIntent().getBooleanExtra(ID_EXTRA_HAS_NEXT_ITEM, false);
        currentPage = getIntent().getIntExtra(ID_EXTRA_CURRENT_PAGE, 0);
        mustBackToSectionsAndConference = getIntent().getBooleanExtra(ID_EXTRA_MUST_BACK_TO_SECTIONS_AND_CONFERENCE, false);

        // initActions must come first. initItemHeader wires the item arrows to the change-item
        // actions, and initFieldsComponents calls setMediaComponents, which dereferences the back,
        // previous-page and cancel actions.
        initActions();
        manageBottomBarButtons();
        initItemHeader();
        initFieldsComponents();

        // Records on the current section that one of its field pages has been shown.
        TaskExecutionManager.getInstance().getCurrentSection().setShowSomeFieldsPage(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_fields_md, menu);
        return true;
    }

    /**
     * The finalize item is hidden for consultation activities and when its feature toggle is off.
     * With the toggle on, it is also hidden while an item list or section list is in use or a next
     * page exists. Otherwise it gets the themed title and check icon. Example: toggle on, no
     * lists, last page gives a visible finalize item.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        if (isConsultationActivity) {
            menu.findItem(R.id.menu_activity_fields_md_finalize_activity).setVisible(false);
        } else if (featureToggleService.getFeatureToggle().isEnableFinalizeActivityTaskOnFieldsScreenMenuItem()) {
            if (!isConsultationActivity) {

                MenuItem menuItemFinalizeActivity = menu.findItem(R.id.menu_activity_fields_md_finalize_activity);

                if (TaskExecutionManager.getInstance().isUsingItemList()
                        || TaskExecutionManager.getInstance().isUsingSectionList()
                        || hasNextPage) {
                    menuItemFinalizeActivity.setVisible(false);
                } else {
                    menuItemFinalizeActivity.setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "general.finalizeActivity")));
                    menuItemFinalizeActivity.setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_check"));
                }
            }
        } else {
            menu.findItem(R.id.menu_activity_fields_md_finalize_activity).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class sees every item first. This method then returns true for every item, and
        // only the finalize item triggers an extra action.
        super.onOptionsItemSelected(item);

        if (item.getItemId() == R.id.menu_activity_fields_md_finalize_activity) {
            actionFinalizeActivity.execute();
        }

        return true;
    }

    /**
     * Ignores any result code other than RESULT_OK. It then scans the components for the first one
     * whose order index equals requestCode and dispatches on its field type: "I" image, "VD"
     * video, "DC" document, "R" address. Any other type goes to barcode or NFC capture. The break
     * stops at the first match, and a request code that matches no component is silently dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {

            for (TTComponent ttComponent : components) {

                TTComponent tempComp = ttComponent;
                int id = tempComp.getSectionField().getOrderIndex();

                if (id == requestCode) {
                    if (tempComp.getSectionField().getFieldType().equals("I")) {
                        // Passes the static drawn-image bytes along with the returned intent so
                        // that ImageService can set the field's answer.
                        imageService.setImageAsFieldAnswer(this, (TTImageNew) tempComp, data, tempImageDrawnOnImageField, getContentResolver());

                        // The image field's additional settings are parsed from the section
                        // field's stored settings. They decide whether the photo editor opens
                        // next.
                        additionalSettingsImageField = (AdditionalSettingsImageField) AdditionalSettingsFactory.INSTANCE.createAdditionalSettings(AdditionalSettingsImageField.class, tempComp.getSectionField().getAdditionalSettings());

                        // The editor opens only when showEditPhoto is on and the field's input
                        // method is not drawing. It receives the answer that was just set.
                        if (additionalSettingsImageField.getShowEditPhoto() && !tempComp.getSectionField().isInputMethodWithDraw()) {
                            startActivity(EditPhotoModel.Companion.getIntentForActivityEditPhotoView(ActivityFieldsMD.this, tempComp.getAnswer(), tempComp));
                        }
                    } else if (tempComp.getSectionField().getFieldType().equals("VD")) {
                        new ActionCompressVideoAndSetItAsComponentAnswer(this, (TTVideoRecorder) tempComp, data, getContentResolver()).execute();
                    } else if (tempComp.getSectionField().getFieldType().equals("DC")) {
                        // The returned intent's data URI is the picked document.
                        new DocumentService(this).onPickUpDocument(getContentResolver(), data.getData(), (TTDocument) tempComp);
                    } else if (tempComp.getSectionField().getFieldType().equals("R")) {
                        ((TTAddress) tempComp).setAddress((UMovAddress) data.getSerializableExtra("UMOVADDRESS_TO_SEND_FOR_ADDRESS_FIELD"));
                    } else {
                        contentCaptureFlow(tempComp, data);
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onStop() {
        // Audio players are stopped before the base onStop runs, which also covers leaving the
        // screen.
        audioPlayerAndRecorderService.stopAllCurrentAudioSectionFieldPlayers(audioComponentsToBeStopped);
        super.onStop();
    }

    /**
     * Builds each action once, with the page index and flags captured at creation time. The back
     * action gets !hasPreviousPage and the finalize action gets !hasPreviousPage and !hasNextPage.
     * The two change-item actions differ only in the third argument: 1 for the next-item field and
     * -1 for the previous-item field.
     */
    private void initActions() {
        actionCancel = new ActionCancelItem(getActivity(), TaskExecutionManager.getInstance().getCurrentItem(), 2, TaskExecutionManager.getInstance().getCurrentSection());
        actionCancel.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
        actionSave = new ActionActivityFieldsSave(getActivity(), currentPage, true);
        // Every navigation action that ends the screen gets the same
        // mustBackToSectionsAndConference flag from the intent.
        actionSave.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
        actionActivityFieldsBack = new ActionActivityFieldsBackMD(getActivity(), !hasPreviousPage, isConsultationSection, isConsultationActivity, currentPage);
        actionActivityFieldsBack.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
        actionGoToNextPage = new ActionActivityFieldsNextPage(getActivity(), currentPage, true);
        actionGoToNextPage.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
        actionBackToPreviousPage = new ActionActivityFieldsBackToPreviousPage(getActivity(), currentPage);
        actionBackToPreviousPage.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
        actionGoToNextItem = new ActionActivityFieldsChangeItem(getActivity(), currentPage, 1, isConsultationSection, !hasNextPage);
        actionGoToPreviousItem = new ActionActivityFieldsChangeItem(getActivity(), currentPage, -1, isConsultationSection, !hasNextPage);
        actionFinalizeActivity = new ActionActivityFieldsFinalizeActivity(getActivity(), currentPage, !hasPreviousPage, !hasNextPage);
        actionConsultationDone = new ActionActivityFieldsConsultationDone(getActivity(), TaskExecutionManager.getInstance().getCurrentItem());

        // The action bar back arrow runs actionActivityFieldsBack and shows the header title built
        // for this screen.
        setActionBarBackButton(new HeaderService(this).getTitleForMaterialItemsAndFieldsScreen(), actionActivityFieldsBack);
    }

    /**
     * Only the back, previous-page and cancel actions receive the media list. This method
     * dereferences them, so it must not run before initActions.
     */
    public void setMediaComponents(List<TTComponent> mediaComponents) {
        actionActivityFieldsBack.setMediaComponents(mediaComponents);
        actionBackToPreviousPage.setMediaComponents(mediaComponents);
        actionCancel.setMediaComponents(mediaComponents);
    }

    /**
     * Read by the item header when it decides whether the previous-item arrow is shown and active.
     */
    public boolean mustShowPriorItemButton() {
        return hasPreviousItem;
    }

    public boolean mustShowNextItemButton() {
        return hasNextItem;
    }

    /**
     * The bar is hidden only in full-screen URL mode when the page has neither a previous nor a
     * next page. Example: a single URL field alone on its only page hides the bar. Every other
     * case configures the page, save and trash buttons.
     */
    private void manageBottomBarButtons() {
        if (mustShowOnlyOneMultimediaURLFieldOpenInAppOnPage() && !hasPreviousPage && !hasNextPage) {
            activityFieldsBottomBar.setVisibility(View.GONE);
        } else {
            setUpNextAndPreviousPageButtons();
            setUpSaveButton();
            setUpTrashCanButton();
        }
    }

    /**
     * The next-page and OK buttons never show together. When a next page exists, next is shown. On
     * the last page, OK appears only for consultation sections. The previous-page button depends
     * only on hasPreviousPage.
     */
    private void setUpNextAndPreviousPageButtons() {
        if (hasNextPage) {
            consultationDoneButton.setVisibility(View.GONE);
            nextPageButton.setVisibility(View.VISIBLE);
            nextPageButton.setText(LanguageService.getValue(this, "activity.fields.next"));
        } else {
            consultationDoneButton.setVisibility(isConsultationSection ? View.VISIBLE : View.GONE);
            consultationDoneButton.setText(LanguageService.getValue(this, "general.ok"));
            nextPageButton.setVisibility(View.GONE);
        }

        previousPageButton.setVisibility(hasPreviousPage ? View.VISIBLE : View.GONE);
    }

    /**
     * Save appears only on the last page of a non-consultation section. Example: hasNextPage false
     * and isConsultationSection false makes it visible, and any other combination hides it.
     */
    private void setUpSaveButton() {
        boolean mustShowSaveButton = !hasNextPage && !isConsultationSection;

        if (mustShowSaveButton) {
            saveButton.setVisibility(View.VISIBLE);
            saveButton.setText(LanguageService.getValue(this, "activity.fields.save"));
        } else {
            saveButton.setVisibility(View.GONE);
        }
    }

    /**
     * The trash can appears only when FieldService reports that edited fields can be cleared and
     * the feature toggle does not hide the icon.
     */
    private void setUpTrashCanButton() {
        FieldService fieldService = new FieldService(this);

        if (fieldService.mustShowButtonToClearEditedFields(TaskExecutionManager.getInstance())
                && !featureToggleService.getFeatureToggle().isHideTrashIconFromFieldsScreen()) {
            trashCanButton.setVisibility(View.VISIBLE);
        } else {
            trashCanButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the captured value, then applies it in one of two ways. Reader components take it
     * through putValueFromExternalSource. Other components get it as their answer, and the
     * after-read validation expressions then run. A FieldManipulationException, such as a
     * non-numeric NFC value for a numeric field, is only printed and leaves the answer unchanged.
     */
    private void contentCaptureFlow(TTComponent tempComp, Intent data) {
        try {
            String dataRead = getValueFromIntent(tempComp, data);

            if (tempComp instanceof UMovReader) {
                ((UMovReader) tempComp).putValueFromExternalSource(dataRead);
            } else {
                // The previous answer is kept so that a blocking validation can roll the field
                // back.
                String oldAnswer = tempComp.getAnswer();
                tempComp.setAnswer(dataRead);

                ExpressionsController expressionsController = ExpressionsController.getInstance(getActivity());
                // Validation runs for this section field's id after the new answer is already set,
                // so expressions see the read value.
                ExpressionsFlow validation = expressionsController.executeAfterReadBarCodeValidationExpressions(tempComp.getSectionField().getId(), TaskExecutionManager.getInstance());

                if (validation.getFlow() == ExpressionsFlow.FLOW_BLOCK) {
                    tempComp.setAnswer(oldAnswer);
                }

                // Both block and warning outcomes show the expression's message. Block has already
                // restored the old answer above.
                if (validation.getFlow() == ExpressionsFlow.FLOW_BLOCK || validation.getFlow() == ExpressionsFlow.FLOW_WARNING) {
                    if (validation.isShowMessageAsToast()) {
                        showAsToastMessage(validation.getMessage());
                    } else {
                        MaterialDesignShowMessageService.getInstance(getActivity()).showSimpleMessage("", validation.getMessage(), null, false, null);
                    }
                }
            }

        } catch (FieldManipulationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a long toast after resizing its text to the font_size dimension. It takes the first
     * child of the toast's default view as the text view.
     */
    private void showAsToastMessage(String message) {
        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
        LinearLayout toastLayout = (LinearLayout) toast.getView();
        TextView toastTV = (TextView) toastLayout.getChildAt(0);
        toastTV.setTextSize(getResources().getDimension(R.dimen.font_size));
        toast.show();
    }


    private String getValueFromIntent(TTComponent tempComp, Intent data) throws FieldManipulationException {
        // input method 4 reads the value collected through NFC
        if (tempComp.getSectionField().getInputMethod() == 4) {
            // The NFC value is held on the application object. It is validated, read, then cleared
            // so a later capture cannot reuse it. If validation throws, the value is not cleared.
            UMovApplication context = ((ActivityFieldsMD) getActivity()).getUMovApplication();
            validateCollectedValueForNumericType(tempComp, context.getNFCCollectedValue());
            String dataRead = context.getNFCCollectedValue();
            context.setNFCCollectedValue(null);
            return dataRead;
        } else {
            return getBarcodeResponse(tempComp, data);
        }
    }

    /**
     * The first enabled reader toggle wins: the first reader toggle, then QR-only fields with the
     * QR app toggle, then the second reader toggle, and finally the generic SCAN_RESULT extra.
     * Each path strips unprintable characters except enter, tab and return. Only the generic path
     * also passes through SearchUtils to handle leading zeros.
     */
    private String getBarcodeResponse(TTComponent tempComp, Intent data) {
        String barcodeResponse;
        if (featureToggleService.getFeatureToggle().isEnableScanditAsBarcodeReader()) {
            barcodeResponse = UMovUtils.removeUnprintableCharactersButKeepEnterTabAndReturn(data.getStringExtra("scanditResult"));

        } else if (tempComp.getSectionField().inputMethodWithOnlyQRCode()
                && featureToggleService.getFeatureToggle().isUseQRDroidAppToReadQRCode()) {
            barcodeResponse = UMovUtils.removeUnprintableCharactersButKeepEnterTabAndReturn(data.getExtras().getString("la.droid.qr.result"));

        } else if (featureToggleService.getFeatureToggle().isEnableCognexAsBarcodeReader()) {
            barcodeResponse = UMovUtils.removeUnprintableCharactersButKeepEnterTabAndReturn(data.getStringExtra("cognexResult"));
        } else {
            barcodeResponse = UMovUtils.removeUnprintableCharactersButKeepEnterTabAndReturn(
                    data.getStringExtra("SCAN_RESULT")
            );

            barcodeResponse = SearchUtils.addZeroInAnswerWhenContainsZeroInStartBarcodeRead(this, barcodeResponse);
        }
        return barcodeResponse;
    }

    /**
     * Must be set before the image capture result comes back, since onActivityResult reads this
     * static field for "I" fields.
     */
    public static void setTempImageDrawnOnImageField(byte[] tempImageDrawnOnImageField) {
        ActivityFieldsMD.tempImageDrawnOnImageField = tempImageDrawnOnImageField;
    }

    /**
     * Only fields of type "N" are checked, by parsing the value as a Double. Example: "12.5"
     * passes, while "12a" logs an error and throws FieldManipulationException(0).
     */
    private void validateCollectedValueForNumericType(TTComponent tempComp, String dataRead) throws FieldManipulationException {
        if (tempComp.getSectionField().getFieldType().equals("N")) {
            try {
                Double.valueOf(dataRead);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Log.e("uMov", "Value is not a number");
                throw new FieldManipulationException(0);
            }
        }
    }

    /**
     * Each button handler only runs the action prebuilt in initActions for that button.
     */
    public void onTrashCanButton(View view) {
        actionCancel.execute();
    }

    public void onSaveButton(View view) {
        actionSave.execute();
    }

    public void onConsultationDoneButton(View view) {
        actionConsultationDone.execute();
    }

    public void onPreviousPageButton(View view) {
        actionBackToPreviousPage.execute();
    }

    public void onNextPageButton(View view) {
        // Marks the page change as manual in FieldsPagesManager before the next-page action runs.
        FieldsPagesManager.getInstance().setManualPageFeedOccurred(true);
        actionGoToNextPage.execute();
    }

    public ActionActivityFieldsChangeItem getActionGoToPreviousItem() {
        return actionGoToPreviousItem;
    }

    public ActionActivityFieldsChangeItem getActionGoToNextItem() {
        return actionGoToNextItem;
    }

    /**
     * Locks the screen to portrait unconditionally. The check for audio components is made by the
     * caller.
     */
    public void lockPortraitOrientationIfThereAreAudioComponents() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Returns the permission follow-up runnable of the first component whose order index matches,
     * or null when none matches. The order index is the same key used as the request code in
     * onActivityResult.
     */
    @Override
    public Runnable getComponentRunnableToExecuteAfterAllowAndroidPermission(final int orderIndex) {
        for (TTComponent ttComponent : components) {
            if (ttComponent.getSectionField().getOrderIndex() == orderIndex) {
                return ttComponent.getComponentRunnableToExecuteAfterAllowAndroidPermission();
            }
        }
        return null;
    }

    /**
     * In full-screen mode, either loads the URL into the web view or starts the image view. When
     * the toggle disables URL mode and the component is not an image, neither branch runs. In list
     * mode, every component gets a view, added in list order to activity_fields_components, and
     * media components are collected.
     */
    private void initFieldsComponents() {
        if (hasOnlyOneMultimediaURLFieldOpenInAppOnPage) { // there is only one multimedia url field type, we need to open it in full screen mode
            final TTComponent ttComponent = components.get(0);
            if (mustShowOnlyOneMultimediaURLFieldOpenInAppOnPage() && !ttComponent.isMultimediaImage()) {
                final String url = ttComponent.getAnswer();
                // Configures the web view with FullScreenWebViewClient, so links stay inside it,
                // then loads the component's answer as the URL.
                new UMovUtils(this).addSettingsOnWebView(webViewFullScreen, new FullScreenWebViewClient(), new WebChromeClient());
                webViewFullScreen.loadUrl(url);
            } else if (ttComponent.isMultimediaImage()) {
                initViewFromMultimediaImageFullScreenMode(ttComponent);
            }
        } else { // we need to open fields draw layout

            LinearLayout activityFieldsComponents = (LinearLayout) findViewById(R.id.activity_fields_components);

            Section existingSection = TaskExecutionManager.getInstance().getCurrentSection();

            boolean atLeastOneAudioTypeComponentFound = false;
            boolean appliedRequestFocusOnField = false;

            for (TTComponent ttComponent : components) {

                boolean mustRequestFocusOnComponent = false;
                View newView;

                if (ttComponent.mustShow()) {

                    // Focus goes only to the first shown component that qualifies; once one
                    // qualifies, later ones are skipped. Example: with editable image, text and
                    // number fields, the text field gets focus and the number field does not.
                    if (existingSection.isFocusOnFirstEditableField() && !appliedRequestFocusOnField) {
                        mustRequestFocusOnComponent = mustRequestFocusForComponent(ttComponent);
                        appliedRequestFocusOnField = mustRequestFocusOnComponent;
                    }

                    newView = ttComponent.createView(getActivity(), mustRequestFocusOnComponent);
                } else {
                    // Hidden components still get a view, added as GONE, so the container holds
                    // one view per component.
                    newView = ttComponent.createView(getActivity(), false);
                    newView.setVisibility(View.GONE);
                }

                activityFieldsComponents.addView(newView);

                if (ttComponent.isMediaType()) {

                    mediaComponents.add(ttComponent);

                    // Only "AR" media types are stopped on onStop and trigger the portrait lock.
                    if (ttComponent.getSectionField().getFieldType().equals("AR")) {
                        audioComponentsToBeStopped.add(ttComponent);
                        atLeastOneAudioTypeComponentFound = true;
                    }
                }
            }

            // Hands the collected media list to the actions after the loop, once every component
            // has been seen.
            setMediaComponents(mediaComponents);

            if (atLeastOneAudioTypeComponentFound) {
                lockPortraitOrientationIfThereAreAudioComponents();
            }

            // Without focus-on-first-field, focus goes to a dummy focusable space so that no input
            // field starts focused.
            if (!existingSection.isFocusOnFirstEditableField()) {
                View dummyScrollViewFocus = fieldsContainer.findViewById(R.id.activity_fields_dummy_focusable_space);
                dummyScrollViewFocus.requestFocus();
            }
        }
    }

    /**
     * Derives the media id from the answer URL. It then builds a listener that switches the
     * progress, retry and click states, installs click and long-click handlers on the image and
     * the retry icon, and starts the download.
     */
    private void initViewFromMultimediaImageFullScreenMode(final TTComponent ttComponent) {
        final MultimediaLinksService multimediaLinksService = new MultimediaLinksService(getActivity());

        final String mediaId = multimediaLinksService.extractMultimediaIdFromUrl(ttComponent.getAnswer());
        final String multimediaUrl = ttComponent.getAnswer();
        final ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();

        final ImageLoaderListener imageLoaderListener = new ImageLoaderListener() {

            @Override
            public void onLoadStarted() {
                multimediaImageViewFullScreen.setOnClickListener(null);
                multimediaImageProgressBarFullScreen.setVisibility(View.VISIBLE);
                multimediaImageRetryFullScreen.setVisibility(View.GONE);

                // Long-click sharing is offered only when the activity task enables the share
                // button. The same flag guards every place that sets or clears long-click below.
                if (activityTask.isShowShareDataOfDataCheckingButton()) {
                    multimediaImageViewFullScreen.setOnLongClickListener(null);
                }
            }

            @Override
            public void onLoadSuccess() {
                multimediaImageViewFullScreen.setVisibility(View.VISIBLE);

                // The listener passes itself in, so that a later retry reuses the same state
                // handling.
                multimediaImageViewFullScreen.setOnClickListener(
                        onClickInMultimediaImageFullScreen(ttComponent, multimediaLinksService, mediaId,
                                multimediaUrl, activityTask, this));

                multimediaImageProgressBarFullScreen.setVisibility(View.GONE);
                multimediaImageRetryFullScreen.setVisibility(View.GONE);

                if (activityTask.isShowShareDataOfDataCheckingButton()) {
                    multimediaImageViewFullScreen.setOnLongClickListener(
                            onLongClickInMultimediaImageFullScreen(multimediaLinksService, mediaId,
                                    multimediaUrl, activityTask, this));
                }
            }

            @Override
            public void onLoadError() {
                multimediaImageViewFullScreen.setOnClickListener(null);
                multimediaImageProgressBarFullScreen.setVisibility(View.GONE);
                multimediaImageRetryFullScreen.setVisibility(View.VISIBLE);

                if (activityTask.isShowShareDataOfDataCheckingButton()) {
                    multimediaImageViewFullScreen.setOnLongClickListener(null);
                }
            }
        };

        multimediaImageViewFullScreen.setOnClickListener(onClickInMultimediaImageFullScreen(ttComponent, multimediaLinksService, mediaId, multimediaUrl, activityTask, imageLoaderListener));
        // At the start, long-click handlers are installed on both views whatever the share flag
        // says. The load callbacks then apply the flag.
        multimediaImageViewFullScreen.setOnLongClickListener(onLongClickInMultimediaImageFullScreen(multimediaLinksService, mediaId, multimediaUrl, activityTask, imageLoaderListener));
        multimediaImageRetryFullScreen.setOnClickListener(onClickInMultimediaImageFullScreen(ttComponent, multimediaLinksService, mediaId, multimediaUrl, activityTask, imageLoaderListener));
        multimediaImageRetryFullScreen.setOnLongClickListener(onLongClickInMultimediaImageFullScreen(multimediaLinksService, mediaId, multimediaUrl, activityTask, imageLoaderListener));

        doImageDownload(multimediaLinksService, multimediaUrl, imageLoaderListener, activityTask);
    }

    /**
     * On the image, a long press shares the file stored for mediaId. On the retry icon, it
     * downloads again. It returns true, so the long press is consumed in both cases.
     */
    private View.OnLongClickListener onLongClickInMultimediaImageFullScreen(final MultimediaLinksService multimediaLinksService, final String mediaId,
                                                                            final String multimediaUrl, final ActivityTask activityTask, final ImageLoaderListener imageLoaderListener) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (v == multimediaImageViewFullScreen) {
                    new ActionGetAndShareMultimediaImage(getActivity(), multimediaLinksService.getFile(mediaId, true), mediaId).execute();

                } else if (v == multimediaImageRetryFullScreen) {
                    doImageDownload(multimediaLinksService, multimediaUrl, imageLoaderListener, activityTask);
                }
                return true;
            }
        };
    }

    /**
     * Tapping the image opens the media viewer with the field's subtype. Tapping the retry icon
     * starts the download again.
     */
    private View.OnClickListener onClickInMultimediaImageFullScreen(final TTComponent ttComponent, final MultimediaLinksService multimediaLinksService,
                                                                    final String mediaId, final String multimediaUrl, final ActivityTask activityTask,
                                                                    final ImageLoaderListener imageLoaderListener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == multimediaImageViewFullScreen) {
                    new ActionShowMedia(getActivity(), mediaId, multimediaUrl, ttComponent.getSectionField().getSubType()).execute();
                } else if (v == multimediaImageRetryFullScreen) {
                    doImageDownload(multimediaLinksService, multimediaUrl, imageLoaderListener, activityTask);
                }
            }
        };
    }

    /**
     * Downloads with the activity task's credentials into the full-screen image view.
     * ttMultiMediaImageNew is null here, so the returned callback's onSuccess sets the image's
     * click listener to null.
     */
    private void doImageDownload(MultimediaLinksService multimediaLinksService, String multimediaUrl, ImageLoaderListener imageLoaderListener, ActivityTask activityTask) {
        final boolean useActivityTaskCredentials = true;
        multimediaLinksService.setImageByUrlOrDefaultImage(null, multimediaUrl, multimediaImageViewFullScreen, useActivityTaskCredentials, imageLoaderListener, 0, 0, 0, createPicassoCallback(multimediaImageProgressBarFullScreen, multimediaImageViewFullScreen, multimediaImageRetryFullScreen, null, activityTask));
    }

    /**
     * Shows the progress while the image loads and returns the callback that
     * restores the click listeners or shows the retry button.
     */
    private com.squareup.picasso.Callback createPicassoCallback(final ProgressBar progress, final ImageView imageComp, final ImageView retry, final TTMultiMediaImageNew ttMultiMediaImageNew, final ActivityTask activityTask) {
        // Resets the views before the request starts. Here, long-click is cleared on the
        // full-screen image field itself, not on imageComp.
        imageComp.setOnClickListener(null);
        progress.setVisibility(View.VISIBLE);
        retry.setVisibility(View.GONE);

        // Tints the spinner with the theme's primary component colour, as the web view spinner is
        // tinted.
        progress.getIndeterminateDrawable().setColorFilter(new CustomThemeService(getActivity()).getCustomTheme().getComponentsPrimaryColor(), PorterDuff.Mode.SRC_IN);

        // This check uses the current activity task from the manager, while the callbacks below
        // use the activityTask argument.
        if (TaskExecutionManager.getInstance().getCurrentActivityTask().isShowShareDataOfDataCheckingButton()) {
            multimediaImageViewFullScreen.setOnLongClickListener(null);
        }

        return new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                // Reinstalls ttMultiMediaImageNew as the click handler, so a null argument leaves
                // the image without one.
                imageComp.setOnClickListener(ttMultiMediaImageNew);
                progress.setVisibility(View.GONE);
                retry.setVisibility(View.GONE);

                if (activityTask.isShowShareDataOfDataCheckingButton()) {
                    imageComp.setOnLongClickListener(ttMultiMediaImageNew);
                }
            }

            @Override
            public void onError() {
                progress.setVisibility(View.GONE);
                retry.setVisibility(View.VISIBLE);

                imageComp.setOnClickListener(null);

                if (activityTask.isShowShareDataOfDataCheckingButton()) {
                    imageComp.setOnLongClickListener(null);
                }
            }
        };
    }

    /**
     * Runs only in list mode. The header is hidden when the current item is the system default
     * item. Otherwise it shows the item description in the theme colour, the group path, the icon
     * and any additional info. The item arrows are hidden when the section cannot alternate items
     * or was opened through a section field. In the remaining case, the arrows follow the previous
     * and next item flags.
     */
    private void initItemHeader() {
        if (!hasOnlyOneMultimediaURLFieldOpenInAppOnPage) {
            Item existingItem = TaskExecutionManager.getInstance().getCurrentItem();

            if (mustShowItemOnHeader(existingItem)) {
                TextView itemDescription = (TextView) fieldsContainer.findViewById(R.id.fields_fragment_item_header_item_description);
                itemDescription.setText(existingItem.getDescription());
                itemDescription.setTextColor(ColorStateList.valueOf(new CustomThemeService(getActivity()).getCustomTheme().getComponentsPrimaryColor()));


                initGroupAndSubgroupHeader(fieldsContainer);
                initItemHeaderIcon(fieldsContainer, existingItem);


                TextView additionalItemInfo = (TextView) fieldsContainer.findViewById(R.id.additionalItemInfo);

                // Additional info is shown only when it is non-empty. Null and "" both hide it.
                if (TextUtils.isEmpty(existingItem.getAdditionalInfo())) {
                    additionalItemInfo.setVisibility(View.GONE);
                } else {
                    additionalItemInfo.setVisibility(View.VISIBLE);
                    additionalItemInfo.setText(existingItem.getAdditionalInfo());
                }

                ImageView priorItemImage = (ImageView) fieldsContainer.findViewById(R.id.fields_fragment_prior_item);
                ImageView nextItemImage = (ImageView) fieldsContainer.findViewById(R.id.fields_fragment_next_item);

                if (!TaskExecutionManager.getInstance().getCurrentSection().isCanAlternateItemsOnFieldsScreen()) {
                    hidePriorAndNextItemIfHasOnlyOneItem(priorItemImage, nextItemImage);
                } else if (TaskExecutionManager.getInstance().currentSectionOpennedBySectionFieldType()) {
                    hidePriorAndNextItemIfHasOnlyOneItem(priorItemImage, nextItemImage);
                } else {
                    boolean priorAndNextItemsHidden = disablePriorAndNextItemIfHasOnlyOneItem(priorItemImage, nextItemImage);
                    if (!priorAndNextItemsHidden) {
                        initPriorItem(priorItemImage);
                        initNextItem(nextItemImage);
                    }
                }
            } else {
                final View itemHeader = fieldsContainer.findViewById(R.id.fields_fragment_item_header);
                itemHeader.setVisibility(View.GONE);
            }
        }
    }

    private boolean mustShowItemOnHeader(Item existingItem) {
        // The default item id comes from the system parameters. The header is shown for any other
        // item.
        return existingItem.getId() != systemParametersService.getSystemParameters().getDefaultItemId();
    }

    private void hidePriorAndNextItemIfHasOnlyOneItem(ImageView priorItemImage, ImageView nextItemImage) {
        priorItemImage.setVisibility(View.GONE);
        nextItemImage.setVisibility(View.GONE);
    }

    /**
     * Both arrows are hidden when there is neither a previous nor a next item, and the method
     * returns true. Otherwise both are shown and it returns false. Example: hasPreviousItem true
     * and hasNextItem false shows both, and initNextItem then dims the next arrow.
     */
    private boolean disablePriorAndNextItemIfHasOnlyOneItem(ImageView priorItemImage, ImageView nextItemImage) {
        boolean priorAndNextItemsHidden = false;

        if (!mustShowPriorItemButton() && !mustShowNextItemButton()) {
            priorItemImage.setVisibility(View.GONE);
            nextItemImage.setVisibility(View.GONE);
            priorAndNextItemsHidden = true;
        } else {
            priorItemImage.setVisibility(View.VISIBLE);
            nextItemImage.setVisibility(View.VISIBLE);
            priorAndNextItemsHidden = false;
        }

        return priorAndNextItemsHidden;
    }

    /**
     * An available arrow is drawn at full alpha, 255, and runs the change-item action. An
     * unavailable arrow is drawn at alpha 126 with no listener, so it stays visible but does
     * nothing.
     */
    private void initPriorItem(ImageView priorItemImage) {
        if (mustShowPriorItemButton()) {
            priorItemImage.setImageAlpha(255);
            priorItemImage.setOnClickListener(getActionGoToPreviousItem());
        } else {
            priorItemImage.setImageAlpha(126);
            priorItemImage.setOnClickListener(null);
        }
    }

    private void initNextItem(ImageView nextItemImage) {
        if (mustShowNextItemButton()) {
            nextItemImage.setImageAlpha(255);
            nextItemImage.setOnClickListener(getActionGoToNextItem());
        } else {
            nextItemImage.setImageAlpha(126);
            nextItemImage.setOnClickListener(null);
        }
    }

    /**
     * The master group is used only while a master-group list is in use, and the item group only
     * while a group list is in use. A null header text hides the label.
     */
    private void initGroupAndSubgroupHeader(View fieldsContainer) {
        boolean usingMasterGroupList = TaskExecutionManager.getInstance().isUsingMasterGroupList();
        boolean usingGroupList = TaskExecutionManager.getInstance().isUsingGroupList();

        MasterGroup existingMasterGroup = TaskExecutionManager.getInstance().getCurrentMasterGroup();
        ItemGroup existingItemGroup = TaskExecutionManager.getInstance().getCurrentItemGroup();

        TextView itemGroupAndSubgroup = (TextView) fieldsContainer.findViewById(R.id.fields_fragment_item_header_group_and_subgroup);
        String headerText = getGroupAndSubgroupHaderText(!usingMasterGroupList ? null : existingMasterGroup, !usingGroupList ? null : existingItemGroup);

        if (headerText == null) {
            itemGroupAndSubgroup.setVisibility(View.GONE);
        } else {
            itemGroupAndSubgroup.setText(headerText);
        }
    }

    /**
     * Loads the item's icon from its download URL, falling back to the default item image URL from
     * the system parameters. The false argument means task credentials are not used here.
     */
    private void initItemHeaderIcon(View fieldsContainer, Item existingItem) {
        final MultimediaLinksService multimediaLinksService = new MultimediaLinksService(getActivity());
        final SystemParametersService systemParamsService = new SystemParametersService(getActivity());
        final String systemParametersUrlItemImageDefault = systemParamsService.getSystemParameters().getUrlItemImageDefault();

        ImageView itemImage = (ImageView) fieldsContainer.findViewById(R.id.fields_fragment_item_header_item_icon);

        multimediaLinksService.setImageByUrlOrDefaultImage(systemParametersUrlItemImageDefault, existingItem.getUrlIconDownload(), itemImage, false, 0, 0, 0);
    }

    /**
     * Example: master group "A" with item group "B" gives "A > B". Only the item group gives "B",
     * only the master group gives "A", and neither gives null.
     */
    private String getGroupAndSubgroupHaderText(MasterGroup masterGroup, ItemGroup itemGroup) {
        final String masterGroupSubGroupSeparator = " > ";

        if (masterGroup == null && itemGroup == null) {
            return null;
        } else if (masterGroup == null && itemGroup != null) {
            return itemGroup.getDescription();
        } else if (masterGroup != null && itemGroup == null) {
            return masterGroup.getDescription();
        } else { // Both master group and subgroup are not null
            return masterGroup.getDescription() + masterGroupSubGroupSeparator + itemGroup.getDescription();
        }
    }

    /**
     * Only editable fields qualify, and then only for the types listed in isEditableFieldType. A
     * null subtype is treated as "" so the subtype check cannot throw.
     */
    private boolean mustRequestFocusForComponent(TTComponent ttComponent) {
        return ttComponent.getSectionField().isEditable() ? isEditableFieldType(ttComponent.getSectionField().getFieldType(), ttComponent.getSectionField().getSubType() == null ? "" : ttComponent.getSectionField().getSubType()) : false;
    }

    /**
     * Types B, D, L, A, N and T always qualify. Type M qualifies only when its subtype equals "U",
     * ignoring case.
     */
    private boolean isEditableFieldType(final String fieldType, final String subType) {
        return fieldType.equals("B") || fieldType.equals("D") || fieldType.equals("L") ||
                fieldType.equals("A") || fieldType.equals("N") || fieldType.equals("T") ||
                (fieldType.equals("M") && subType.equalsIgnoreCase("U"));
    }

    /**
     * Keeps every link inside the full-screen web view. It hides the page behind the spinner and
     * loading text while a page loads, and shows it again when loading ends or fails.
     */
    private class FullScreenWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the requested URL in the same view and returns true, so the system does not
            // hand the link to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The web view stays hidden until onPageFinished or onReceivedError shows it again.
            webViewFullScreen.setVisibility(View.GONE);
            downloadingUrlProgressBar.setVisibility(View.VISIBLE);
            loadingUrlTextView.setVisibility(View.VISIBLE);
            loadingUrlTextView.setText(view.getResources().getString(R.string.loadingUrlTTMultimediaWeb));
            loadingUrlTextView.setTextColor(view.getResources().getColor(R.color.black_1));

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            downloadingUrlProgressBar.setVisibility(View.GONE);
            loadingUrlTextView.setVisibility(View.GONE);
            webViewFullScreen.setVisibility(View.VISIBLE);

            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On an error, the spinner and text are removed and the web view is shown with
            // whatever content it holds.
            downloadingUrlProgressBar.setVisibility(View.GONE);
            loadingUrlTextView.setVisibility(View.GONE);
            webViewFullScreen.setVisibility(View.VISIBLE);

            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
