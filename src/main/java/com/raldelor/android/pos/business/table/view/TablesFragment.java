/*
 * Hosts a two-tab table screen: tab 0 shows the dinner-table child and tab 1 the fast-food orders
 * child, both built over the inflated layout. Resume, pause and parent-hidden changes are
 * forwarded to both children, and visibility is reapplied from the tab controller's selected
 * index. The fragment registers on DrivenBus and relays a table-refresh event as another bus call.
 * `selectBillSource` resolves a bill source id, may ask for a meal number, and then starts a
 * fast-food order whose response is opened in the main menu container.
 */
package com.raldelor.android.pos.business.table.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.drivenbus.DrivenModule;
import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.base.HomeFragment;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.fastfood.FastFoodOrdersFragment;
import com.raldelor.android.pos.business.fastfood.dialog.BillSourceChoiceFragmentDialog;
import com.raldelor.android.pos.business.orderdishes.view.widget.TabController;
import com.raldelor.android.pos.business.personcount.CountKeyboardFragment;
import com.raldelor.android.pos.business.personcount.PersonCountCallback;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.fastfood.StartFastFoodOrderResponse;
import com.raldelor.android.pos.db.business.BillSourceDBModel;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.pos.util.SettingsHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;

import unnamed.Analytics;
import unnamed.EventSubscribe;
import unnamed.FastFoodNavigator;
import unnamed.FastFoodProcessor;

public class TablesFragment extends HomeFragment implements DrivenModule, TabController.OnTabChangeListener {

