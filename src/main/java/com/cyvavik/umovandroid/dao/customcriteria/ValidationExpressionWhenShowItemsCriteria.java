package com.cyvavik.umovandroid.dao.customcriteria;

import android.content.Context;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.OperandParser;
import com.cyvavik.umovandroid.lib.expressions.operand.function.SplitFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.item.ItemOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.item.ItemOperandFieldType;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTree;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTreeIterator;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTreeNode;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FilterOperatorInModel;
import com.cyvavik.umovandroid.service.CustomFieldService;
import com.cyvavik.umovandroid.type.OperatorEnumType;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class ValidationExpressionWhenShowItemsCriteria {
	
	/**
	 * Kept for building OperandParser and CustomFieldService instances on each call.
	 */
	private Context context;
	
	public ValidationExpressionWhenShowItemsCriteria(Context context) {
		this.context = context;
	}
	
	public String createValueStatementWithExpression(ValidationExpressionVO validationExpressionVO, TaskExecutionManager taskExecutionManager) {

		StringBuffer stringBuffer = new StringBuffer();
		OperandParser operandParser = new OperandParser(context, taskExecutionManager);
		ExpressionTree expressionTree = new ExpressionTree(validationExpressionVO);
		ExpressionTreeIterator expressionTreeIterator = expressionTree.createIterator();
		// After goDown the iterator is expected on the first left operand; if get() returns null,
		// the loop breaks at once and the method returns "() ".
		expressionTreeIterator.goDown();
		
		stringBuffer.append("(");
		
		// Any exception stops the walk. The text appended up to that point would be malformed
		// SQL, so the condition becomes one that holds for no item: the rule hides nothing.
		try {
			do {
				if (expressionTreeIterator.get() == null) {
					break;
				}
				Operand operandLeft = operandParser.parseOperand(expressionTreeIterator.get().getToken(), validationExpressionVO);
				// Each nextSibling call advances the iterator, so these two lines read the
				// operator and then the right operand and must stay in this order.
				String operator = expressionTreeIterator.nextSibling().getToken();
				Operand operandRight = operandParser.parseOperand(expressionTreeIterator.nextSibling().getToken(), validationExpressionVO);
	
				// For "contains" with the item on the right, swap so the item operand comes first
				boolean mustToInvertOperandsOrder = mustToChangeOperandsOrder(operator, operandRight);				
				if (mustToInvertOperandsOrder) {
					Operand temp = operandRight;
					operandRight = operandLeft;
					operandLeft = temp;
				}
				
				if (expressionContainsItemOperandWithCustomField(operandLeft, operandRight)) {
					stringBuffer.append(getSqlStatementFromItemOperandWithCustomField(operandLeft, convertOperatorToSQL(operator, validationExpressionVO.isPositiveSentence()), operandRight));
				} else {
					// With false, a plain value operand is quoted as text instead of being
					// replaced by a custom entity's object id.
					boolean verifyIfIsCustomFieldEvenExpressionIdentifyAsGridField = false;
					
					stringBuffer.append(convertOperandToSQL(operandLeft, operator, verifyIfIsCustomFieldEvenExpressionIdentifyAsGridField, false).toString());
					// For a positive sentence every comparison becomes its complement and and/or are
					// swapped. For example, "A eq x and B gr y" becomes "(A <> 'x' or B <= 'y')".
					stringBuffer.append(convertOperatorToSQL(operator, validationExpressionVO.isPositiveSentence()));
					stringBuffer.append(convertOperandToSQL(operandRight, operator, verifyIfIsCustomFieldEvenExpressionIdentifyAsGridField, false).toString());					
				}
	
				// a following sibling node is the logical operator (AND, OR)
				if (expressionTreeIterator.goToNextSibling()) {
					stringBuffer.append(getLogicOperator(expressionTreeIterator.get().getToken(), validationExpressionVO.isPositiveSentence()));
				}
			}
			while (expressionTreeIterator.goToNextSibling());
			
		} catch (Exception e) {
			e.printStackTrace();
			// setLength(0) also drops the opening parenthesis, so it is written again as part of
			// "(1 = 0".
			stringBuffer.setLength(0);
			stringBuffer.append("(1 = 0");
		}
		
		// Closes the opening parenthesis, including the one in the fallback "(1 = 0".
		stringBuffer.append(") ");
		
		return stringBuffer.toString();
	}
	
	private boolean mustToChangeOperandsOrder(String operator, Operand operandRight) {
		return operator.equals("contains") && operandRight instanceof ItemOperand;
	}

	/**
	 * Builds one exists subquery per comparison. For example, text custom field 12 compared with
	 * eq to abc in a negative sentence gives "exists(select 1 from customFieldValue CFV where
	 * CFV.entityId = I.id and (coalesce(CFV.customFieldId, 12) = 12 and
	 * coalesce(CFV.externalValue, '') = 'abc'))".
	 */
	private String getSqlStatementFromItemOperandWithCustomField(Operand operandLeft, String sqlOperator, Operand operandRight) {

		boolean hasDataFromCustomEntity = false;
		
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("exists(select 1 from customFieldValue CFV where CFV.entityId = I.id and (");
		
		CustomFieldService customFieldService = new CustomFieldService(context);

		if (operandLeft instanceof ItemOperand) {	
			ItemOperand itemOperand = (ItemOperand) operandLeft;
			if (itemOperand.getItemField().getType() == ItemOperandFieldType.CUSTOMFIELD) {
				// The attribute name must parse as a long; a NumberFormatException here ends up in
				// the caller's catch and yields "(1 = 0". When the field relates to a custom
				// entity, the value side is written as the entity's object id.
				hasDataFromCustomEntity = customFieldService.isCustomFieldWithCustomEntityRelationship(Long.parseLong(itemOperand.getAttributeName()));
			}									
			
			SqlStatement sqlStatementFromLeftOperand = convertOperandToSQL(operandLeft, sqlOperator, false, false);
			
			stringBuilder.append(sqlStatementFromLeftOperand.toString());
			stringBuilder.append(sqlOperator); 
			
			// The numeric flag from the item side lets the value side be written as a bare number
			// to compare with the cast column.
			stringBuilder.append(convertOperandToSQL(operandRight, sqlOperator, hasDataFromCustomEntity, sqlStatementFromLeftOperand.isNumericCustomField()).toString());
			stringBuilder.append("))");
		} else {
			// Reached only when the left side is not an item operand; the caller has already
			// checked that one side is an item custom field, so this cast holds on that path.
			ItemOperand itemOperand = (ItemOperand) operandRight;
			if (itemOperand.getItemField().getType() == ItemOperandFieldType.CUSTOMFIELD) {
				hasDataFromCustomEntity = customFieldService.isCustomFieldWithCustomEntityRelationship(Long.parseLong(itemOperand.getAttributeName()));
			}									
			
			SqlStatement sqlStatementFromRightOperand = convertOperandToSQL(operandRight, sqlOperator, false, false);
			
			stringBuilder.append(sqlStatementFromRightOperand.toString());
			// The item side is written first, so range operators are mirrored. For example, " > " is
			// written as " < ". Equality and "in" pass unchanged.
			stringBuilder.append(this.invertOperator(sqlOperator)); 
			
			stringBuilder.append(convertOperandToSQL(operandLeft, sqlOperator, hasDataFromCustomEntity, sqlStatementFromRightOperand.isNumericCustomField()).toString());
			stringBuilder.append("))");			
		}	
		return stringBuilder.toString();
	}	
	
	/**
	 * Returns true when either side is an item operand whose field type is CUSTOMFIELD.
	 */
	private boolean expressionContainsItemOperandWithCustomField(Operand operandLeft, Operand operandRight) {
		if (operandLeft instanceof ItemOperand) {	
			ItemOperand itemOperand = (ItemOperand) operandLeft;
			if (itemOperand.getItemField().getType() == ItemOperandFieldType.CUSTOMFIELD) {
				return true;
			}
		}
		if (operandRight instanceof ItemOperand) {
			ItemOperand itemOperand = (ItemOperand) operandRight;
			return itemOperand.getItemField().getType() == ItemOperandFieldType.CUSTOMFIELD;
		}
		return false;
	}

	private String getLogicOperator(String logicalOperator, boolean isPositiveSentence) {
		if (isPositiveSentence) {
			// Any token other than "and", in any case, becomes " and ". In a negative sentence the
			// token is kept as given, padded with spaces.
			return logicalOperator.equalsIgnoreCase("and") ? " or " : " and ";
		} else {
			return " " + logicalOperator + " ";
		}
	}
	
	// Convert Operand to desired string to add into the SQL statement 
	private SqlStatement convertOperandToSQL(Operand operand, String sqlOperator, boolean verifyIfIsCustomFieldEvenExpressionIdentifyAsGridField, boolean isNumericCustomField) {
		if (operand instanceof ItemOperand) { // grid field 
			return convertItemOperandToSQL((ItemOperand) operand, sqlOperator);
		} else if (operand instanceof SplitFunctionOperand) { // "in" operand
			return new SqlStatement(false, getOperandValueWhenToListHasManyElements(operand), false);
		} else {
			ExpressionValue expressionValue = operand.getValue();
			
			// Either the value's own custom-entity flag or the caller's flag makes the operand
			// become an object id.
			boolean isCustomFieldWithExternalId = expressionValue.hasValueFromCustomEntity() || verifyIfIsCustomFieldEvenExpressionIdentifyAsGridField;

			if (isCustomFieldWithExternalId) {
				List<SimpleModel> modelList = expressionValue.toModelList();
				// Only the first model's object id is used; an empty or null list gives the empty
				// literal ''.
				if (modelList != null && !modelList.isEmpty()) {
					SimpleModel model = modelList.get(0);
					return new SqlStatement(false, "'" + model.getObjectId() + "'", false);
				}
				return new SqlStatement(false, "''", false);
			} else {
				if (isContainsOperator(sqlOperator)) {
					return new SqlStatement(false, getOperandValueWhenToListHasManyElements(operand), false);
				} else if (isNumericCustomField) {		
					// Here only if is a custom field(numeric) and it is not the "in" operator (so no value from list of values here)
					BigDecimal bigDecimalValue = expressionValue.toDecimal();
					if (bigDecimalValue != null) {
						return new SqlStatement(false, bigDecimalValue.toString(), false);
					}
					BigInteger integerValue = expressionValue.toInteger();
					if (integerValue != null) {
						return new SqlStatement(false, integerValue.toString(), false);
					}					
				}				

				// Single quotes are doubled for the SQL literal. For example, O'Neil becomes
				// 'O''Neil'.
				String rawOperandValue = expressionValue.toString().replace("'", "''");
				
				return new SqlStatement(false, "'" + rawOperandValue + "'", false);
			}
		}		
	}	
	
	/**
	 * Builds a parenthesised, quoted list from the alternative ids. For example, ids 4 and A'1
	 * give "('4','A''1')". With no list, the value's text becomes a single element.
	 */
	private String getOperandValueWhenToListHasManyElements(Operand operand) {
		ExpressionValue expressionValue = operand.getValue();
		List<SimpleModel> simpleModelList = expressionValue.toList();
		String sqlStatement = "(";
		if (simpleModelList != null && simpleModelList.size() > 0) {
			for (SimpleModel simpleModel : simpleModelList) {
				sqlStatement += "'" + String.valueOf(simpleModel.getAlternativeId()).replace("'", "''") + "'";
				sqlStatement += ",";
			}
			// Removes the comma left after the last element.
			sqlStatement = sqlStatement.substring(0, sqlStatement.length() - 1);
		} else {
			sqlStatement = "('" + expressionValue.toString().replace("'", "''") + "'";
		}
		return sqlStatement + ")";			
	}

	private SqlStatement convertItemOperandToSQL(ItemOperand operand, String operator) {
		ItemOperandFieldType itemOperandFieldType = operand.getItemField().getType();

		switch (itemOperandFieldType) {
			case CUSTOMFIELD: {
				CustomFieldService customFieldService = new CustomFieldService(context);
				CustomField customField = new CustomField();
				customField.setCentralId(Long.parseLong(operand.getAttributeName()));
				// Looks the field up by central id; an empty result makes get(0) throw, which the
				// expression walk catches and turns into "(1 = 0".
				customField = customFieldService.retrieve(customField).getQueryResult().get(0);
				
				// custom fields related to other entities, or used with "in", are compared by their internal value
				if (customField.hasDataFromCustomEntity() || isContainsOperator(operator)) {
					// The coalesce test limits the CFV row to this field id. The internal value is
					// then compared, for example "... and (coalesce(CFV.internalValue, '')) in
					// ('4')".
					return new SqlStatement(true, "coalesce(CFV.customFieldId, " + operand.getAttributeName() + ") = " + operand.getAttributeName() + " and (coalesce(CFV.internalValue, ''))", false);
				}
				else {
					if (customField.getType().equals("N")) {
						// Fields of type "N" are cast to number, and the last argument marks the
						// statement as numeric so the compared value is written unquoted.
						return new SqlStatement(false, "coalesce(CFV.customFieldId, " + operand.getAttributeName() + ") = " + operand.getAttributeName() + " and cast(coalesce(CFV.externalValue, '') as number)", true);
					}						
					else {
						return new SqlStatement(false, "coalesce(CFV.customFieldId, " + operand.getAttributeName() + ") = " + operand.getAttributeName() + " and coalesce(CFV.externalValue, '')", false);
					}						
				}				
			}			
			default: {
				// Non-custom item fields map straight to a column of the item row.
				return new SqlStatement(false, "I." + itemOperandFieldType.getDatabaseTableColumn(), false);
			}
		}
	}
	
	private boolean isContainsOperator(String operator) {
		// The operator may arrive either as the raw token "contains" or as a converted SQL
		// operator with spaces such as " in " (or " not in " in a positive sentence), hence the trim.
		return operator.equals("contains") || operator.trim().equals("in") || operator.trim().equals("not in");
	}
	
	/**
	 * Used only when the item side is written first; equality and list operators come back
	 * unchanged.
	 */
	private String invertOperator(String operator) {
		if (operator.equals(" > ")) {
			return " < ";
		} else if(operator.equals(" < ")) {
			return " > ";
		} else if(operator.equals(" >= ")) {
			return " <= ";
		} else if(operator.equals(" <= ")) {
			return " >= ";
		}
		return operator;
	}	

	// Convert the Operator to desired string to add into the SQL statement
	private String convertOperatorToSQL(String operator, boolean isPositiveSentence) {
		// A token matching none of these gives an empty string.
		if (operator.equals("eq")) {
			return isPositiveSentence ? " <> " : " = ";
		} else if (operator.equals("neq")) {
			return isPositiveSentence ? " = " : " <> ";
		} else if (operator.equals("gr")) {
			return isPositiveSentence ? " <= " : " > ";
		} else if (operator.equals("le")) {
			return isPositiveSentence ? " >= " : " < ";
		} else if (operator.equals("greq")) {
			return isPositiveSentence ? " < " : " >= ";
		} else if (operator.equals("leeq")) {
			return isPositiveSentence ? " > " : " <= ";
		} else if (operator.equals("contains")) {
			return isPositiveSentence ? " not in " : " in ";
		}
		return "";
	}
	
	/**
	 * Returns the item column for an item operand and null for any other operand.
	 */
	protected String convertOperandToFilterForOrderBy(Operand operand) {
		if (operand instanceof ItemOperand) { // grid field 
			ItemOperand itemOperand = (ItemOperand) operand;
			ItemOperandFieldType itemOperandFieldType = itemOperand.getItemField().getType();			
			return "I." + itemOperandFieldType.getDatabaseTableColumn();
		}
		return null;
	}

	/**
	 * Only a split-function operand yields ids; any other operand gives an empty list.
	 */
	protected List<String> convertOperandToIdsForOrderBy(Operand operand) {
		List<String> ids = new ArrayList<String>();
		if (operand instanceof SplitFunctionOperand) { // "in" operand
			ExpressionValue expressionValue = operand.getValue();
			List<SimpleModel> simpleModelList = expressionValue.toList();
			if (simpleModelList != null && simpleModelList.size() > 0) {
				for (SimpleModel simpleModel : simpleModelList) {
					ids.add(simpleModel.getAlternativeId());
				}
			}
		}
		return ids;
	}
	
	protected FilterOperatorInModel getFilterAndIdsForOrderByClause(ValidationExpressionVO validationExpressionVO, TaskExecutionManager taskExecutionManager) {
		FilterOperatorInModel filterOperatorInModel = new FilterOperatorInModel();
		OperandParser operandParser = new OperandParser(context, taskExecutionManager);
		ExpressionTree expressionTree = new ExpressionTree(validationExpressionVO);
		ExpressionTreeIterator expressionTreeIterator = expressionTree.createIterator();
		// Only the first triple is read: goToNextSibling skips the operator, and nextSibling then
		// reaches the right operand. An empty tree returns a model with nothing set.
		expressionTreeIterator.goDown();

		if (expressionTreeIterator.get() != null) {
			Operand operandLeft = operandParser.parseOperand(expressionTreeIterator.get().getToken(), validationExpressionVO);
			expressionTreeIterator.goToNextSibling();
			Operand operandRight = operandParser.parseOperand(expressionTreeIterator.nextSibling().getToken(), validationExpressionVO);
			filterOperatorInModel.setIds(this.convertOperandToIdsForOrderBy(operandLeft));
			filterOperatorInModel.setFilter(this.convertOperandToFilterForOrderBy(operandRight));
			return filterOperatorInModel;
		}		
		return filterOperatorInModel;
	}
	
	protected boolean isInOperatorForValidationExpression(ValidationExpressionVO validationExpressionVO, TaskExecutionManager taskExecutionManager) {
		ExpressionTree expressionTree = new ExpressionTree(validationExpressionVO);
		List<ExpressionTreeNode> allOperatorNodes = expressionTree.getAllOperatorNodes();
		for (ExpressionTreeNode expressionTreeNode : allOperatorNodes) {
			// The operator symbol depends on sentence polarity, so only an operator that reads as
			// "in" under the current polarity returns true.
			String operatorString = OperatorEnumType.INSTANCE.getOperator(expressionTreeNode.getToken()).getOperatorSymbolAccordingToPositiveOrNegativeSentence(validationExpressionVO.isPositiveSentence());
			if ("in".equals(operatorString)) {
				return true;	
			}
		}
		return false;
	}

	public FilterOperatorInModel getFilterOperatorInModel(ValidationExpressionVO validationExpressionVO, TaskExecutionManager taskExecutionManager) {
		// Returns null when no 'in' operator is found, so callers must handle null.
		if (this.isInOperatorForValidationExpression(validationExpressionVO, taskExecutionManager)) {
			return this.getFilterAndIdsForOrderByClause(validationExpressionVO, taskExecutionManager);	
		}
		return null;
	}	
}
