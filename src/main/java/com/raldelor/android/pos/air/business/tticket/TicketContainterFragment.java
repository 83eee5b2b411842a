/*
 * Hosts the ticket settings screens: a vertical RecyclerView of tabs, each pairing a title with a
 * fragment class, next to a container that shows the selected tab's fragment. Clicking a tab
 * records it as selected, rebinds all rows to move the highlight, and calls switchTab. switchTab
 * sets the title bar text and replaces the container content with a new instance of that tab's
 * fragment. The first tab is shown when the view is created, and the back button closes this
 * fragment.
 */
package com.raldelor.android.pos.air.business.tticket;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.air.base.AirBaseFragment;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.util.ColorUtil;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.android.pos.widget.pull.DividerDecoration;
import com.raldelor.android.pos.widget.pull.PullAdapter;
import com.raldelor.android.pos.widget.pull.PullViewHolder;
import com.raldelor.myd.cashier.R;

import java.io.Serializable;

public class TicketContainterFragment extends AirBaseFragment {
    private RecyclerView recyclerView;
    private TitleBar titleBar;
    /**
     * Rows come from tabAdapter.items in insertion order, so a tab's index there is the position
     * passed to switchTab.
     */
    private PullAdapter<TabItem> tabAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.t_ticket_contain_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar = (TitleBar) view.findViewById(R.id.mTitleBar);
        recyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(getHostContext(), 1));

        titleBar.setOnBackClickListener(new TitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                finishSelf();
            }
        });
        // Runs after titleBar and recyclerView are assigned, since initTabs uses both.
        initTabs();
    }

    private void initTabs() {
        titleBar.setTitle("收银小票");
        tabAdapter = new PullAdapter<TabItem>() {
            // Starts at 0, matching the tab that initTabs shows with switchTab(0), so the first
            // row is highlighted on first bind.
            int selectedIndex;

            @Override
            protected PullViewHolder onCreateHolder(ViewGroup parent, int viewType) {
                return new TabHolder(LayoutInflater.from(TicketContainterFragment.this.getHostContext()).inflate(R.layout.menu_class_son_category_item_layout, parent, false));
            }

            // Each row is a single TextView that is also its own click target.
            class TabHolder extends PullViewHolder implements View.OnClickListener {
                private TextView textView;
                /**
                 * Set in bind so that onClick knows which row was tapped, even after the holder is
                 * reused for another position.
                 */
                private int position;

                public TabHolder(View itemView) {
                    super(itemView);
                    textView = (TextView) itemView;
                    textView.setOnClickListener(this);
                }

                @Override
                public void bind(int position) {
                    this.position = position;
                    textView.setText(items.get(position).title);
                    this.position = position;
                    // Only the row at selectedIndex gets the checked background and red text;
                    // every other row is reset to white with the default text color, which matters
                    // because holders are reused.
                    if (position == selectedIndex) {
                        ColorUtil.setBackground(itemView, R.drawable.bg_air_category_item_checked);
                        textView.setTextColor(TicketContainterFragment.this.getResources().getColor(R.color.system_red));
                    } else {
                        ColorUtil.setBackground(itemView, R.color.white);
                        textView.setTextColor(TicketContainterFragment.this.getResources().getColor(R.color.color_3a3a3a));
                    }
                }

                @Override
                public void onClick(View v) {
                    selectedIndex = position;
                    // Rebinds every row so the old selection loses its highlight and the new one
                    // gains it.
                    notifyDataSetChanged();
                    switchTab(position);
                }
            }
        };
        tabAdapter.items.add(new TabItem("收银小票", TCashierTicketFragment.class));
        tabAdapter.items.add(new TabItem("厨房制作单", TKitChenTicketFragment.class));
        tabAdapter.items.add(new TabItem("标签", TscTicketFragment.class));
        recyclerView.setAdapter(tabAdapter);
        // Shows the first tab and overwrites the title set above with that tab's own title.
        switchTab(0);
    }

    /**
     * Each call creates a new fragment with Class.newInstance, so each fragment class needs an
     * accessible no-argument constructor. If instantiation fails, the exception is printed, the
     * title has already changed, and the container keeps its previous fragment. A position outside
     * the list throws from items.get and is not caught.
     */
    public void switchTab(int position) {
        try {
            TabItem item = tabAdapter.items.get(position);
            titleBar.setTitle(item.title);
            // replace removes whatever fragment is in flTicketContain, so the container holds only
            // one tab's fragment at a time.
            getHostActivity().getSupportFragmentManager().beginTransaction().replace(R.id.flTicketContain, item.fragmentClass.newInstance()).commit();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs a tab title with the fragment class that is shown when that tab is selected.
     */
    public static class TabItem implements Serializable {
        public String title;
        public Class<? extends BaseFragment> fragmentClass;

        public TabItem(String title, Class<? extends BaseFragment> fragmentClass) {
            this.title = title;
            this.fragmentClass = fragmentClass;
        }
    }
}
