/*
 * Describes one custom field: its type, value text, display text, size, owning entity kind and
 * flags for mandatory, active, editable, structural and viewable. It also holds links to a custom
 * entity and data source that may supply its data. Most members are plain accessors. The two
 * Vector lists are created empty on first read, so their getters return a list even after a setter
 * stored null. The size() count comes from the identifiers list, not from the size field.
 */
package com.cyvavik.umovandroid.lib.vo;

import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.type.CustomFieldFunctionType;
import com.cyvavik.umovandroid.lib.type.CustomFieldStructuralFunctionType;
import com.cyvavik.umovandroid.lib.type.CustomFieldSubType;

import java.io.Serializable;
import java.util.Vector;

public class CustomField implements Serializable {

	/**
	 * The four text fields start as empty strings, so their getters return "" until a caller sets
	 * something else.
	 */
	private String type = "";
	private String value = "";

	private Vector values;

	/**
	 * Armazena os identificadores
	 */
	private Vector identifiers;

	private String description = "";

	private String alternativeId = "";

	/**
	 * Stored size setting read by getSize; it is separate from size(), which counts identifiers.
	 */
	private int size;

	private boolean allowedToView = false;

	private long centralId;

	private boolean mandatory;

	/**
	 * Starts null, unlike the text fields above.
	 */
	private String defaultValue;

	/**
	 * Enum fields start at UNKNOW or NO_SUBTYPE, so their getters return a constant even when
	 * never set.
	 */
	private CustomFieldEntityType ownerEntityType = CustomFieldEntityType.UNKNOW;

	private boolean active;

	private boolean editable;
	
	/**
	 * Both list field names start null.
	 */
	private String internalListField;

	private String externalListField;

	private long customEntityId;

	private long customEntityDataSourceId;

	private int displayOrder;
	
	private boolean structural;
	
	private CustomFieldStructuralFunctionType structuralFunction = CustomFieldStructuralFunctionType.UNKNOW;

	private CustomFieldFunctionType function = CustomFieldFunctionType.UNKNOW;
	
	private CustomFieldSubType subType = CustomFieldSubType.NO_SUBTYPE;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Vector getValues() {
		// The Vector is created once and kept, so items a caller adds to the returned Vector are
		// seen by later reads.
		if (values == null) {
			values = new Vector();
		}
		return (values);
	}

	public void setValues(Vector values) {
		this.values = values;
	}

	/**
	 * @return o vector de identificadores
	 */
	public Vector getIdentifiers() {
		if (identifiers == null) {
			identifiers = new Vector();
		}
		return (identifiers);
	}

	/**
	 * Define o vector de identificadores
	 */
	public void setIdentifiers(Vector identifiers) {
		this.identifiers = identifiers;
	}

	public int size() {
		// A fresh field returns 0 here, because the empty identifiers list is created on demand.
		return (getIdentifiers().size());
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isAllowedToView() {
		return allowedToView;
	}

	public void setAllowedToView(boolean allowedToView) {
		this.allowedToView = allowedToView;
	}

	/**
	 * Retorna a descricao do campo.
	 */
	public String toString() {
		// A fresh field prints as an empty string, since description starts as "".
		return (this.description);
	}

	public long getCentralId() {
		return centralId;
	}

	public void setCentralId(long id) {
		this.centralId = id;
	}

	public long getCustomEntityId() {
		return customEntityId;
	}

	public boolean hasDataFromCustomEntity() {
		// True only for a positive id. For example, 12 gives true, while the default 0 or any
		// negative value gives false.
		return getCustomEntityId() > 0;
	}

	public void setCustomEntityId(long customEntityId) {
		this.customEntityId = customEntityId;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public CustomFieldEntityType getOwnerEntityType() {
		return ownerEntityType;
	}

	public void setOwnerEntityType(CustomFieldEntityType ownerEntityType) {
		this.ownerEntityType = ownerEntityType;
	}

	public String getExternalListField() {
		return externalListField;
	}

	public void setExternalListField(String externalListField) {
		this.externalListField = externalListField;
	}

	public String getInternalListField() {
		return internalListField;
	}

	public void setInternalListField(String internalListField) {
		this.internalListField = internalListField;
	}

	public String getAlternativeId() {
		return alternativeId;
	}

	public void setAlternativeId(String alternativeId) {
		this.alternativeId = alternativeId;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public boolean isStructural() {
		return structural;
	}

	public void setStructural(boolean structural) {
		this.structural = structural;
	}

	public CustomFieldStructuralFunctionType getStructuralFunction() {
		return structuralFunction;
	}

	public void setStructuralFunction(CustomFieldStructuralFunctionType structuralFunction) {
		this.structuralFunction = structuralFunction;
	}

	public CustomFieldFunctionType getFunction() {
		return function;
	}

	public void setFunction(CustomFieldFunctionType function) {
		this.function = function;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public long getCustomEntityDataSourceId() {
		return customEntityDataSourceId;
	}

	public void setCustomEntityDataSourceId(long dataSourceId) {
		this.customEntityDataSourceId = dataSourceId;
	}

	public CustomFieldSubType getSubType() {
		return subType;
	}

	public void setSubType(CustomFieldSubType subType) {
		this.subType = subType;
	}
	
}