	/**
	 * Shared with the dinner child. Its `selectedIndex` alone decides which child is visible.
	 */
	private TabController tabController;
	private DinnerTablesFragment dinnerFragment = null;
	private FastFoodOrdersFragment fastFoodFragment = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.table_activity, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registration comes before the children are built, so bus calls from them or the tabs can
		// reach this module.
		DrivenBus.register(this);
    initTabs(view);
    initChildFragments(view);
	}

  private void initTabs(View view) {
    View titleBar = view.findViewById(R.id.tablesTitleTab);
    tabController = new TabController();
    tabController.setOnTabChangeListener(this);
    tabController.bind(getContext(), titleBar);
  }


  private void initChildFragments(View root) {
    dinnerFragment = new DinnerTablesFragment();
    dinnerFragment.setHost(this);
    dinnerFragment.setContainer(root.findViewById(R.id.child_dinner));
    // `init` runs after `setHost` and `setContainer`, and `setTabController` is applied after
    // `init`.
    dinnerFragment.init();
    dinnerFragment.setTabController(tabController);
    fastFoodFragment = new FastFoodOrdersFragment();
    fastFoodFragment.setHost(this);
    fastFoodFragment.setContainer(root.findViewById(R.id.child_fastfood));
    fastFoodFragment.init();

    //根据公共TAB选中情况判断
    updateChildVisibility(tabController.selectedIndex);

  }

  /**
   * Indices other than 0 and 1 leave both children's visibility unchanged.
   */
  private void updateChildVisibility(int tabIndex) {
    switch (tabIndex) {
      case 0:
        dinnerFragment.setVisible(true);
        fastFoodFragment.setVisible(false);
        break;
      case 1:
        dinnerFragment.setVisible(false);
        fastFoodFragment.setVisible(true);
        break;
    }
  }

  @Override
	public void onResume() {
		super.onResume();
		dinnerFragment.onHostResume();
    fastFoodFragment.onHostResume();
    // The tabs are refreshed before visibility is reapplied, because the refresh may change
    // `selectedIndex`.
    tabController.refresh();
    updateChildVisibility(tabController.selectedIndex);
	}

	@Override
	public void onPause() {
		super.onPause();
		dinnerFragment.onHostPause();
    fastFoodFragment.onHostPause();
	}

	@Override
	public void onParentHiddenChanged(boolean hidden) {
		super.onParentHiddenChanged(hidden);
		dinnerFragment.onParentHiddenChanged(hidden);
		fastFoodFragment.onParentHiddenChanged(hidden);
		// Broadcasts under this exact event name, spelled as written, so subscribers must use the
		// same string.
		DrivenBus.call("onParentHinddenChanged", hidden);
	}

	/**
	 * Runs on the main thread when the bus path fires and relays it as a "requestDataFromBiz"
	 * call.
	 */
	@EventSubscribe(path = "table/refreshTablesFromBiz", mainThread = true)
	public void requestTables() {
		DrivenBus.call("requestDataFromBiz");
	}

  @Override
  public void onTabSelected() {
    updateChildVisibility(tabController.selectedIndex);
  }

  @Override
  public void onTabReselected() {
    updateChildVisibility(tabController.selectedIndex);
  }

  @Override
  public void selectBillSource(final String billSource) {
    String billSourceID = billSource;
    boolean canContinue = false;
    // When the id is "-1", a chooser is shown if more than one bill source is known; with zero or
    // one source, id "1" is used. When the id is not "-1" and is found in the list, it is used as
    // given. When it is missing from the list, the chooser is shown with "-1". For example, "7"
    // with no matching entry opens the chooser.
    if (!TextUtils.equals("-1", billSourceID)) {
      boolean isExist = false;
      for (BillSourceDBModel item : AppContext.getInstance().billSourceList) {
        if (TextUtils.equals(item.fsBillSourceId, billSourceID)) {
          isExist = true;
          break;
        }
      }
      if (!isExist) {
        billSourceID = "-1";
        showBillSourceDialog(billSourceID);
      } else {
        canContinue = true;
      }
    } else {
      //存在多个时弹出选择框
      if (!ListUtil.isEmpty(AppContext.getInstance().billSourceList) && AppContext.getInstance().billSourceList.size() > 1) {
        showBillSourceDialog(billSourceID);
      } else {
        billSourceID = "1";
        canContinue = true;
      }
    }
    // On the chooser paths nothing more happens here; the chooser's listener continues the same
    // flow with its selected source.
    if (canContinue) {
      // When meal numbers are required, the order opens only after the keypad confirms a number.
      // Otherwise -1 is passed to mean no number.
      if (SettingsHelper.needInputMealNumber()) {
        final String sourceID = billSourceID;
        showPersonCountInput(new PersonCountCallback() {
          @Override
          public void onAmountConfirmed(BigDecimal priceCount, BigDecimal personCount) {
            openFastFoodOrder(sourceID, personCount.intValue());
          }
        });
      } else {
        openFastFoodOrder(billSourceID, -1);
      }
    }
  }


  public void showBillSourceDialog(String billSource) {
    BillSourceChoiceFragmentDialog dialog = BillSourceChoiceFragmentDialog.newInstance(billSource);
    dialog.setOnBillSourceSelectedListener(new BillSourceChoiceFragmentDialog.OnBillSourceSelectedListener() {
      @Override
      public void onSelected(final BillSourceDBModel billSource) {
        if (SettingsHelper.needInputMealNumber()) {
          showPersonCountInput(new PersonCountCallback() {
            @Override
            public void onAmountConfirmed(BigDecimal priceCount, BigDecimal personCount) {
              openFastFoodOrder(billSource.fsBillSourceId, personCount.intValue());
            }
          });
        } else {
          openFastFoodOrder(billSource.fsBillSourceId, -1);
        }

      }
    });
    // Shown through this fragment under the "table" tag.
    ConfirmDialog.showDialog(TablesFragment.this, dialog, "table");
  }


  /**
   * The keypad is limited to whole numbers from 1 to 999. The person-count value is later
   * truncated with `intValue`.
   */
  private void showPersonCountInput(PersonCountCallback personCountCallback) {
    showMessage("显示输入牌号");
    CountKeyboardFragment fragment = new CountKeyboardFragment();
    fragment.setTitle(getString(R.string.title_set_number));
    fragment.setAllowZero(false);
    fragment.setEmptyHint(getString(R.string.error_tips_input_number));
    fragment.setSupportFloat(false);
    fragment.setMaxAmount(999);
    fragment.setCallback(personCountCallback);
    ConfirmDialog.showDialog(requireActivity(), fragment, CountKeyboardFragment.TAG);
  }


  /**
   * The progress dialog stays up until the start-order call reports back.
   */
  private void openFastFoodOrder(String billSourceID, final int personCount) {
    ProgressDialogs.show(requireActivity(), R.string.order_fast_food_open_ing);
    new FastFoodProcessor().startOrder(billSourceID,
        new ResultCallback<StartFastFoodOrderResponse>() {
          @Override
          public void onSuccess(StartFastFoodOrderResponse params) {
            logAction("快餐开单成功", params);
            // A count of 12 sets `mealNumber` to "12". The -1 sentinel leaves the model's value as
            // returned.
            if (personCount >= 0) {
              params.fastOrderModel.mealNumber = "" + personCount;
            }
            // The progress dialog is dismissed before navigating, so it does not stay above the
            // order screen.
            ProgressDialogs.dismiss(requireActivity());
            FastFoodNavigator.openOrder(TablesFragment.this, R.id.main_menufragment, params.fastOrderModel, params.menuItems);
          }

          @Override
          public void onFailure(int errorCode, String errorMsg) {
            // On failure the message is both logged and shown as a toast, and the user stays on
            // this screen.
            showMessage("快餐开单失败：" + errorMsg);
            ProgressDialogs.dismiss(requireActivity());
            ToastUtil.show(errorMsg);
          }
        });
  }

	@Override
	public String getModuleName() {
		return "table";
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void showMessage(String msg) {
		logAction(msg, "");
	}

	public void logAction(String action, Object extroInfo) {
		// Each action is recorded with a fixed screen prefix, two empty fields and a fixed code,
		// plus the caller's extra info.
		Analytics.record("点菜收银界面->" + action, "", "", "1000", extroInfo);
	}


}
