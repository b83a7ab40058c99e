package com.cyvavik.umovandroid.lib.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores entries as parallel lists, so entry i is spread across ids, identifiers, values and order
 * values at index i. add appends to all four to keep them aligned.
 */
public class ListableObject {

	private List<String> listObjectIds;

	private List<String> identifiers;

	private List<String> values;

	private List<String> orderColumnValues;

	/**
	 * Metodo responsavel por obter o objeto representado pela ListableObject
	 */
	public SimpleModel get(int position) {
		// Identifiers and values must already hold an entry at position. Ids are read only when
		// that list is non-empty, and order values only when that list is set.
		SimpleModel simpleModel = new SimpleModel();
		if (listObjectIdsExists()) {
			// Ids are stored as long text, so they are read back as long.
			simpleModel.setId(Long.parseLong(listObjectIds.get(position)));
		}
		simpleModel.setAlternativeId(identifiers.get(position));
		simpleModel.setDescription(values.get(position));
		if (orderColumnValues != null) {
			simpleModel.setOrderColumnValue(orderColumnValues.get(position));
		}
		return simpleModel;
	}

	private boolean listObjectIdsExists() {
		return (listObjectIds != null) && (!listObjectIds.isEmpty());
	}

	/**
	 * Metodo responsavel por adicionar um objeto a lista que representa esta ListableObject
	 * 
	 * @param simpleModel
	 */
	public void add(SimpleModel simpleModel) {
		getListObjectIds().add(String.valueOf(simpleModel.getId()));
		getListIdentifiers().add(simpleModel.getAlternativeId());
		getListValues().add(simpleModel.getDescription());

		// Appended even when null, so this list stays the same length as the others.
		getOrderColumnValues().add(simpleModel.getOrderColumnValue());
	}

	public List<String> getListObjectIds() {
		if (listObjectIds == null) {
			listObjectIds = new ArrayList<String>();
		}
		return listObjectIds;
	}

	public void setListObjectIds(List<String> listIds) {
		this.listObjectIds = listIds;
	}

	/**
	 * Retorna a lista de identificadores
	 */
	public List<String> getListIdentifiers() {
		if (identifiers == null) {
			identifiers = new ArrayList<String>();
		}
		return identifiers;
	}

	/**
	 * Define uma nova lista de identificadores
	 */
	public void setListIdentifiers(List<String> identifiers) {
		this.identifiers = identifiers;
	}

	public List<String> getListValues() {
		if (values == null) {
			values = new ArrayList<String>();
		}
		return values;
	}

	public void setListValues(List<String> values) {
		this.values = values;
	}

	public List<String> getOrderColumnValues() {
		if (orderColumnValues == null) {
			orderColumnValues = new ArrayList<String>();
		}
		return orderColumnValues;
	}

	public void setOrderColumnValues(List<String> orderColumnValues) {
		this.orderColumnValues = orderColumnValues;
	}

}
