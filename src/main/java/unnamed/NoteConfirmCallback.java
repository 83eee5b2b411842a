/*
 * Receives the notes chosen for a dish, including any custom request, once the choice is
 * confirmed.
 */
package unnamed;

import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;

import java.util.List;

/**
 * 菜品备注选好后的回调：选中的备注（含自定义要求）。
 */
public interface NoteConfirmCallback {
    void onConfirm(List<NoteItemModel> notes);
}
