/*
 * Shows a three-column grid of categories from CategoryAdapter and opens the matching screen when
 * one is tapped. The adapter reports the tapped position as a string, and a switch maps "0" to "8"
 * onto ConceptActivity, OnlineTestListActivity, BSchoolActivity or OnlineClassActivity, passing a
 * "type" extra that names the section for every case but the online test list.
 */
package com.jallavan.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallavan.Activities.BSchoolActivity;
import com.jallavan.Activities.ConceptActivity;
import com.jallavan.Activities.OnlineClassActivity;
import com.jallavan.Activities.OnlineTestListActivity;
import com.jallavan.Adapter.CategoryAdapter;
import com.jallavan.R;

public class MenuFragment extends Fragment {
    /**
     * Bound in onViewCreated before loadCategory runs, which needs it non-null.
     */
    RecyclerView rvCategory;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.menu_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvCategory = view.findViewById(R.id.rvCategory);
        loadCategory();

    }

    /**
     * The adapter is given only the activity and a click callback; its items come from inside it,
     * not from a request here.
     */
    private void loadCategory() {
        CategoryAdapter categoryAdapter = new CategoryAdapter(getActivity(), new CategoryAdapter.onItemClickListener() {
            @Override
            public void category_id(String position) {
                // Matching is on the string value: "0", "2" and "8" share ConceptActivity and "3"
                // to "6" share BSchoolActivity, told apart only by the type extra; any other value
                // matches no case and nothing opens.
                switch (position) {
                    case "0":
                        startActivity(new Intent(getActivity(), ConceptActivity.class).putExtra("type","Video Lectures"));
                        break;
                    case "1":
                        // The only case that passes no type extra.
                        startActivity(new Intent(getActivity(), OnlineTestListActivity.class));
                        break;
                    case "2":
                        startActivity(new Intent(getActivity(), ConceptActivity.class).putExtra("type","Concepts/Reads"));
                        break;
                    case "3":
                        startActivity(new Intent(getActivity(), BSchoolActivity.class).putExtra("type","General Knowledge"));
                        break;
                    case "4":
                        startActivity(new Intent(getActivity(), BSchoolActivity.class).putExtra("type","Weekly Schedule"));
                        break;
                    case "5":
                        startActivity(new Intent(getActivity(), BSchoolActivity.class).putExtra("type","B School Info"));
                        break;
                    case "6":
                        startActivity(new Intent(getActivity(), BSchoolActivity.class).putExtra("type","Previous Year Papers"));
                        break;
                    case "7":
                        startActivity(new Intent(getActivity(), OnlineClassActivity.class).putExtra("type","Online Class"));
                        break;
                    case "8":
                        startActivity(new Intent(getActivity(), ConceptActivity.class).putExtra("type","Class Handouts"));
                        break;
                }
            }
        });
        // Three columns per row; if the adapter supplies the nine positions handled above, they
        // fill three rows.
        rvCategory.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvCategory.setAdapter(categoryAdapter);
    }
}
