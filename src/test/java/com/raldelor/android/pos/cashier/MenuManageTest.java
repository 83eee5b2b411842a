/*
 * Drives menu management end to end under Robolectric. Each test starts a centre with
 * CashierSteps.center, logs in, and walks the settings pages with ManageSteps' taps, fills and
 * menu items. It then checks both what the pages show and what MenuHandlers.menu holds for that
 * centre. Pages are chained as a user would chain them: a child page is opened and its intent kept
 * in a one-slot array, the child saves, and finishInto hands its result back so the parent lists
 * the change. setUp clears the tap guard before each test, and tearDown resets the centres after
 * it.
 */
package com.raldelor.android.pos.cashier;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.raldelor.android.air.db.business.menu.MenuItemBean;
import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.cashier.business.menu.MenuManagerActivity;
import com.raldelor.android.pos.cashier.business.menu.fragment.MenuItemSortFragment;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bizcenter.BizCenter;
import bizcenter.MenuHandlers;
import unnamed.ResourceStrings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * B6 menu management, from a login on the activation screen against the business-centre stand-in:
 * classes, dishes and packages are kept by the centre and listed by class.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuManageTest {

    @Before
    public void setUp() throws Exception {
        ManageSteps.forgetLastTap();
    }

    /**
     * Pairs with CashierSteps.center at the start of each test, so every test begins with a centre
     * of its own.
     */
    @After
    public void tearDown() {
        BizCenters.reset();
    }

    /** The menu-management page, reached from the main screen's tile. */
    static MenuManagerActivity openMenuManager(Activity main) {
        // The tile opens a settings page first, and the menu page is one more tap away on its
        // 菜品&套餐 entry. Neither intent is kept, because no result goes back to the main screen.
        Activity setting = ManageSteps.open(main, main.findViewById(R.id.tv_dish_manage), null);
        return (MenuManagerActivity) ManageSteps.openText(setting, "菜品&套餐", null);
    }

    /** Adds a class through 分类管理 and comes back to the menu page. */
    static void addClass(MenuManagerActivity manager, String name) throws Exception {
        // Each one-slot array receives the intent that open started, which finishInto needs to
        // route the child's result to the right parent.
        Intent[] clsOpened = {null};
        Activity clsManager = ManageSteps.open(manager, manager.findViewById(R.id.mMenuClsManagerBtn), clsOpened);
        Intent[] editorOpened = {null};
        Activity editor = ManageSteps.open(clsManager, clsManager.findViewById(R.id.mMenuClsAddBtn), editorOpened);
        ManageSteps.fill(editor, R.id.mMenuClsNameEditorView, name);
        ManageSteps.menu(editor, R.id.action_save);
        // The class page lists the new class only after the editor's result is handed back, so
        // waitShown must follow finishInto. Back-press then finishes the class page, and its
        // result makes the menu page list the class as well.
        ManageSteps.finishInto(clsManager, editorOpened[0], editor);
        ManageSteps.waitShown(clsManager, name);
        clsManager.onBackPressed();
        ManageSteps.finishInto(manager, clsOpened[0], clsManager);
        ManageSteps.waitShown(manager, name);
    }

    /** Adds a dish of the class through 添加菜品 and comes back to the menu page. */
    static void addDish(MenuManagerActivity manager, String cls, String name, String price, String unit) throws Exception {
        Intent[] itemOpened = {null};
        Activity editor = ManageSteps.open(manager, manager.findViewById(R.id.mMenuItemAddBtn), itemOpened);
        ManageSteps.fill(editor, R.id.mMenuItemEditorNameEv, name);
        ManageSteps.fill(editor, R.id.mMenuItemEditorPriceEv, price);
        ManageSteps.fill(editor, R.id.mMenuItemEditorUnitEv, unit);
        // The class is chosen on a separate page opened from the class label: a tap on the class
        // picks it, back-press finishes that page, and its result sets the class on the editor,
        // which waitShown checks before saving.
        Intent[] choiceOpened = {null};
        Activity choice = ManageSteps.open(editor, editor.findViewById(R.id.mMenuItemEditorClsNameLabel), choiceOpened);
        ManageSteps.waitShown(choice, cls);
        Screens.tap(ManageSteps.shown(choice, cls));
        choice.onBackPressed();
        ManageSteps.finishInto(editor, choiceOpened[0], choice);
        ManageSteps.waitShown(editor, cls);
        ManageSteps.menu(editor, R.id.action_save);
        // Saving finishes the editor, and its result handed to the menu page makes that page list
        // the dish.
        ManageSteps.finishInto(manager, itemOpened[0], editor);
        ManageSteps.waitShown(manager, name);
    }

    @Test
    public void addAClassAndADishAndSeeThemListed() throws Exception {
        BizCenter center = CashierSteps.center();
        MenuManagerActivity manager = openMenuManager(CashierSteps.login(center, CashierSteps.launch()));

        addClass(manager, "热菜");
        addDish(manager, "热菜", "宫保鸡丁", "28", "份");

        // The menu page shows price and unit together, so 28 and 份 read as ￥28/份.
        assertTrue(ManageSteps.isShown(manager, "￥28/份"));
        // items.get(0) is the new dish because nothing else in this test added a dish to this
        // centre. Its class id must match the one class added.
        MenuItemBean kept = MenuHandlers.menu(center).items.get(0);
        assertEquals("宫保鸡丁", kept.fsItemName);
        assertEquals(MenuHandlers.menu(center).classes.get(0).fsMenuClsId, kept.fsMenuClsId);
        // the editor adds a dish that may be discounted
        assertEquals(1, kept.fiIsDiscount);
    }

    /**
     * Leaving menu management syncs the shop's data, so that a dish added there is on the dish screen,
     * where it is ordered at its price (no stock was set: it is not on limited sale, so not sold out).
     */
    @Test
    public void aDishAddedThereIsOnTheDishScreen() throws Exception {
        BizCenter center = CashierSteps.center();
        Activity main = CashierSteps.login(center, CashierSteps.launch());
        // The settings page is opened here rather than through openMenuManager, because the test
        // must finish it later.
        Activity setting = ManageSteps.open(main, main.findViewById(R.id.tv_dish_manage), null);
        MenuManagerActivity manager = (MenuManagerActivity) ManageSteps.openText(setting, "菜品&套餐", null);
        addClass(manager, "热菜");
        addDish(manager, "热菜", "宫保鸡丁", "28", "份");

        // Records what ResourceStrings gives for 2 before leaving, so the wait below can tell when
        // that value changes.
        String lastSync = ResourceStrings.get(2, "");
        // finish alone does not run onDestroy under Robolectric; the explicit call runs the page's
        // teardown, which the test expects to start the sync.
        setting.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(setting);
        // Each poll idles the main looper so posted sync work can run, and stops once the value
        // differs from the one recorded.
        Screens.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !lastSync.equals(ResourceStrings.get(2, ""));
        }, 10000);
        // tv_openorder opens the dish screen; the new dish must be listed there, and a tap on it
        // adds 28, shown as ¥28.00.
        Activity dishes = ManageSteps.open(main, main.findViewById(R.id.tv_openorder), null);
        ManageSteps.waitShown(dishes, "宫保鸡丁");
        DishSteps.tap(dishes, "宫保鸡丁");
        assertEquals("¥28.00", DishSteps.text(dishes, R.id.main_menu_money_tv));
    }

    /** A dish on limited sale (fiStatus 2) is on the dish screen; one with no stock left is sold out there. */
    @Test
    public void aDishOnLimitedSaleIsOnTheDishScreen() throws Exception {
        BizCenter center = CashierSteps.center();
        // The centre gets its dishes before login, so the changes to items 2 and 4 are what the
        // app loads at login.
        DishSteps.menu(center);
        MenuHandlers.menu(center).item(2).fiStatus = 2;
        MenuHandlers.menu(center).item(4).fiStatus = 2;
        // With zero stock, the limited-sale item 4 is expected to be 米饭 and sold out, while item
        // 2, expected to be 鱼香肉丝, keeps its stock and can be ordered at 22.
        MenuHandlers.menu(center).item(4).fdInvQty = BigDecimal.ZERO;
        Activity main = CashierSteps.login(center, CashierSteps.launch());
        Activity dishes = ManageSteps.open(main, main.findViewById(R.id.tv_openorder), null);
        ManageSteps.waitShown(dishes, "鱼香肉丝");
        DishSteps.tap(dishes, "鱼香肉丝");
        assertEquals("¥22.00", DishSteps.text(dishes, R.id.main_menu_money_tv));
        DishSteps.tap(dishes, "米饭");
        assertEquals("米饭已估清", DishSteps.toast());
    }

    /** The dish editor sends nothing until the dish has a name and a class. */
    @Test
    public void theDishEditorRefusesADishWithoutNameOrClass() throws Exception {
        BizCenter center = CashierSteps.center();
        MenuManagerActivity manager = openMenuManager(CashierSteps.login(center, CashierSteps.launch()));
        addClass(manager, "凉菜");

        // The editor's intent is not kept because the editor is expected not to finish in this
        // test.
        Activity editor = ManageSteps.open(manager, manager.findViewById(R.id.mMenuItemAddBtn), null);
        ManageSteps.fill(editor, R.id.mMenuItemEditorPriceEv, "12");
        ManageSteps.fill(editor, R.id.mMenuItemEditorUnitEv, "份");
        ManageSteps.menu(editor, R.id.action_save);
        // Both toasts begin with a space, and assertEquals compares the exact text.
        assertEquals(" 菜品名称不能为空", CashierSteps.toast());

        ManageSteps.fill(editor, R.id.mMenuItemEditorNameEv, "拍黄瓜");
        ManageSteps.menu(editor, R.id.action_save);
        assertEquals(" 请选择菜品分类", CashierSteps.toast());
        // Neither refused save finishes the editor or leaves a dish in the centre.
        assertFalse(editor.isFinishing());
        assertTrue(MenuHandlers.menu(center).items.isEmpty());
    }

    /**
     * A package of one group: the group's count must be above 0 and it must hold dishes; the dishes
     * are picked with + and −, and the saved package is listed under 套餐.
     */
    @Test
    public void addAPackageOfOneGroup() throws Exception {
        BizCenter center = CashierSteps.center();
        MenuManagerActivity manager = openMenuManager(CashierSteps.login(center, CashierSteps.launch()));
        addClass(manager, "主食");
        addDish(manager, "主食", "米饭", "2", "碗");
        addDish(manager, "主食", "面条", "8", "碗");

        Intent[] packageOpened = {null};
        Activity pkg = ManageSteps.open(manager, manager.findViewById(R.id.mMenuPackageAddBtn), packageOpened);
        ManageSteps.fill(pkg, R.id.mMenuPackageNameEv, "工作餐");
        ManageSteps.fill(pkg, R.id.mMenuPackagePriceEv, "9");
        // A package with no groups is refused before anything else is checked.
        ManageSteps.menu(pkg, R.id.action_save);
        assertEquals("请先添加菜品。", CashierSteps.toast());

        Intent[] sideOpened = {null};
        Activity side = ManageSteps.openText(pkg, "+ 添加菜品组", sideOpened);
        ManageSteps.fill(side, R.id.mMenuPackageSetSideNameEv, "主食");
        ManageSteps.fill(side, R.id.mMenuPackageSetSideNumEv, "0");
        // A group count of 0 is refused first; a count of 1 is then refused because the group
        // holds no dishes yet.
        ManageSteps.menu(side, R.id.action_save);
        assertEquals("套餐组选择数量需大于0", CashierSteps.toast());
        ManageSteps.fill(side, R.id.mMenuPackageSetSideNumEv, "1");
        ManageSteps.menu(side, R.id.action_save);
        assertEquals("请添加套餐组内菜品", CashierSteps.toast());

        Intent[] choiceOpened = {null};
        Activity choice = ManageSteps.openText(side, "+ 添加菜品", choiceOpened);
        ManageSteps.waitShown(choice, "面条");
        View rice = row(choice, "米饭");
        View noodles = row(choice, "面条");
        // Adds 米饭 once and 面条 twice, then removes 米饭 with −, which leaves only 面条 at quantity 2.
        // 米饭's row is looked up afresh before the − tap.
        Screens.tap(rice.findViewById(R.id.mMenuItemChoiceAddIBtn));
        Screens.tap(noodles.findViewById(R.id.mMenuItemChoiceAddIBtn));
        Screens.tap(noodles.findViewById(R.id.mMenuItemChoiceAddIBtn));
        Screens.tap(row(choice, "米饭").findViewById(R.id.mMenuItemChoiceSubIBtn));
        // 确定 finishes the choice page, and its result lists only 面条 on the group page.
        Screens.tap(ManageSteps.shown(choice, "确定"));
        ManageSteps.finishInto(side, choiceOpened[0], choice);
        ManageSteps.waitShown(side, "面条");
        assertFalse(ManageSteps.isShown(side, "米饭"));
        ManageSteps.menu(side, R.id.action_save);
        ManageSteps.finishInto(pkg, sideOpened[0], side);
        // After the group is saved, the package page shows it as 1选1, matching the count of 1 set
        // above.
        ManageSteps.waitShown(pkg, "1选1");

        ManageSteps.menu(pkg, R.id.action_save);
        ManageSteps.finishInto(manager, packageOpened[0], pkg);
        ManageSteps.waitShown(manager, "套餐");
        // Packages are listed under their own 套餐 tab, so that tab is tapped before looking for
        // 工作餐.
        Screens.tap(ManageSteps.shown(manager, "套餐"));
        ManageSteps.waitShown(manager, "工作餐");
        // The centre keeps packages under MenuHandlers.PACKAGE_CLS_ID. The kept group holds 面条
        // with a sale quantity of 2, from the two + taps.
        MenuItemBean kept = MenuHandlers.menu(center).itemsOf(MenuHandlers.PACKAGE_CLS_ID).get(0);
        assertEquals("面条", kept.menuPackageSetSideBeans.get(0).choiceMenuItems.get(0).fsItemName);
        assertEquals("2", kept.menuPackageSetSideBeans.get(0).choiceMenuItems.get(0).fdSaleQty.toPlainString());
    }

    /** On 排序, a long press drags 宫保鸡丁 below 鱼香肉丝; 保存 keeps that order. */
    @Test
    public void aDishDraggedOnTheSortScreenKeepsItsPlace() throws Exception {
        BizCenter center = CashierSteps.center();
        View sort = openSort(center);
        // dy 1.5 moves the finger a row and a half down, past 鱼香肉丝, so 宫保鸡丁 lands second of the
        // three.
        drag(sort, "宫保鸡丁", 1.5f, 0);
        saveSort(sort);
        // hotDishes reads the centre, so this checks the order that 保存 sent and not only the
        // screen.
        assertEquals(Arrays.asList("鱼香肉丝", "宫保鸡丁", "酸菜鱼"), hotDishes(center));
    }

    /** A row swiped away on 排序 leaves the order sent: the others keep the order shown. */
    @Test
    public void aDishSwipedAwayOnTheSortScreenLeavesTheOrderShown() throws Exception {
        BizCenter center = CashierSteps.center();
        View sort = openSort(center);
        // dx 0.8 swipes 宫保鸡丁's row 80% of its width to the side. 鱼香肉丝 is then dragged below 酸菜鱼,
        // so the first two kept are 酸菜鱼 and then 鱼香肉丝. Only those two are compared; the swiped
        // dish's place is not checked.
        drag(sort, "宫保鸡丁", 0, 0.8f);
        drag(sort, "鱼香肉丝", 1.5f, 0);
        saveSort(sort);
        assertEquals(Arrays.asList("酸菜鱼", "鱼香肉丝"), hotDishes(center).subList(0, 2));
    }

    /** A requirement (note) with its surcharge is kept by the centre and listed. */
    @Test
    public void addARequirement() throws Exception {
        BizCenter center = CashierSteps.center();
        Activity main = CashierSteps.login(center, CashierSteps.launch());
        Activity setting = ManageSteps.open(main, main.findViewById(R.id.tv_dish_manage), null);
        Activity asks = ManageSteps.openText(setting, "菜品要求", null);
        Intent[] editorOpened = {null};
        Activity editor = ManageSteps.open(asks, asks.findViewById(R.id.mAskAddBtn), editorOpened);
        // A save with an empty name is refused with a toast.
        ManageSteps.menu(editor, R.id.action_save);
        assertEquals("请输入要求名称", CashierSteps.toast());

        ManageSteps.fill(editor, R.id.mAskNameEv, "少辣");
        ManageSteps.fill(editor, R.id.mAskPriceEv, "1.5");
        ManageSteps.menu(editor, R.id.action_save);
        ManageSteps.finishInto(asks, editorOpened[0], editor);
        ManageSteps.waitShown(asks, "少辣");
        // The surcharge of 1.5 is listed as 1.5元.
        assertTrue(ManageSteps.isShown(asks, "1.5元"));
        assertEquals("少辣", MenuHandlers.menu(center).asks.get(0).fsAskName);
    }

    /** The sort screen (menu 排序) over the menu page of the centre's dishes, once they are listed. */
    private static View openSort(BizCenter center) throws Exception {
        // The centre is given its dishes before login, so the menu page and the sort screen list
        // them.
        DishSteps.menu(center);
        MenuManagerActivity manager = openMenuManager(CashierSteps.login(center, CashierSteps.launch()));
        // action_order shows the sort screen as a MenuItemSortFragment on the same activity. The
        // wait repeats the search until that fragment's view shows 宫保鸡丁, which lets its list fill
        // later.
        ManageSteps.menu(manager, R.id.action_order);
        // A one-slot array lets the lambda hand the found view out to this method.
        View[] sort = {null};
        Screens.waitFor(() -> {
            for (Fragment fragment : manager.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MenuItemSortFragment) {
                    sort[0] = fragment.getView();
                }
            }
            return sort[0] != null && Screens.withText(sort[0], "宫保鸡丁") != null;
        }, 10000);
        return sort[0];
    }

    /**
     * A finger on the dish's row: with a drag (dy rows, after a long press) or a swipe (dx of the
     * row's width, at once), in steps, then lifted.
     */
    private static void drag(View sort, String name, float dy, float dx) {
        // Climbs from the text to the view whose parent is the RecyclerView, so the touch lands on
        // the row itself.
        View row = Screens.withText(sort, name);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The finger goes down 10 pixels in from the row's left edge, at the row's vertical
        // middle.
        float x = at[0] + 10, y = at[1] + row.getHeight() / 2f;
        View root = row.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // A drag holds the finger still for a second so a long press can start it; a swipe waits
        // only 20 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(dy != 0 ? 1000 : 20));
        // Four equal moves cover the whole distance. For example, with dy 1.5 and a 100-pixel row,
        // y grows by 37.5 at each step, 150 in all.
        for (int step = 1; step <= 4; step++) {
            x += dx * row.getWidth() / 4;
            y += dy * row.getHeight() / 4;
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The finger lifts at the last position, and the one-second idle lets the list run its
        // drop or swipe handling.
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void saveSort(View sort) throws InterruptedException {
        Screens.tap(Screens.withText(sort, "保存"));
        // Waits for the 排序成功 toast, so the centre holds the new order before hotDishes reads it.
        Screens.waitFor(() -> "排序成功".equals(CashierSteps.toast()), 10000);
    }

    /** The names of 热菜's dishes in the centre's order. */
    private static List<String> hotDishes(BizCenter center) {
        List<String> names = new ArrayList<>();
        for (MenuItemBean item : MenuHandlers.menu(center).itemsOf("1")) {
            names.add(item.fsItemName);
        }
        return names;
    }

    /** The list row that shows the dish's name. */
    private static View row(Activity activity, String name) {
        View view = ManageSteps.shown(activity, name);
        // Climbs from the name to the first ancestor that holds the + button, which is the row
        // that also holds −.
        while (view.findViewById(R.id.mMenuItemChoiceAddIBtn) == null) {
            view = (View) view.getParent();
        }
        return view;
    }
}
