/*
 * Shows a built-in help list. onViewCreated runs the toolbar setup, builds the adapter, attaches
 * it to a vertical RecyclerView, and finally loads seven question-and-answer entries taken from
 * string resources. Tapping a row opens a HelpDetailFragment that carries the tapped HelpList in
 * its arguments. No network or storage is involved; the list's contents and order are fixed by
 * fillHelpList.
 */
package com.raldelor.android.pos.cashier.business.set;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.FragmentNavigator;
import com.raldelor.android.pos.cashier.business.data.model.helpcenter.HelpList;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewHolder;

public class HelpCenterFragment extends BaseFragment {

    public static final String TAG = HelpCenterFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    /**
     * The adapter is created once per view in createAdapter. It is shared by the RecyclerView and
     * by loadData, which replaces its data.
     */
    private BaseRecyclerAdapter<HelpList> adapter;

    public static HelpCenterFragment newInstance() {
        Bundle args = new Bundle();
        HelpCenterFragment fragment = new HelpCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier_fragment_help_center, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    private void setupViews(View view) {
        setupToolbar(view);
        // The adapter has to exist before setAdapter, and loadData runs last because it calls
        // adapter.setData.
        createAdapter();
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_help_list);
        // This is a vertical layout that is not reversed, so entry 0 appears at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getHostContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        loadData();
    }

    private void setupToolbar(View view) {
        MwToolbar toolbar = (MwToolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(getString(R.string.cashier_help_center));
    }

    private void createAdapter() {
        adapter = new BaseRecyclerAdapter<HelpList>(getHostContext(), R.layout.cashier_item_help_center) {
            @Override
            public boolean onItemClick(View view, final HelpList helpList, int position) {
                // The tapped item is handed to HelpDetailFragment.newInstance, which serializes it
                // into the detail fragment's arguments.
                FragmentNavigator.addFragment(getHostFragmentManager(), HelpDetailFragment.newInstance(helpList), HelpDetailFragment.TAG);
                return true;
            }

            @Override
            public void bindItem(ItemViewHolder viewHolder, HelpList item, int position) {
                viewHolder.setText(R.id.tv_title, item.title);
                viewHolder.setText(R.id.tv_desc, item.desc);
            }
        };
    }

    private void loadData() {
        // A fresh list is built on each call, so calling loadData again replaces the rows rather
        // than adding to them.
        ArrayList<HelpList> helpLists = new ArrayList<>();
        fillHelpList(helpLists);
        adapter.setData(helpLists);
        // This explicitly asks the RecyclerView to rebind every row after the new data is set.
        adapter.notifyDataSetChanged();
    }

    /**
     * Add order sets row order: question1 is at position 0 and question7 at position 6. Each
     * entry's desc and content come from the same answer string, so the row description and the
     * detail text are identical.
     */
    private void fillHelpList(ArrayList<HelpList> helpLists) {
        HelpList help1 = new HelpList();
        help1.title = getString(R.string.cashier_help_question1);
        help1.desc = getString(R.string.cashier_help_answer1);
        help1.content = getString(R.string.cashier_help_answer1);
        helpLists.add(help1);

        HelpList help2 = new HelpList();
        help2.title = getString(R.string.cashier_help_question2);
        help2.desc = getString(R.string.cashier_help_answer2);
        help2.content = getString(R.string.cashier_help_answer2);
        helpLists.add(help2);

        HelpList help3 = new HelpList();
        help3.title = getString(R.string.cashier_help_question3);
        help3.desc = getString(R.string.cashier_help_answer3);
        help3.content = getString(R.string.cashier_help_answer3);
        helpLists.add(help3);

        HelpList help4 = new HelpList();
        help4.title = getString(R.string.cashier_help_question4);
        help4.desc = getString(R.string.cashier_help_answer4);
        help4.content = getString(R.string.cashier_help_answer4);
        helpLists.add(help4);

        HelpList help5 = new HelpList();
        help5.title = getString(R.string.cashier_help_question5);
        help5.desc = getString(R.string.cashier_help_answer5);
        help5.content = getString(R.string.cashier_help_answer5);
        helpLists.add(help5);

        HelpList help6 = new HelpList();
        help6.title = getString(R.string.cashier_help_question6);
        help6.desc = getString(R.string.cashier_help_answer6);
        help6.content = getString(R.string.cashier_help_answer6);
        helpLists.add(help6);

        HelpList help7 = new HelpList();
        help7.title = getString(R.string.cashier_help_question7);
        help7.desc = getString(R.string.cashier_help_answer7);
        help7.content = getString(R.string.cashier_help_answer7);
        helpLists.add(help7);
    }

}
