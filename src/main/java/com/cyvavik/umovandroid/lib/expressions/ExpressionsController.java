/*
 * Runs the validation expressions stored for a field at a given moment and turns the first failing
 * one into an ExpressionsFlow. One shared instance, reached through getInstance, holds the
 * application context and the ids of the fields on the page; setCurrentEditableFieldsIds must run
 * before the dismiss check, which walks those ids. Each expression's tokens come from an
 * ExpressionTree, each side is parsed by OperandParser, compared with an OperatorEnumType operator
 * and combined left to right.
 */
package com.cyvavik.umovandroid.lib.expressions;

import android.app.Activity;
import android.content.Context;

import com.cyvavik.umovandroid.dao.ValidationExpressionDAO;
import com.cyvavik.umovandroid.expressions.MediaPlayerImpl;
import com.cyvavik.umovandroid.lib.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.OperandParser;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTree;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTreeIterator;
import com.cyvavik.umovandroid.lib.vo.ExpressionVO;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.type.OperatorEnumType;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the validation expressions (VALIDATIONEXPRESSION rows) of a moment. An expression is a
 * chain of comparisons joined by and/or, read left to right. In a positive sentence ("V") the
 * expression states what is valid; otherwise it states what is wrong.
 */
public class ExpressionsController {

	/**
	 * Created on the first getInstance and then shared, so the field ids one screen sets are seen
	 * by every later caller.
	 */
	private static ExpressionsController instance;

	private Context context;
	private long[] currentFieldsIds;

	private ExpressionsController(Context context) {
		this.context = context;
	}

