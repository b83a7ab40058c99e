/*
 * Loads the validation expressions of one object at one moment straight from DataBaseManager's
 * shared database, bypassing the DAO base. Each row becomes a ValidationExpressionVO, and the list
 * keeps ordination order.
 */
package com.cyvavik.umovandroid.dao;

import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the validation expressions (VALIDATIONEXPRESSION) of an object and moment, in their order.
 */
public class ValidationExpressionDAO {

	private Context context;

	public ValidationExpressionDAO(Context context) {
		this.context = context;
	}

	public List<ValidationExpressionVO> retrieve(int objectType, long objectId, int moment) {
		List<ValidationExpressionVO> expressions = new ArrayList<ValidationExpressionVO>();
		// The three keys are bound as text, and the columns' INTEGER affinity converts them back
		// for the comparison, so objectType 3 still matches a stored 3. Rows with equal ordination
		// come back in no set order.
		Cursor cursor = DataBaseManager.getInstance(context).getSqLiteDatabase().rawQuery(
				"select * from VALIDATIONEXPRESSION where objectType = ? and objectId = ? and moment = ? order by ordination",
				new String[]{String.valueOf(objectType), String.valueOf(objectId), String.valueOf(moment)});
		try {
			while (cursor.moveToNext()) {
				ValidationExpressionVO vo = new ValidationExpressionVO();
				vo.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
				// The key fields are copied from the arguments, not the row; the where clause
				// makes them equal.
				vo.setObjectType(objectType);
				vo.setObjectId(objectId);
				vo.setMoment(moment);
				vo.setExpression(cursor.getString(cursor.getColumnIndexOrThrow("expression")));
				vo.setOrdination(cursor.getInt(cursor.getColumnIndexOrThrow("ordination")));
				String separator = cursor.getString(cursor.getColumnIndexOrThrow("expressionSeparatorToken"));
				// A null separator column leaves the VO's own default in place instead of
				// overwriting it with null.
				if (separator != null) {
					vo.setExpressionSeparatorToken(separator);
				}
				vo.setWhatDoIfReturnsFalse(cursor.getInt(cursor.getColumnIndexOrThrow("whatDoIfReturnsFalse")));
				vo.setValidationMessage(cursor.getString(cursor.getColumnIndexOrThrow("validationMessage")));
				vo.setPlayAlertOnError(cursor.getInt(cursor.getColumnIndexOrThrow("playAlertOnError")) == 1);
				vo.setShowMessageAsToast(cursor.getInt(cursor.getColumnIndexOrThrow("showMessageAsToast")) == 1);
				vo.setNegativeOrPositiveSentence(cursor.getString(cursor.getColumnIndexOrThrow("negativeOrPositiveSentence")));
				expressions.add(vo);
			}
		} finally {
			cursor.close();
		}
		// With no matching rows the list is empty, never null.
		return expressions;
	}
}
