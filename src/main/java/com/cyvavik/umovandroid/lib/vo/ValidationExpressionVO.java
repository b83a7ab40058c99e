/*
 * Extends an expression with what to do when it evaluates to false, plus a message and display
 * options. Each predicate method combines objectType, moment and the whatDoIfReturnsFalse code to
 * answer one question: block, hide an item, hide a list entry, hide or clear a field, or request
 * approval. Several action codes share a number, so one setting can make more than one predicate
 * true.
 */
package com.cyvavik.umovandroid.lib.vo;

public class ValidationExpressionVO extends ExpressionVO implements Cloneable {
	
	public static final int IF_FALSE_MUST_BLOCK = 0;
	
	public static final int IF_FALSE_MUST_SHOW_WARNING = 1;
	
	public static final int IF_FALSE_HIDE_ITEM = 2;
	
	public static final int IF_FALSE_MUST_BLOCK_FIELD_SCREEN_EXHIBITION = 3;
	
	public static final int IF_FALSE_MUST_REQUEST_HISTORICAL_APPROVAL = 4;

	public static final int IF_FALSE_JUST_CLEAR_VALUE = 5;
	
	/**
	 * These aliases mean hide-list-value and hide-and-clear both equal 0 (block), and
	 * hide-but-keep-value equals 2 (hide item). The meaning of a code therefore depends on
	 * objectType and moment.
	 */
	public static final int IF_FALSE_HIDE_LIST_VALUE = IF_FALSE_MUST_BLOCK;
	
	public static final int IF_FALSE_MUST_HIDE_FIELD_BUT_KEEP_VALUE = IF_FALSE_HIDE_ITEM;
		
	public static final int IF_FALSE_MUST_HIDE_FIELD_AND_CLEAR_AND_DISABLE_NEW_VALUES = IF_FALSE_MUST_BLOCK;
	
	/**
	 * Defaults to 0, the block code.
	 */
	private int whatDoIfReturnsFalse;
	
	private String validationMessage = "";
	
	private long id;
	
	private boolean playAlertOnError;
	
	private boolean executeOnlyIfFieldIsVisible;
	
	private boolean clearFieldsOfLastShowedPageWhenValidationIsFalse;
	
	private boolean showMessageAsToast;
	
	private String negativeOrPositiveSentence /*V=Positive*/;
	
