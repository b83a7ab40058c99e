/*
 * Builds a list operand from the arguments of split(...), which contains uses to test several
 * values at once.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * split(a,b,c): a list of values, each a model whose alternative id and description are the value.
 */
public class SplitFunctionOperand extends Operand {

	public SplitFunctionOperand(String values) {
		// Legacy mode is set, so the list reads as its alternative ids joined by ", ".
		super(new ExpressionValue(split(values), true));
	}

	private static List<SimpleModel> split(String values) {
		List<SimpleModel> list = new ArrayList<SimpleModel>();
		for (String value : values.split(",")) {
			// Each part is trimmed: "a, b" gives a and b.
			list.add(new SimpleModel(value.trim(), value.trim(), ""));
		}
		return list;
	}
}
