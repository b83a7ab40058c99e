package com.cyvavik.umovandroid.type;

import java.math.BigDecimal;

/**
 * The comparison operators of expressions, looked up by token. A positive sentence uses each
 * operator's reversed symbol ("gr" gives "<"), as the item filter SQL does.
 */
public final class OperatorEnumType {

	public static final OperatorEnumType INSTANCE = new OperatorEnumType();

	public enum Operator {
		EQ("eq", "=", "<>"), NEQ("neq", "<>", "="), GR("gr", ">", "<"), LE("le", "<", ">"),
		GREQ("greq", ">=", "<="), LEEQ("leeq", "<=", ">="), CONTAINS("contains", "in", "not in"), UNKNOWN("", "", "");

		private final String token;
		private final String symbol;
		private final String positiveSentenceSymbol;

		Operator(String token, String symbol, String positiveSentenceSymbol) {
			this.token = token;
			this.symbol = symbol;
			this.positiveSentenceSymbol = positiveSentenceSymbol;
		}

		public String getOperatorSymbolAccordingToPositiveOrNegativeSentence(boolean isPositiveSentence) {
			return isPositiveSentence ? positiveSentenceSymbol : symbol;
		}

		/**
		 * Compares two values: as numbers when both are, else as texts. Not for CONTAINS.
		 */
		public boolean compare(String left, String right) {
			int comparison;
			try {
				comparison = new BigDecimal(left.trim()).compareTo(new BigDecimal(right.trim()));
			} catch (NumberFormatException e) {
				comparison = left.compareTo(right);
			}
			switch (this) {
				case EQ: return comparison == 0;
				case NEQ: return comparison != 0;
				case GR: return comparison > 0;
				case LE: return comparison < 0;
				case GREQ: return comparison >= 0;
				case LEEQ: return comparison <= 0;
				default: return false;
			}
		}
	}

	private OperatorEnumType() {
	}

	public Operator getOperator(String token) {
		for (Operator operator : Operator.values()) {
			if (operator.token.equalsIgnoreCase(token)) {
				return operator;
			}
		}
		return Operator.UNKNOWN;
	}
}
