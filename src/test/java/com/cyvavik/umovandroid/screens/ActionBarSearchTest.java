/*
 * Tests the search bar on the task list's action bar: searching tasks by typed value, clearing,
 * barcode and NFC input, item search with its advanced option, and the keyboard type chooser.
 * Before each test, the task list is opened with exactly two tasks, and location, item and
 * section-item rows are written straight into SQLite. The menu_search item is then taken, whose
 * action view holds the field and its buttons. Results arrive asynchronously, so the tests poll
 * with await.
 */
package com.cyvavik.umovandroid.screens;

import static com.cyvavik.umovandroid.login.LoginTesting.await;
import static com.cyvavik.umovandroid.screens.ScreensTesting.awaitMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.view.ActivityTasksNew;
import com.cyvavik.umovandroid.view.WaitingNFCActivity;
import com.cyvavik.umovandroid.view.actionbar.ItemSearchExpandableListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class ActionBarSearchTest {

	private ActivityTasksNew activity;
	private MenuItem searchItem;

	@Before
	public void openTheTaskList() {
		activity = Robolectric.buildActivity(ActivityTasksNew.class).setup().get();
		TaskService taskService = new TaskService(activity);
		// Clearing first ensures the list can only ever show these two tasks.
		taskService.deleteAll();
		taskService.createOrUpdate(task(1, "Pump repair", 10));
		taskService.createOrUpdate(task(2, "Wall painting", 11));
		SQLiteDatabase db = DataBaseManager.getInstance(activity).getSqLiteDatabase();
		// Location 11 has the alternative id "LOC-77", so searching "LOC-77" finds task 2 through
		// its location.
		db.execSQL("insert or replace into LOCATION (id, alternativeId) values (11, 'LOC-77')");
		db.execSQL("insert or replace into ITEM (id, description, additionalInfo) values (1, 'Bolt M6', 'steel'), (2, 'Nut M6', 'zinc')");
		// Both items belong to section 5, which is the section the item search test makes current.
		db.execSQL("insert or replace into SECTIONITEM (id, sectionId, itemId) values (1, 5, 1), (2, 5, 2)");
		Menu menu = shadowOf(activity).getOptionsMenu();
		searchItem = menu.findItem(R.id.menu_search);
	}

	private static Task task(long id, String description, long locationId) {
		Task task = new Task();
		task.setId(id);
		task.setDescription(description);
		task.setLocationId(locationId);
		return task;
	}

	private EditText field() {
		return searchItem.getActionView().findViewById(R.id.search_layout_value);
	}

	private void search(String value) {
		field().setText(value);
		// An Enter key-down on the field starts the search.
		field().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	/**
	 * Polls the list, joining each item's string form with ", ", for example "Pump repair, Wall
	 * painting", and returns the text once it matches. The adapter is cleared after every read, so
	 * a match can come only from an adapter set by the new search, not from the previous result.
	 */
	private String awaitTasks(String shown) {
		ListView list = activity.findViewById(R.id.tasksList);
		return await(() -> {
			ListAdapter adapter = list.getAdapter();
			StringBuilder tasks = new StringBuilder();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				tasks.append(tasks.length() > 0 ? ", " : "").append(adapter.getItem(i));
			}
			list.setAdapter(null);
			return tasks.toString().equals(shown) ? shown : null;
		});
	}

	private void click(int id) {
		searchItem.getActionView().findViewById(id).performClick();
	}

	@Test
	public void taskSearchByTypedValueEmptyValueClearBarcodeAndNfc() {
		assertTrue(searchItem.expandActionView());
		search("pump");
		assertEquals("Pump repair", awaitTasks("Pump repair"));
		// The typed value is kept in TaskExecutionManager for the task search.
		assertEquals("pump", TaskExecutionManager.getValueToFindOnTasksSearch());
		search("LOC-77");
		awaitTasks("Wall painting");
		// The soft keyboard's search key sends its action without a key event.
		field().setText("pump");
		field().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		awaitTasks("Pump repair");
		// A blank value shows every task.
		search("  ");
		awaitTasks("Pump repair, Wall painting");

		// Clear empties the field first, then closes the bar.
		field().setText("x");
		click(R.id.search_layout_clear);
		assertEquals("", field().getText().toString());
		click(R.id.search_layout_clear);
		assertFalse(searchItem.isActionViewExpanded());

		// The barcode read by the scanner app is searched once the bar opens again.
		searchItem.expandActionView();
		click(R.id.search_layout_barcode);
		Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		// Collapsing before the result arrives shows that the scan result itself reopens the bar.
		searchItem.collapseActionView();
		shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "LOC-77"));
		assertTrue(searchItem.isActionViewExpanded());
		awaitTasks("Wall painting");

		// The NFC value read while WaitingNFCActivity was up is searched in the open bar.
		click(R.id.search_layout_nfc);
		Intent waiting = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(WaitingNFCActivity.class.getName(), waiting.getComponent().getClassName());
		UMovApplication.getInstance().setNFCCollectedValue("Pump");
		// The result carries no data; the value searched is the one set on the application.
		shadowOf(activity).receiveResult(waiting, Activity.RESULT_OK, null);
		awaitTasks("Pump repair");
		assertEquals("Pump", field().getText().toString());
	}

	@Test
	public void itemSearchWithAdvancedOptions() {
		Section section = new Section();
		section.setId(5);
		TaskExecutionManager manager = TaskExecutionManager.getInstance();
		manager.setCurrentSection(section);
		// The 3 passed here comes back from getWhereTheSearchComes.
		ItemSearchExpandableListener items = new ItemSearchExpandableListener(activity, 3);
		activity.getSearchBar().setActionBarSearchExpandListener(items, R.id.menu_search);
		// The listener is attached by hand and its expand is called directly, rather than through
		// the menu item.
		items.onMenuItemActionExpand(searchItem);

		search("");
		search("zinc");
		await(() -> manager.getCurrentItemsSearchResult());
		// "zinc" matches only the additional info of item 2, so "Nut M6" is found.
		assertEquals("Nut M6", manager.getCurrentItemsSearchResult().get(0).getDescription());
		assertEquals("zinc", manager.getValueToFindOnItemsSearch());
		assertEquals(3, manager.getWhereTheSearchComes());

		// "Id and description" leaves the additional information out of the search, and is kept.
		click(R.id.search_layout_advanced_search);
		PopupMenu options = ShadowPopupMenu.getLatestPopupMenu();
		// Option 0 is checked at first. Choosing option 1 checks it and stores 1 as the item
		// search option in the mobile parameters.
		assertTrue(options.getMenu().findItem(0).isChecked());
		shadowOf(options).getOnMenuItemClickListener().onMenuItemClick(options.getMenu().findItem(1));
		assertTrue(options.getMenu().findItem(1).isChecked());
		assertEquals(1, new MobileParametersService(activity).getMobileParameters().getOptionSearchItems());
		search("zinc");
		// With option 1 the additional info is left out, so "zinc" finds nothing and the result
		// list is empty.
		assertEquals(activity.getString(R.string.itemsNotFound), awaitMessage());
		assertTrue(manager.getCurrentItemsSearchResult().isEmpty());
		// The last keywords fill the field when the bar opens again.
		items.onMenuItemActionExpand(searchItem);
		assertEquals("zinc", field().getText().toString());
	}

	@Test
	public void keyboardChooserSwitchesTheFieldBetweenNumericAndAlphanumeric() {
		searchItem.expandActionView();
		View field = field();
		// A long click opens the chooser: item 1 is numeric and item 0 is text.
		field.performLongClick();
		PopupMenu chooser = ShadowPopupMenu.getLatestPopupMenu();
		assertNotNull(chooser);
		assertEquals(activity.getString(R.string.keyboard_layout_numeric), chooser.getMenu().findItem(1).getTitle().toString());
		shadowOf(chooser).getOnMenuItemClickListener().onMenuItemClick(chooser.getMenu().findItem(1));
		// The input type changes asynchronously, so the test polls for it.
		await(() -> field().getInputType() == InputType.TYPE_CLASS_NUMBER);
		// The choice is kept: the field opens numeric the next time.
		searchItem.collapseActionView();
		searchItem.expandActionView();
		assertEquals(InputType.TYPE_CLASS_NUMBER, field().getInputType());

		field().performLongClick();
		chooser = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(chooser).getOnMenuItemClickListener().onMenuItemClick(chooser.getMenu().findItem(0));
		await(() -> field().getInputType() == InputType.TYPE_CLASS_TEXT);
		// The text choice is also stored as the task search input type.
		assertEquals(InputType.TYPE_CLASS_TEXT, new MobileParametersService(activity).getTasksSearchInputType());
	}
}
