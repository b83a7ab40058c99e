/*
 * Describes one field of a section as a plain bean: its type, size, list source, display order and
 * input options, with sectionId tying it to its Section. Most members are getter/setter pairs. The
 * few derived checks read inputMethod and decimalSize, so callers need not compare raw numbers
 * themselves.
 */
package com.cyvavik.umovandroid.model;

/**
 * A field of a section, answered per item.
 */
public class Field extends BaseEntity {
	/**
	 * Id of the owning Section; a field carries a single section id, so it belongs to one section.
	 */
	private long sectionId;
	private String description;
	private String fieldType;
	private int fieldSize;
	/**
	 * Digits after the decimal point. The default 0 means no decimal part, which is how
	 * hasDecimalSize reads it.
	 */
	private int decimalSize;
	private String listType;
	/**
	 * Starts true, so a new field is shown until a setter hides it.
	 */
	private boolean visible = true;
	private String fieldOrdinationOnGrid;
	private int datasetColumnOrderOnListField;
	private String listData;
	private int orderIndex;
	/**
	 * Holds the code that isInputMethodWithDraw and inputMethodWithOnlyQRCode compare against. The
	 * default 0 makes both return false.
	 */
	private int inputMethod;
	private String subType;
	private String additionalSettings;
	/**
	 * Starts true like visible, so a new field can be answered until a setter says otherwise.
	 */
	private boolean editable = true;
	private String structuralFunction;

	public long getSectionId() {
		return sectionId;
	}

	public void setSectionId(long sectionId) {
		this.sectionId = sectionId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public int getFieldSize() {
		return fieldSize;
	}

	public void setFieldSize(int fieldSize) {
		this.fieldSize = fieldSize;
	}

	public int getDecimalSize() {
		return decimalSize;
	}

	public void setDecimalSize(int decimalSize) {
		this.decimalSize = decimalSize;
	}

	public String getListType() {
		return listType;
	}

	public void setListType(String listType) {
		this.listType = listType;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public String getFieldOrdinationOnGrid() {
		return fieldOrdinationOnGrid;
	}

	public void setFieldOrdinationOnGrid(String fieldOrdinationOnGrid) {
		this.fieldOrdinationOnGrid = fieldOrdinationOnGrid;
	}

	public int getDatasetColumnOrderOnListField() {
		return datasetColumnOrderOnListField;
	}

	public void setDatasetColumnOrderOnListField(int datasetColumnOrderOnListField) {
		this.datasetColumnOrderOnListField = datasetColumnOrderOnListField;
	}

	public String getListData() {
		return listData;
	}

	public void setListData(String listData) {
		this.listData = listData;
	}

	public int getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}

	public int getInputMethod() {
		return inputMethod;
	}

	public void setInputMethod(int inputMethod) {
		this.inputMethod = inputMethod;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public String getAdditionalSettings() {
		return additionalSettings;
	}

	public void setAdditionalSettings(String additionalSettings) {
		this.additionalSettings = additionalSettings;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * Input method 3: the answer is drawn on the screen.
	 */
	public boolean isInputMethodWithDraw() {
		return inputMethod == 3;
	}

	/**
	 * Input method 2: the answer is read from a QR code only (1 reads any barcode, 4 an NFC tag).
	 */
	public boolean inputMethodWithOnlyQRCode() {
		return inputMethod == 2;
	}

	/**
	 * True only for a positive decimalSize: 2 gives true, while 0 or a negative value gives false.
	 */
	public boolean hasDecimalSize() {
		return decimalSize > 0;
	}

	/**
	 * The name of the field's FieldStructuralFunctionsType, null for an ordinary field.
	 */
	public String getStructuralFunction() {
		return structuralFunction;
	}

	public void setStructuralFunction(String structuralFunction) {
		this.structuralFunction = structuralFunction;
	}
}
