/*
 * Reads a section's items as SQL filtered by a condition. Every query appends a condition built
 * from the section's show-items validation expressions. Searching adds a LIKE match on the
 * description, an exact id match, and, for the full search type, a match on additional
 * information.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ItemDAO;
import com.cyvavik.umovandroid.dao.ValidationExpressionDAO;
import com.cyvavik.umovandroid.dao.customcriteria.ValidationExpressionWhenShowItemsCriteria;
import com.cyvavik.umovandroid.lib.vo.ExpressionVO;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.ItemQuery;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;

import java.util.List;

/**
 * The items a section shows. The section's "show items" validation expressions that hide items
 * when false leave out the items they reject.
 */
public class ItemService extends CrudService<Item> {

	private ItemDAO itemDAO;

	public ItemService(Context context) {
		super(new ItemDAO(context));
		itemDAO = (ItemDAO) getDAO();
	}

	/**
	 * A search for the typed keywords, of the kind chosen in the mobile parameters (0 full, 1 id
	 * and description).
	 */
	public ItemQuery createItemQueryForSearch(String keywords) {
		ItemQuery itemQuery = new ItemQuery();
		// The search type comes from the stored mobile parameters, not from the caller.
		itemQuery.setQueryType(new MobileParametersService(getContext()).getMobileParameters().getOptionSearchItems());
		itemQuery.setSearchKeywords(keywords);
		return itemQuery;
	}

	/**
	 * All the section's items that the show-items condition lets through.
	 */
	public List<Item> retrieveItemsFromSection(Section section, TaskExecutionManager taskExecutionManager) {
		return itemDAO.retrieveSectionItems(section.getId(), getShowItemsCondition(section, taskExecutionManager));
	}

	/**
	 * The section's items whose description holds the keywords, or whose id is them; the full
	 * search (type 0) also looks in the additional information.
	 */
	public DataResult<Item> searchItems(ItemQuery itemQuery, Task task, Section section, MasterGroup masterGroup, ItemGroup itemGroup, TaskExecutionManager taskExecutionManager) {
		// Null becomes "" and spaces are trimmed, so "  12 " searches for "12".
		String keywords = itemQuery.getSearchKeywords() == null ? "" : itemQuery.getSearchKeywords().trim();
		// With keywords "12" the pattern is "%12%"; empty keywords give "%%", which matches every
		// non-null description.
		String like = "%" + keywords + "%";
		// Any type other than 0 takes the shorter search.
		String condition = itemQuery.getQueryType() == 0
				? "(I.description like ? or I.additionalInfo like ? or cast(I.id as text) = ?)"
				: "(I.description like ? or cast(I.id as text) = ?)";
		condition += " and " + getShowItemsCondition(section, taskExecutionManager);
		// Arguments follow the placeholders of the chosen condition in order: two LIKE patterns
		// and the id for type 0, one pattern and the id otherwise.
		List<Item> items = itemQuery.getQueryType() == 0
				? itemDAO.retrieveSectionItems(section.getId(), condition, like, like, keywords)
				: itemDAO.retrieveSectionItems(section.getId(), condition, like, keywords);
		return new DataResult<Item>(true, "", items);
	}

	/**
	 * "not (...)" for each expression hiding items, joined with "and"; "1 = 1" when there is none.
	 */
	private String getShowItemsCondition(Section section, TaskExecutionManager taskExecutionManager) {
		// The "1 = 1" seed lets every expression be appended as " and not ..."; two hiding
		// expressions X and Y give "1 = 1 and not X and not Y".
		StringBuilder condition = new StringBuilder("1 = 1");
		ValidationExpressionWhenShowItemsCriteria criteria = new ValidationExpressionWhenShowItemsCriteria(getContext());
		for (ValidationExpressionVO vo : new ValidationExpressionDAO(getContext()).retrieve(ExpressionVO.SECTION, section.getId(), ExpressionVO.MOMENT_WHEN_SHOW_ITEMS)) {
			// Expressions that do not hide items when false add nothing.
			if (vo.mustHideItemIfReturnFalse()) {
				condition.append(" and not ").append(criteria.createValueStatementWithExpression(vo, taskExecutionManager));
			}
		}
		return condition.toString();
	}
}