	public static ExpressionsController getInstance(Activity activity) {
		if (instance == null) {
			instance = new ExpressionsController(activity.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The first failing expression of the field's after-read moment decides: block (3) or warning
	 * (2) with its message, its alert played when asked. None failing: continue (1).
	 */
	public ExpressionsFlow executeAfterReadBarCodeValidationExpressions(long fieldId, TaskExecutionManager taskExecutionManager) {
		return executeFieldValidationExpressions(fieldId, ExpressionVO.MOMENT_AFTER_READ_BAR_CODE, taskExecutionManager);
	}

	/**
	 * The validation of the page being left: the after-dismiss expressions of its fields, as above.
	 */
	public ExpressionsFlow executeAfterDismissFieldFormValidationExpressions(TaskExecutionManager taskExecutionManager) {
		// A null id array means no page was set, and the result is continue.
		for (int i = 0; currentFieldsIds != null && i < currentFieldsIds.length; i++) {
			ExpressionsFlow flow = executeFieldValidationExpressions(currentFieldsIds[i], ExpressionVO.MOMENT_AFTER_DISMISS_FIELD_FORM, taskExecutionManager);
			// Fields are checked in array order, and the first non-continue flow stops the walk,
			// so later fields are not evaluated.
			if (flow.getFlow() != ExpressionsFlow.FLOW_CONTINUE) {
				return flow;
			}
		}
		return new ExpressionsFlow(ExpressionsFlow.FLOW_CONTINUE, false, null);
	}

	private ExpressionsFlow executeFieldValidationExpressions(long fieldId, int moment, TaskExecutionManager taskExecutionManager) {
		// Expressions are taken in the order the DAO returns them; the first invalid one decides
		// the flow and the rest are skipped.
		for (ValidationExpressionVO validationExpressionVO : new ValidationExpressionDAO(context).retrieve(ExpressionVO.FIELD, fieldId, moment)) {
			if (!isValid(validationExpressionVO, taskExecutionManager)) {
				if (validationExpressionVO.isPlayAlertOnError()) {
					new MediaPlayerImpl(context).playAlertSound();
				}
				int flow = validationExpressionVO.mustBlockIfReturnsFalse() ? ExpressionsFlow.FLOW_BLOCK : ExpressionsFlow.FLOW_WARNING;
				return new ExpressionsFlow(flow, validationExpressionVO.isShowMessageAsToast(), validationExpressionVO.getValidationMessage());
			}
		}
		return new ExpressionsFlow(ExpressionsFlow.FLOW_CONTINUE, false, null);
	}

	private boolean isValid(ValidationExpressionVO validationExpressionVO, TaskExecutionManager taskExecutionManager) {
		boolean result = evaluate(validationExpressionVO, taskExecutionManager);
		// A negative sentence describes the error, so a true evaluation means invalid and the
		// result is flipped.
		return validationExpressionVO.isPositiveSentence() ? result : !result;
	}

	private boolean evaluate(ValidationExpressionVO validationExpressionVO, TaskExecutionManager taskExecutionManager) {
		OperandParser operandParser = new OperandParser(context, taskExecutionManager);
		ExpressionTreeIterator iterator = new ExpressionTree(validationExpressionVO).createIterator();
		// On the root get() returns null, so without this step the loop below would never run.
		iterator.goDown();
		Boolean result = null;
		String logicOperator = null;
		while (iterator.get() != null) {
			Operand left = operandParser.parseOperand(iterator.get().getToken(), validationExpressionVO);
			// nextSibling advances and then returns, so this reads the operator and the next line
			// reads the right operand, leaving the iterator on it.
			String operator = iterator.nextSibling().getToken();
			Operand right = operandParser.parseOperand(iterator.nextSibling().getToken(), validationExpressionVO);
			boolean comparison = compare(left, operator, right);
			// There is no precedence: a and b or c becomes (a and b) or c, and any logical token
			// other than or (case ignored) acts as and. Example: true, then or false gives true,
			// then and false gives false.
			result = result == null ? comparison : "or".equalsIgnoreCase(logicOperator) ? result || comparison : result && comparison;
			// Steps onto the logical operator if there is one, then past it to the next left
			// operand; at the end both steps leave get() null and the loop stops.
			logicOperator = iterator.goToNextSibling() ? iterator.get().getToken() : null;
			iterator.goToNextSibling();
		}
		// An empty expression leaves result null and counts as true.
		return result == null || result;
	}

	/**
	 * "a contains b": b (each of its elements, for a list) is among a's elements (alternative id or
	 * description), or within a's text when a is not a list.
	 */
	private boolean compare(Operand left, String operator, Operand right) {
		OperatorEnumType.Operator operatorType = OperatorEnumType.INSTANCE.getOperator(operator);
		if (operatorType != OperatorEnumType.Operator.CONTAINS) {
			// Every operator except contains compares the two values as text, a list as its joined
			// text.
			return operatorType.compare(left.getValue().toString(), right.getValue().toString());
		}
		List<SimpleModel> leftList = left.getValue().toList();
		List<String> wanted = new ArrayList<String>();
		if (right.getValue().toList() == null) {
			wanted.add(right.getValue().toString());
		} else {
			for (SimpleModel model : right.getValue().toList()) {
				// Elements of a right-hand list are matched by their alternative id only.
				wanted.add(model.getAlternativeId());
			}
		}
		for (String value : wanted) {
			// When left is plain text, each wanted value must be a substring of it: abc contains
			// b. When left is a list, each wanted value must equal an element's alternative id or
			// description exactly.
			boolean found = leftList == null ? left.getValue().toString().contains(value) : false;
			for (int i = 0; leftList != null && i < leftList.size() && !found; i++) {
				found = value.equals(leftList.get(i).getAlternativeId()) || value.equals(leftList.get(i).getDescription());
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}

	public long[] getCurrentFieldsIds() {
		return currentFieldsIds;
	}

	/**
	 * The ids of the fields on the page being filled in.
	 */
	public void setCurrentEditableFieldsIds(long[] currentFieldsIds, TaskExecutionManager taskExecutionManager) {
		this.currentFieldsIds = currentFieldsIds;
	}
}
