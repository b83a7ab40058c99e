/*
 * Reads and writes activity field values for expression evaluation, choosing between the live
 * component on screen and the stored field historicals. Every lookup first finds the Field among
 * the TaskExecutionManager's current activity fields and fails with code 2 if it is absent. It
 * then prefers the matching TTComponent. Without one it uses the historical of the current item
 * when the field belongs to the current section, or the default item when the field's section uses
 * one, and otherwise fails with code 1. fallbackSection is shared state: sectionUsesDefaultItem
 * fills it when it loads a section other than the current one, setValueToField reads it, and
 * setValueToFieldAndItem clears it after saving.
 */
package com.cyvavik.umovandroid.expressions;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.component.ComponentsFactory;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.util.NumberFormatter;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivityFieldManipulator {

	private SystemParametersService systemParametersService;
	private FieldHistoricalService fieldHistoricalService;
	private Context context;
	private TaskExecutionManager taskExecutionManager;
	private SectionService sectionService;
	private Section fallbackSection; /*usada quando o TaskExecutionManager não possui seção atual*/
	private FeatureToggleService featureToggleService;
	
	/**
	 * Propriedade utilizada para indicar que quando algum campo for lista e
	 * tiver que retornar seu valor como "value" dentro do método
	 * {@link ActivityFieldManipulator#getFieldValue(long activityFieldId, boolean lastValueFromExpressions)}. {@link ActivityFieldManipulator#getAllValuesFromFieldId(long fieldId)}
	 * é para realizar esta troca de retorno.
	 */
	private boolean mustReturnFormattedListElementsWithAnswerAsValue;

	public ActivityFieldManipulator(Context context,TaskExecutionManager taskExecutionManager) {
		this.systemParametersService = new SystemParametersService(context);
		this.fieldHistoricalService = new FieldHistoricalService(context);
		this.context = context;
		this.sectionService = new SectionService(context);
		this.taskExecutionManager = taskExecutionManager;
		this.featureToggleService = new FeatureToggleService();
	}

	/*
	* Permite que todos os valores de um campo sejam recuperados.
	*/
	public List<ExpressionValue> getAllValuesFromFieldId(long fieldId){
		// Returns the open component's value first, then one value per other item's historical in
		// the field's section, sorted by item description and last modification. When a component
		// exists, the current item's historical is skipped because the component holds that item's
		// value. For example, with a component on item A and historicals for A, C and B, the
		// result is the component value, then B, then C. A FieldManipulationException returns the
		// values gathered so far, which is an empty list when loadField fails.
		List<ExpressionValue> expressionValues = new ArrayList<ExpressionValue>();
		List<FieldHistorical> fieldHistoricals = new ArrayList<FieldHistorical>();
		try{

			Field field = this.loadField(fieldId);
			TTComponent component = this.getComponent(fieldId);

			//Verifica se uma activity está aberta
			if(component != null){
				expressionValues.add(createExpressionValueFromField(component.getAnswer(),component.getAnswerListValue(),field));
			}

			// Each inner map goes from field id to historical; null inner maps and items without a
			// historical for this field are skipped.
			Map<String, Map<Long, FieldHistorical>> map = FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(field.getSectionId(),taskExecutionManager);
			if(map != null){
				for (Map<Long, FieldHistorical> values : map.values()) {
					if(values == null){
						continue;
					}
					FieldHistorical fieldHistorical = values.get(fieldId);
					if (fieldHistorical != null && !(component != null && isFieldHistoricalFromCurrentItem(fieldHistorical))) {
						fieldHistoricals.add(fieldHistorical);
					}
				}
			}
			// Only the historicals are sorted, so the component value stays at index 0.
			sortHistoricalsByItemDescriptionAndHistoricalId(fieldHistoricals);
			for (FieldHistorical fieldHistorical : fieldHistoricals) {
				expressionValues.add(createExpressionValueFromFieldHistorical(fieldHistorical,field,false));
			}

		} catch (FieldManipulationException exception){
			exception.printStackTrace();
		}

		return expressionValues;
	}

	private void sortHistoricalsByItemDescriptionAndHistoricalId(List<FieldHistorical> fieldHistoricals){
		new FieldHistoricalService(context).sortByItemDescriptionAndLastModification(fieldHistoricals);
	}
	
	/**
	 * Precedence is lastValueFromExpressions, then the formatted-list flag, then the plain answer,
	 * and historicals follow the same order. Throws code 2 through loadField for an unknown field,
	 * and code 1 when there is no component, no current item in the field's section, and the
	 * field's section does not use a default item.
	 */
	public ExpressionValue getFieldValue(long activityFieldId, boolean lastValueFromExpressions) throws FieldManipulationException {
		Field field = this.loadField(activityFieldId);
		TTComponent component = this.getComponent(activityFieldId);
		ExpressionValue expressionValue = null;
		if (component != null) {
			if(lastValueFromExpressions){
				expressionValue = ExpressionValue.createFromJsonString(component.getLastValueSettedByValueExpressions());
			} else if(isMustReturnFormattedListElementsWithAnswerAsValue()){
				expressionValue = createExpressionValueFromField(component.getFormattedListElementsWithAnswer(),component.getAnswerListValue(),field);
			}  else{
				expressionValue = createExpressionValueFromField(component.getAnswer(),component.getAnswerListValue(),field);
			}
		} else if (this.fieldIsOnCurrentItem(field)) {
			// The current item's grouping duplicate item id is part of the lookup, alongside
			// section, item and field.
			FieldHistorical fieldHistorical = this.fieldHistoricalService.retrieveCurrentFieldHistorical(field.getSectionId(), this.getCurrentItem().getId(), field.getId(), this.getCurrentItem().getGroupingDuplicateItemId(),taskExecutionManager);
			 expressionValue = createExpressionValueFromFieldHistorical(fieldHistorical,field,lastValueFromExpressions); 

		} else {
			/*Se não é o item atual, verifica se o item é o item default e adquire o último valor.
			 * Senão joga a exceção. */
			if (this.sectionUsesDefaultItem(field.getSectionId())) {
				// The default item id comes from the system parameters and is looked up with
				// grouping duplicate item id 0.
				FieldHistorical fieldHistorical = this.fieldHistoricalService.retrieveCurrentFieldHistorical(field.getSectionId(), this.systemParametersService.getSystemParameters().getDefaultItemId(), activityFieldId, 0l,taskExecutionManager);
				expressionValue = createExpressionValueFromFieldHistorical(fieldHistorical,field,lastValueFromExpressions);
			} else {
				throw new FieldManipulationException(1);
			}
		}
		
		return expressionValue;
	}

	/**
	 * A multiple-selection list returns its selected list, with a null list turned into an empty
	 * one, unless the formatted flag asks for text. Every other field returns its text with any
	 * non-empty list attached.
	 */
	private ExpressionValue createExpressionValueFromField(String value, List<SimpleModel> listValue, Field field) {
		ExpressionValue expressionValue;

		if(isMultipleListField(field)){
			if(isMustReturnFormattedListElementsWithAnswerAsValue()){
				expressionValue = createExpressionValueWithValues(value,listValue);
			}else {
				if (listValue == null) {
					listValue = new ArrayList<SimpleModel>();
				}
				expressionValue = new ExpressionValue(listValue, featureToggleService.getFeatureToggle().isLegacyModeOnListExpressions());
			}
		} else {
			expressionValue = createExpressionValueWithValues(value, listValue);
		}

		return expressionValue;
	}

	private ExpressionValue createExpressionValueWithValues(String value, List<SimpleModel> listValue) {
		// Null and empty text are both normalised here, so the value never holds null text.
		if (TextUtils.isEmpty(value)) {
			value = "";
		}

		ExpressionValue expressionValue = new ExpressionValue(value);
		if (listValue != null && !listValue.isEmpty()) {
			expressionValue.setListValue(listValue);
		}
		return expressionValue;
	}

	/**
	 * Without a historical, the value is built from empty text and an empty list, so a
	 * multiple-selection list still yields an empty list; lastValueFromExpressions is ignored in
	 * that case.
	 */
	private ExpressionValue createExpressionValueFromFieldHistorical(FieldHistorical fieldHistorical,Field field,boolean lastValueFromExpressions){
		ExpressionValue expressionValue;
		if (fieldHistorical != null) {
			if(lastValueFromExpressions){
				expressionValue = ExpressionValue.createFromJsonString(fieldHistorical.getLastValueSettedByValueExpressions());
			} else if(this.isMustReturnFormattedListElementsWithAnswerAsValue()) {
				expressionValue = createExpressionValueFromField(fieldHistorical.getFormattedListElementsWithAnswer(), fieldHistorical.getListValue(), field);
			} else {
				expressionValue = createExpressionValueFromField(fieldHistorical.getValue(), fieldHistorical.getListValue(), field);
			}
		}else{
			expressionValue = createExpressionValueFromField("",new ArrayList<SimpleModel>(),field);
		}
		return expressionValue;
	}
	
	public String getFieldDescription(long activityFieldId) throws FieldManipulationException {
		return this.loadField(activityFieldId).getDescription();
	}
	
	/**
	 * Routes like getFieldValue: a live component only takes the value, while the other paths
	 * validate it and save a historical through setValueToFieldAndItem.
	 */
	public void setValueToField(long activityFieldId, ExpressionValue expressionValue) throws FieldManipulationException {
		Field field = this.loadField(activityFieldId);
		TTComponent component = this.getComponent(activityFieldId);
		
		if (component != null) {
			component.setExpressionValue(expressionValue);
		} else if (this.fieldIsOnCurrentItem(field)) {
			this.setValueToFieldAndItem(expressionValue, field, this.getCurrentItem());
		} else {
			
			/*Se não é o item atual, verifica se o item é o item default e coloca o valor. 
			 * Caso contrário, joga uma exceção.
			 */
			if (this.sectionUsesDefaultItem(field.getSectionId())) {
				// The field's section: the current one, or the one sectionUsesDefaultItem loaded
				// while another section is current.
				Section section = this.getCurrentSection().getId() == field.getSectionId() ? this.getCurrentSection() : this.getCurrentSectionWhenOfTaskExecutionManagerIsNull();
				// The Section object may not carry its default item yet; setDefaultItemInSection
				// then gives it one with the default item id from the system parameters.
				Item item = section.getDefaultItem();
				
				if(item == null) {
					this.setDefaultItemInSection(section);
					item = section.getDefaultItem();
				}
				
				this.setValueToFieldAndItem(expressionValue, field, item);
			} else {
				throw new FieldManipulationException(1);
			}
		}
	}

	private void setValueToFieldAndItem(ExpressionValue expressionValue, Field field, Item item)
			throws FieldManipulationException {
		// Fields of type "N" and "A" are checked against their size, plus the decimal places and
		// one separator when decimals exist: size 5 with 2 decimals allows 8 characters, such as
		// 12345.67. "N" values are first reformatted to the field's decimal places, and a longer
		// result throws code 3.
		if (field.getFieldType().equalsIgnoreCase("N")
				|| field.getFieldType().equalsIgnoreCase("A")) {
			int fieldLenght = field.getFieldSize();

			// soma as casas decimais e o separador decimal
			if (field.hasDecimalSize()) {
				fieldLenght += field.getDecimalSize() + 1;
			}

			if(field.getFieldType().equalsIgnoreCase("N")) {
				NumberFormatter numberFormatter = new NumberFormatter(expressionValue.toString());
				expressionValue = new ExpressionValue(numberFormatter.toString(field.getDecimalSize(),true));
			}
			
			if (expressionValue != null && expressionValue.toString().length() > fieldLenght) {
				throw new FieldManipulationException(3);
			}
			
		}
		
		// A new component is built from the field instead of being looked up among the current
		// components; it carries the value into saveFieldHistoricalToCurrentActivity.
		TTComponent component = ComponentsFactory.getInstance().makeComponent(field, context,taskExecutionManager);
		if (component != null) {
			component.setExpressionValue(expressionValue);
			
			Section section = getCurrentSection();
			// Without a current section, or with another one, the section is loaded from the
			// component's field.
			section = (section == null || section.getId() != component.getSectionField().getSectionId() ? new SectionService(context).retrieveById(component.getSectionField().getSectionId()) : section);
			this.fieldHistoricalService.saveFieldHistoricalToCurrentActivity(component, item, section,taskExecutionManager);
            // Clearing fallbackSection after the save keeps a section loaded for this field from
            // being taken as current by later lookups.
            setCurrentSectionWhenOfTaskExecutionManagerIsNull(null);
		}
	}

	/**
	 * Sets only the item id, and only when the service reports that the section uses a default
	 * item; otherwise the section keeps its null default item.
	 */
	private void setDefaultItemInSection(Section section) {
		if (this.sectionService.sectionUsesDefaultItem(section)) {
			Item item = new Item();
			item.setId(this.systemParametersService.getSystemParameters().getDefaultItemId());
			
			/*Quando o componente é criado, ele usa o item da section.
			 * Se não setar o item, o compoennte vai utilizar o último item setado.
			 * TODO Fazer uma verificação no componente se pode usar ou não o
			 * item atual.
			 */
			section.setUsesDefaultItem(true);
			section.setDefaultItem(item);
		}
	}

	/**
	 * When there is no current section, or it is a different one, the field's section is loaded
	 * and kept in fallbackSection as a side effect. setValueToField then reads it, and
	 * getFieldValue leaves it set.
	 */
	private boolean sectionUsesDefaultItem(long sectionId) {
		Section currentSection = this.getCurrentSection();
		if (currentSection==null || currentSection.getId()!=sectionId) {
			Section section = new Section();
			section.setId(sectionId);
			currentSection = this.sectionService.retrieveById(section.getId());
			this.setCurrentSectionWhenOfTaskExecutionManagerIsNull(currentSection);
		}

		return this.sectionService.sectionUsesDefaultItem(currentSection);
	}

	/**
	 * True only with both a current item and a current section, and only when the field belongs to
	 * that section; the field's item is not checked here.
	 */
	private boolean fieldIsOnCurrentItem(Field field) {
		Item currentItem = this.getCurrentItem();
		Section currentSection = this.getCurrentSection();
		return currentItem != null && currentSection != null && field.getSectionId() == currentSection.getId();
	}

	/**
	 * Compares item ids only, with no other key of the historical taken into account.
	 */
	private boolean isFieldHistoricalFromCurrentItem(FieldHistorical fieldHistorical) {
		Item currentItem = this.getCurrentItem();
		return currentItem != null && fieldHistorical.getItemId() == currentItem.getId();
	}
	
	private Item getCurrentItem() {
        return this.taskExecutionManager.getCurrentItemForExpression();
    }
	
	/**
	 * The manager's section wins; fallbackSection is used only when the manager has none.
	 */
	private Section getCurrentSection() {
		Section currentSection = this.taskExecutionManager.getCurrentSection();
		if(currentSection!=null){
			return currentSection;
		}else{
			return this.getCurrentSectionWhenOfTaskExecutionManagerIsNull();
		}
	}
	
	/**
	 * Linear search that takes the first field with the id; a null list or no match throws code 2.
	 */
	private Field loadField(long activityFieldId) throws FieldManipulationException {
		List<Field> fields = this.taskExecutionManager.getCurrentActivityFields();
		Field field = null;
		
		if (fields != null) {
			for (Field f : fields) {
				if (f.getId() == activityFieldId) {
					field = f;
					break;
				}
			}
		}
		
		if (field == null) {
			throw new FieldManipulationException(2);	
		}
		return field;
	}
	
	/**
	 * Matches on the component's section field id and returns the first hit, or null when there
	 * are no components or none matches.
	 */
	public TTComponent getComponent(long activityFieldId){
		TTComponent component = null;
		List<TTComponent> components = this.taskExecutionManager.getCurrentComponents();
		
		if (components != null) {
			for (TTComponent c : components) {
				if (c.getSectionField().getId() == activityFieldId) {
					component = c;
					break;
				}
			}
		}
		return component;
	}
	
	/**
	 * Only clears the hidden-by-expressions flag; the view is not shown again here.
	 */
	public void resetFieldHiddenByExpressions(long activityFieldId){
		TTComponent component = this.getComponent(activityFieldId);
		
		if(component!=null){
			component.setHiddenByExpressions(false);
		}	
	}
	
	/**
	 * Hides the view and also marks the component as hidden by expressions; a missing component is
	 * ignored.
	 */
	public void hideField(long activityFieldId) {
		TTComponent component = this.getComponent(activityFieldId);
		
		if (component != null) {
			component.setVisible(false);
			component.hideView();
			component.setHiddenByExpressions(true);
		}
	}
	
	public void showField(long activityFieldId) {
		TTComponent component = this.getComponent(activityFieldId);
        // A section field configured as not visible is never shown by expressions, even after
        // hideField.
        if(component !=null && component.getSectionField().isVisible()) {
            component.setVisible(true);
            component.showView();
			component.setHiddenByExpressions(false);
		}
	}
	
	public boolean isFieldVisibleForValidations(long activityFieldId){
		TTComponent component = this.getComponent(activityFieldId);
		// Without a component the field counts as not visible.
		if(component!=null){
			return component.mustShow();
		}
		return false;
	}


	public Section getCurrentSectionWhenOfTaskExecutionManagerIsNull() {
		return fallbackSection;
	}

	public void setCurrentSectionWhenOfTaskExecutionManagerIsNull(Section fallbackSection) {
		this.fallbackSection = fallbackSection;
	}

	/**
	 * Matches type "L" with list type "M" exactly, case included.
	 */
	private boolean isMultipleListField(Field field){
		return field.getFieldType().equals("L")
				&& field.getListType().equals("M");
	}

	public int getCountSelectedListElements(long idField){
		// Returns 0 for fields that are not multiple-selection lists and for any exception during
		// loading or reading.
		try {
			Field field = loadField(idField);
			if(isMultipleListField(field)){
				ExpressionValue value = getFieldValue(idField,false);
				return value.toList().size();
			}
		} catch (Exception e) {
			//se não conseguir carregar o field retornando 0
		}
		return 0;
	}

	public boolean isMustReturnFormattedListElementsWithAnswerAsValue() {
		return mustReturnFormattedListElementsWithAnswerAsValue;
	}

	public void setMustReturnFormattedListElementsWithAnswerAsValue(boolean mustReturnFormattedListElementsWithAnswerAsValue) {
		this.mustReturnFormattedListElementsWithAnswerAsValue = mustReturnFormattedListElementsWithAnswerAsValue;
	}
}
