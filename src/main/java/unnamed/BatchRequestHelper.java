/*
 * Holds the state of a batch notes dialog: the listed dishes are clones of the order's dishes,
 * mapped back to them by uniq, and every edit lands on the clones. Toggling a note off strips it
 * from the selected clones at once, while refreshNotes adds the chosen shop and custom notes to
 * each selected clone. applyNotes then hands each selected clone's note list to its source dish.
 * syncSelectedNotes derives the chosen notes back from the dishes, and updateNoteItems keeps the
 * grid's flags in step with selectedNotes.
 */
package unnamed;

import android.util.SparseIntArray;

import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;
import com.raldelor.android.pos.db.business.menu.bean.NoteModel;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 批量加要求的数据：列出的菜（原菜的副本，改动先记在副本上，取消即作废）、选中的菜（按 uniq）、本店的要求
 * （本地库，一组）及选中的要求、自定义要求（id 小于 0）及其选中标记（值为 1）。选中的要求加到每道选中的菜上；
 * 确定时才写回原菜。
 */
public class BatchRequestHelper {

    public final List<NoteItemModel> customNotes = new ArrayList<>();
    /**
     * Keyed by custom note id; a value above 0 marks that note as chosen, which is how toggleNote
     * and refreshNotes read it.
     */
    public final SparseIntArray customNoteCounts = new SparseIntArray();
    /**
     * Clones keyed by menuBiz.uniq; insertion order decides which dish syncSelectedNotes starts
     * from.
     */
    public final LinkedHashMap<String, MenuItem> selectedMenus = new LinkedHashMap<>();
    public final List<MenuItem> allMenus = new ArrayList<>();
    public final List<NoteItemModel> noteItems = new ArrayList<>();
    public final List<NoteModel> noteModels = new ArrayList<>();
    public final LinkedHashMap<Integer, NoteItemModel> selectedNotes = new LinkedHashMap<>();

    /** 副本的 uniq -> 原菜 */
    private final Map<String, MenuItem> originals = new HashMap<>();

    /**
     * showAll 为 false 时不列出已全部退掉的菜。preselectedNotes 为先选好的要求：id 小于 0 的进自定义要求。
     */
    public BatchRequestHelper(List<MenuItem> menuItems, List<NoteItemModel> preselectedNotes, boolean showAll) {
        for (MenuItem item : menuItems) {
            if (!showAll && item.hasAllVoid()) {
                continue;
            }
            MenuItem copy = item.clone();
            allMenus.add(copy);
            // Keyed by the clone's uniq, which every later lookup of a source dish uses.
            originals.put(copy.menuBiz.uniq, item);
            if (copy.menuBiz.selectNote != null) {
                for (NoteItemModel note : copy.menuBiz.selectNote) {
                    if (note.id < 0) {
                        // Custom notes already on a dish are listed but not marked chosen; only
                        // preselected ones get a count of 1.
                        addCustomNote(note);
                    }
                }
            }
        }
        // 要求不分菜品：本地库里的全部要求
        CashierService.getInstance().queryNotes(null, new ResultCallback<List<NoteItemModel>>() {
            @Override
            public void onSuccess(List<NoteItemModel> notes) {
                // queryNotes with a MenuItem argument calls onSuccess before it returns, so
                // noteItems is filled by the time updateNoteItems runs at the end of the
                // constructor. The whole library forms one group.
                NoteModel group = new NoteModel();
                group.name = AppManager.getContext().getString(R.string.note_title);
                group.itemList = notes;
                noteModels.add(group);
                noteItems.addAll(notes);
            }
        });
        if (preselectedNotes != null) {
            for (NoteItemModel note : preselectedNotes) {
                if (note.id < 0) {
                    addCustomNote(note);
                    customNoteCounts.put(note.id, 1);
                } else {
                    // A shop note is chosen by id even when the library holds no note with that
                    // id; it then has no grid entry to mark.
                    selectedNotes.put(note.id, note);
                }
            }
        }
        updateNoteItems();
    }

    /**
     * 点了一个要求：店里的要求在选中与否间切换；自定义要求的标记已由 OrderDishesCustomRequestView 改好。
     * 取消的要求从选中的菜上去掉，选上的由 refreshNotes 加上。
     */
    public void toggleNote(NoteItemModel note) {
        boolean chosen;
        if (note.id < 0) {
            chosen = customNoteCounts.get(note.id) > 0;
        } else if (selectedNotes.containsKey(note.id)) {
            selectedNotes.remove(note.id);
            chosen = false;
        } else {
            selectedNotes.put(note.id, note);
            chosen = true;
        }
        if (!chosen) {
            for (MenuItem menu : selectedMenus.values()) {
                removeNote(menu, note.id);
            }
        }
    }

    /**
     * 把选中的要求加到每道选中的菜上（已有的不重复加），并刷新要求格子的选中状态。
     */
    public void refreshNotes() {
        List<NoteItemModel> chosen = new ArrayList<>(selectedNotes.values());
        for (NoteItemModel note : customNotes) {
            if (customNoteCounts.get(note.id) > 0) {
                chosen.add(note);
            }
        }
        for (MenuItem menu : selectedMenus.values()) {
            for (NoteItemModel note : chosen) {
                // Matching is by id, so a note already on the dish keeps its own count and price:
                // a dish holding note 5, with notes 5 and 7 chosen, gains only 7, as a clone with
                // num 1 and its total recalculated.
                if (findNote(menu, note.id) == null) {
                    NoteItemModel add = note.clone();
                    add.selected = true;
                    add.num = BigDecimal.ONE;
                    add.calcTotal();
                    menu.addNote(add);
                }
            }
            menu.buildNotesString();
        }
        updateNoteItems();
    }

