/*
 * Shows a vertical, divider-separated list of child categories passed in as a serializable list
 * argument, and reports the chosen row to the hosting activity. newInstance puts the list in the
 * arguments bundle and onCreate reads it back. onCreateView then hands the list to a
 * ChildCategoryAdapter together with the listener captured in onAttach. The host must implement
 * OnChildCategoryInteractionListener, or attaching throws.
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
import com.rentator.zhende.adapter.ChildCategoryAdapter;
import com.rentator.zhende.bean.ChildClassBean;

import java.util.ArrayList;

public class LeaseSelectChildCategoryFragment extends Fragment {

    /**
     * Bundle key that newInstance writes the child-category list under and onCreate reads it from,
     * so both must use this same constant.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";

    private OnChildCategoryInteractionListener listener;
    private ArrayList<ChildClassBean> childClasses;

    /**
     * Builds the fragment for the host; because the list travels in the arguments bundle, onCreate
     * can read it again after the framework re-creates the fragment.
     */
    public static LeaseSelectChildCategoryFragment newInstance(ArrayList<ChildClassBean> list) {
        LeaseSelectChildCategoryFragment fragment = new LeaseSelectChildCategoryFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_COLUMN_COUNT, list);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context without the callback interface fails at attach time rather than later, when a
        // row is picked.
        if (context instanceof OnChildCategoryInteractionListener) {
            listener = (OnChildCategoryInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnChildCategoryInteractionListener");
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, such as when the bare constructor is used alone, childClasses stays
        // null and the adapter receives that null.
        if (getArguments() != null) {
            childClasses = (ArrayList<ChildClassBean>) getArguments().getSerializable(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_child_category_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            // List wiring happens only when the layout root is itself a RecyclerView; any other
            // root is returned without an adapter.
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
            recyclerView.setAdapter(new ChildCategoryAdapter(childClasses, listener));
        }
        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the host reference so the fragment does not keep a detached activity.
        listener = null;
    }


    /**
     * Implemented by the host activity; it receives the bean of the row the user selects.
     */
    public interface OnChildCategoryInteractionListener {

        void onChildCategorySelected(ChildClassBean childClass);
    }
}
