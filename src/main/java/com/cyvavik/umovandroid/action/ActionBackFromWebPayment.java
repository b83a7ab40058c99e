/*
 * Asks for confirmation before leaving the web payment screen, posting a confirmation
 * ActionMessage whose callback is this action. On acceptance it first discards the pending payment
 * order identifier for the current sections. It then navigates back through SectionService, the
 * same call used when leaving web scheduling creation.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.payment.PaymentService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.type.FieldStructuralFunctionsType;

public class ActionBackFromWebPayment extends LinkedAction implements ActionMessage.ActionMessageCallback {

    public ActionBackFromWebPayment(Activity activity) {
        super(activity, false);
    }

    @Override
    public void doAction() {
        getResult().setMessage(
                new ActionMessage(null, getActivity().getResources().getString(R.string.exitFromWebPayment),
                        ActionMessageType.CONFIRMATION, this));
    }

    @Override
    public void undoAction() {
    }

    @Override
    public void saveStateForRestore() {
    }

    /**
     * Faz a limpeza necessária, quando cancelar um pagamento sem concluí-lo.
     */
    private void removeOrderIdentifier() {
        FieldService fieldSrv = new FieldService(getActivity());

        // The field with the payment order identifier structural function is looked up among the
        // current sections, and its id is the value passed to PaymentService. This relies on such
        // a field being present, since getId is called directly on the lookup result.
        long paymentRequestId =
                fieldSrv.retrieveStructuralFunctionField(TaskExecutionManager.getInstance().getCurrentSections(),
                        FieldStructuralFunctionsType.PAYMENT_ORDER_IDENTIFIER_STRUCTURAL_FUNCTION).getId();

        PaymentService paymentSrv = new PaymentService(getActivity(), TaskExecutionManager.getInstance().getCurrentSections());
        paymentSrv.removeInvalidPaymentRequestId(paymentRequestId);
    }

    @Override
    public void onMessageDismissed(boolean accept) {
        if (accept) {
            // Cleanup runs before navigating back, and declining skips both steps.
            removeOrderIdentifier();
            SectionService sectionService = new SectionService(getActivity());
            sectionService.gotSectionsAndConferenceOnStructuralFunctionErrorOrBack(getActivity());
        }
    }

}