	@Override
	public ValidationExpressionVO clone() {
		try {
			return (ValidationExpressionVO) super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
	
	public long getId() {
		return id;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	
	public boolean mustBlockIfReturnsFalse() {
		// A field at moment 1 blocks only on code 3; every other object and moment blocks on code
		// 0. For example, FIELD with moment 1 and code 0 gives false, while SECTION with moment 3
		// and code 0 gives true.
		if((getObjectType() == FIELD) && (getMoment() == MOMENT_WHEN_FIELD_IS_VISIBLE)) {
			return getWhatDoIfReturnsFalse() == IF_FALSE_MUST_BLOCK_FIELD_SCREEN_EXHIBITION;
		} else {
			return getWhatDoIfReturnsFalse() == IF_FALSE_MUST_BLOCK;
		}
	}
	
	public boolean mustHideItemIfReturnFalse() {
		int action = getWhatDoIfReturnsFalse();
		// Only a section at moment 3 with code 2 hides the item.
		boolean validateScope = (getObjectType() == SECTION) && (getMoment() == MOMENT_WHEN_SHOW_ITEMS);
		boolean actionscope = (action == IF_FALSE_HIDE_ITEM);		
		return validateScope && actionscope;
	}
	
	public boolean mustHideListEntryIfReturnFalse() {
		int action = getWhatDoIfReturnsFalse();
		// Requires a field at moment 4 with code 0. For that same case, mustBlockIfReturnsFalse
		// also answers true.
		boolean validateScope = (getObjectType() == FIELD) && (getMoment() == MOMENT_FILTER_LIST_VALUES);
		boolean actionscope = (action == IF_FALSE_HIDE_LIST_VALUE);
		return validateScope && actionscope;
	}

	public boolean mustHideFieldIfReturnFalse() {
		int action = getWhatDoIfReturnsFalse();
		// At moment 1, code 2 or 0 hides the field, while code 3 is answered by
		// mustBlockIfReturnsFalse instead.
		boolean validateScope = (getObjectType() == FIELD) && (getMoment() == MOMENT_WHEN_FIELD_IS_VISIBLE);
		boolean actionscope = (action == IF_FALSE_MUST_HIDE_FIELD_BUT_KEEP_VALUE) || (action == IF_FALSE_MUST_HIDE_FIELD_AND_CLEAR_AND_DISABLE_NEW_VALUES);			
		return validateScope && actionscope;
	}
	
	public boolean mustJustClearFieldIfReturnFalse() {
		// There is no moment check: a field with code 5 answers true at any moment.
		return (getObjectType() == FIELD) && (getWhatDoIfReturnsFalse() == IF_FALSE_JUST_CLEAR_VALUE);
	}
	
	public boolean mustHideFieldIfReturnFalseWhenMomentIsFieldIsVisibleOnValidationExpression() {
		int action = getWhatDoIfReturnsFalse();
		// At moment 6, codes 2, 0 and 5 all count. The next method narrows this to codes 0 and 5,
		// leaving out 2.
		boolean validateScopeByMoment = (getObjectType() == FIELD) && (getMoment() == MOMENT_WHEN_FIELD_IS_VISIBLE_VALIDATION_EXPRESSION);
		boolean actionscope = 
				(action == IF_FALSE_MUST_HIDE_FIELD_BUT_KEEP_VALUE) || 
				(action == IF_FALSE_MUST_HIDE_FIELD_AND_CLEAR_AND_DISABLE_NEW_VALUES) || 
				(action == IF_FALSE_JUST_CLEAR_VALUE);				
		return validateScopeByMoment && actionscope ;
	}
	
	public boolean mustHideFieldAndClearValueOnValidationExpressionInRealTime() {
		int action = getWhatDoIfReturnsFalse();
		boolean validateScopeByMoment = (getObjectType() == FIELD) && (getMoment() == MOMENT_WHEN_FIELD_IS_VISIBLE_VALIDATION_EXPRESSION);
		boolean actionscope = (action == IF_FALSE_MUST_HIDE_FIELD_AND_CLEAR_AND_DISABLE_NEW_VALUES) || (action == IF_FALSE_JUST_CLEAR_VALUE);		
		return validateScopeByMoment && actionscope ;
	}

	public boolean mustRequestHistoricalApproval() {
		int action = getWhatDoIfReturnsFalse();
		// Any moment qualifies; only the objectType and code 4 are checked.
		boolean validateScope = (getObjectType() == FIELD);
		boolean actionscope = (action == IF_FALSE_MUST_REQUEST_HISTORICAL_APPROVAL);
		return validateScope && actionscope;		
	}

	public int getWhatDoIfReturnsFalse() {
		return whatDoIfReturnsFalse;
	}
	
	public void setWhatDoIfReturnsFalse(int whatToDo) {
		this.whatDoIfReturnsFalse = whatToDo;
	}
	
	public String getValidationMessage() {
		return validationMessage;
	}
	
	public void setValidationMessage(String message) {
		this.validationMessage = message;
	}
	
	public boolean isPlayAlertOnError() {
		return playAlertOnError;
	}
	
	public void setPlayAlertOnError(boolean playAlertOnError) {
		this.playAlertOnError = playAlertOnError;
	}
	
	public boolean isExecuteOnlyIfFieldIsVisible() {
		return executeOnlyIfFieldIsVisible;
	}
	
	public void setExecuteOnlyIfFieldIsVisible(boolean executeOnlyIfFieldIsVisible) {
		this.executeOnlyIfFieldIsVisible = executeOnlyIfFieldIsVisible;
	}
	
	public boolean isClearFieldsOfLastShowedPageWhenValidationIsFalse() {
		return clearFieldsOfLastShowedPageWhenValidationIsFalse;
	}
	
	public void setClearFieldsOfLastShowedPageWhenValidationIsFalse(boolean clearFieldsOfLastShowedPageWhenValidationIsFalse) {
		this.clearFieldsOfLastShowedPageWhenValidationIsFalse = clearFieldsOfLastShowedPageWhenValidationIsFalse;
	}
	
	public boolean isShowMessageAsToast() {
		return showMessageAsToast;
	}
	
	public void setShowMessageAsToast(boolean showMessageAsToast) {
		this.showMessageAsToast = showMessageAsToast;
	}
	
	public String getNegativeOrPositiveSentence() {
		return negativeOrPositiveSentence;
	}
	
	public void setNegativeOrPositiveSentence(String negativeOrPositiveSentence) {
		this.negativeOrPositiveSentence = negativeOrPositiveSentence;
	}
	
	public boolean isPositiveSentence(){
		// The comparison ignores case, so "V" or "v" is positive and any other text is not. The
		// sentence must be set first, because the field starts null.
		return negativeOrPositiveSentence.equalsIgnoreCase("V");
	}
	
}
