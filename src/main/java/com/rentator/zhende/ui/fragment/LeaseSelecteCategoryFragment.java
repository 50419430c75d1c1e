/*
 * Shows the top-level categories as a vertical list with dividers and passes the user's choice to
 * the host activity. The category list goes into the arguments bundle in newInstance, is read back
 * in onCreate, and reaches a CategoryCascadedAdapter in onCreateView. The listener handed to that
 * adapter is the host itself, captured in onAttach. A host that does not implement
 * OnParentCategoryListener makes onAttach throw.
 */
package com.rentator.zhende.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.CategoryCascadedAdapter;
import com.rentator.zhende.bean.CategoryCascadedBean;

import java.util.ArrayList;

public class LeaseSelecteCategoryFragment extends Fragment {

    /**
     * Shared key for storing the category list in newInstance and reading it in onCreate.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";

    private ArrayList<CategoryCascadedBean> categories;
    private OnParentCategoryListener listener;

    /**
     * Builds the fragment for the host; keeping the list in the arguments lets it survive the
     * framework re-creating the fragment.
     */
    public static LeaseSelecteCategoryFragment newInstance(ArrayList<CategoryCascadedBean> list) {
        LeaseSelecteCategoryFragment fragment = new LeaseSelecteCategoryFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_COLUMN_COUNT, list);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws a RuntimeException at attach time when the host lacks the callback, so the
        // problem surfaces before any click.
        if (context instanceof OnParentCategoryListener) {
            listener = (OnParentCategoryListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnParentInteractionListener");
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, categories remains null and is handed to the adapter as null.
        if (getArguments() != null) {
            categories = (ArrayList<CategoryCascadedBean>) getArguments().getSerializable(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categorycascadedbean_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            // Runs only when the inflated root is a RecyclerView; otherwise the view comes back
            // without layout manager, divider or adapter.
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.addItemDecoration(new DividerItemDecoration(this.getActivity(), DividerItemDecoration.VERTICAL));
            recyclerView.setAdapter(new CategoryCascadedAdapter(categories, listener));
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference once the fragment is detached.
        listener = null;
    }


    /**
     * Host-side callback that receives the category bean of the row the user tapped.
     */
    public interface OnParentCategoryListener {

        void onParentCategorySelected(CategoryCascadedBean parentCategory);
    }
}