    /**
     * 不再选中的菜：要求回到打开时的样子。
     */
    public void unselectMenu(MenuItem menu) {
        MenuItem original = originals.get(menu.menuBiz.uniq);
        // A fresh list of clones, so later edits to this dish never reach the source dish's notes.
        menu.menuBiz.selectNote = new ArrayList<>();
        if (original != null && original.menuBiz.selectNote != null) {
            for (NoteItemModel note : original.menuBiz.selectNote) {
                menu.menuBiz.selectNote.add(note.clone());
            }
        }
        menu.buildNotesString();
    }

    /**
     * 选中的要求改为选中的菜都有的要求；没有选中的菜时一个也不选。
     */
    public void syncSelectedNotes() {
        selectedNotes.clear();
        customNoteCounts.clear();
        if (selectedMenus.isEmpty()) {
            return;
        }
        // The chosen notes become the notes every selected dish shares, walked from the first
        // dish: dishes holding {3, -1} and {3} leave only note 3 chosen and no custom note.
        MenuItem first = selectedMenus.values().iterator().next();
        if (first.menuBiz.selectNote == null) {
            return;
        }
        for (NoteItemModel note : first.menuBiz.selectNote) {
            boolean shared = true;
            for (MenuItem menu : selectedMenus.values()) {
                if (findNote(menu, note.id) == null) {
                    shared = false;
                    break;
                }
            }
            if (!shared) {
                continue;
            }
            if (note.id < 0) {
                customNoteCounts.put(note.id, 1);
                continue;
            }
            // The library's own instance is stored when one has this id, so it is that grid entry
            // that gets marked; the grid flags are not refreshed by this method.
            NoteItemModel item = note;
            for (NoteItemModel one : noteItems) {
                if (one.id == note.id) {
                    item = one;
                    break;
                }
            }
            selectedNotes.put(note.id, item);
        }
    }

    public boolean checkSelected() {
        if (selectedMenus.isEmpty()) {
            ToastUtil.show(R.string.batch_request_select_menu);
            return false;
        }
        return true;
    }

    /**
     * 选中的要求加到选中的菜上后，写回原菜。
     */
    public void applyNotes() {
        refreshNotes();
        for (MenuItem menu : selectedMenus.values()) {
            MenuItem original = originals.get(menu.menuBiz.uniq);
            // The source dish takes the clone's list object itself, so both share one list from
            // here on.
            original.menuBiz.selectNote = menu.menuBiz.selectNote;
            original.buildNotesString();
        }
    }

    /** 选中的原菜，次序同列表 */
    public List<MenuItem> getSelectedMenus() {
        List<MenuItem> menus = new ArrayList<>();
        // Walking allMenus gives the listing order; the map serves only as a membership test.
        for (MenuItem menu : allMenus) {
            if (selectedMenus.containsKey(menu.menuBiz.uniq)) {
                menus.add(originals.get(menu.menuBiz.uniq));
            }
        }
        return menus;
    }

    /**
     * 清空：不选任何要求，选中的菜去掉全部要求。
     */
    public void clearAll() {
        selectedNotes.clear();
        customNoteCounts.clear();
        // Only the clones lose their notes; source dishes change only through applyNotes.
        for (MenuItem menu : selectedMenus.values()) {
            menu.menuBiz.selectNote = new ArrayList<>();
            menu.buildNotesString();
        }
        updateNoteItems();
    }

    /**
     * 全选或全不选；不再选中的菜要求复原。
     */
    public void selectAll(boolean selected) {
        if (selected) {
            // Selecting all adds every clone and leaves notes untouched.
            for (MenuItem menu : allMenus) {
                selectedMenus.put(menu.menuBiz.uniq, menu);
            }
            return;
        }
        // Each dish's notes are restored before it is removed, and removal goes through the
        // iterator so the loop does not throw ConcurrentModificationException.
        Iterator<MenuItem> iterator = selectedMenus.values().iterator();
        while (iterator.hasNext()) {
            unselectMenu(iterator.next());
            iterator.remove();
        }
    }

    /**
     * Deduplicates by id and stores a clone, so edits to the custom list do not touch the note it
     * came from.
     */
    private void addCustomNote(NoteItemModel note) {
        for (NoteItemModel one : customNotes) {
            if (one.id == note.id) {
                return;
            }
        }
        customNotes.add(note.clone());
    }

    /** 要求格子里各项的选中、份数与加价随选中的要求 */
    private void updateNoteItems() {
        // Only shop notes are in noteItems; custom notes keep their state in customNoteCounts.
        for (NoteItemModel item : noteItems) {
            item.selected = selectedNotes.containsKey(item.id);
            item.num = item.selected ? BigDecimal.ONE : BigDecimal.ZERO;
            item.calcTotal();
        }
    }

    private static NoteItemModel findNote(MenuItem menu, int id) {
        if (menu.menuBiz.selectNote != null) {
            for (NoteItemModel note : menu.menuBiz.selectNote) {
                if (note.id == id) {
                    return note;
                }
            }
        }
        return null;
    }

    /**
     * Drops every entry with this id, not only the first, then rebuilds the dish's notes text.
     */
    private static void removeNote(MenuItem menu, int id) {
        if (menu.menuBiz.selectNote == null) {
            return;
        }
        Iterator<NoteItemModel> iterator = menu.menuBiz.selectNote.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().id == id) {
                iterator.remove();
            }
        }
        menu.buildNotesString();
    }
}
