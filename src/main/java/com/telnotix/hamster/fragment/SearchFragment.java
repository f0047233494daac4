/*
 * Shows the category screen: a row of keyword buttons and an expandable category list, both filled
 * from a CategoryComponent that this fragment creates once and asks to load categories. The
 * handler created first is the reply target and refreshes both views when a reply comes. Tapping a
 * category with no subcategories opens GoodsListActivity with a JSON filter on its id, while a
 * child with its own children opens CategoryChildActivity. Expanding one group collapses every
 * other group.
 */
package com.telnotix.hamster.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnotix.component.request.CategoryComponent;
import com.telnotix.hamster.activity.CategoryChildActivity;
import com.telnotix.hamster.activity.GoodsListActivity;
import com.telnotix.hamster.adapter.CategoryAdapter;
import com.telnotix.hamster.model.Brand;
import com.telnotix.hamster.model.GoodsFilter;
import com.ecmoban.android.kuaige8.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;

public class SearchFragment extends Fragment implements View.OnClickListener, ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener {
	
	private LinearLayout searchLayout;
	private LinearLayout contentLayout;
	private LinearLayout keywordLayout;
	private EditText searchInput;
	ExpandableListView categoryList;
    /**
     * One button per keyword, in the same order as categoryManager.keywords.
     */
    Button[] keywordButtons;
	public Handler handler;
	
	
	CategoryAdapter categoryAdapter;
	
	
	private FrameLayout topFrame;
	private FrameLayout editFrame;
	private FrameLayout cancelFrame;
	private TextView cancelView;
	private LinearLayout bottomLayout;
	private FrameLayout topContainer;
	
	/**
	 * Lives as long as the fragment instance, so its categories and keywords outlast a rebuild of
	 * the view.
	 */
	private CategoryComponent categoryManager;
	

	private View rootView; //主体view
	
	private SharedPreferences userPrefs;
	private String uid;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Created before loadCategories so the request has a target. Each message rebuilds the
		// keyword buttons and refreshes the category list, unless the fragment is detached;
		// onCreateView rebuilds them then.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (getActivity() == null) {
					return;
				}
				populateKeywords();
				if (categoryAdapter != null) {
					categoryAdapter.notifyDataSetChanged();
				}
			}
		};
		

		// Created and loaded once per fragment instance; the handler must exist before this call
		// because it is passed as the reply target.
		if(categoryManager == null) {
			categoryManager = new CategoryComponent(getActivity());
			categoryManager.loadCategories(handler);
		}
		
		rootView = inflater.inflate(R.layout.search, null);
		searchLayout = (LinearLayout)rootView.findViewById(R.id.ll_search);
			
		userPrefs = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		
		topContainer = (FrameLayout)rootView.findViewById(R.id.ll_search_top);
		searchInput = (EditText)rootView.findViewById(R.id.search_input);
		categoryList = (ExpandableListView)rootView.findViewById(R.id.parent_list);
		keywordLayout = (LinearLayout)rootView.findViewById(R.id.search_keywords);
		// Needs keywordLayout, assigned on the line above; on a repeat view creation it shows
		// keywords that were already loaded.
		populateKeywords();
		cancelView = (TextView)rootView.findViewById(R.id.tv_search_cancel);
		topFrame = (FrameLayout)rootView.findViewById(R.id.ll_search_top);
		editFrame =(FrameLayout)rootView.findViewById(R.id.search_frame_edit);
		
		// Not focusable, so a tap fires the click listener rather than opening the keyboard.
		searchInput.setFocusable(false);

		searchInput.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(),"打开搜索界面",Toast.LENGTH_SHORT).show();
				
			}
		});
		
				
		// Built over categoryManager.categories, the list the handler calls notifyDataSetChanged
		// for when categories arrive.
		categoryAdapter = new CategoryAdapter(getActivity(), categoryManager.categories);
		categoryList.setAdapter(categoryAdapter);

		// Keeps at most one group open: with group 2 expanded, expanding group 4 collapses 2 and
		// every other group.
		categoryList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
		    @Override
		    public void onGroupExpand(int groupPosition) {
		        for (int i = 0; i < categoryAdapter.getGroupCount(); i++) {
		            if (i != groupPosition) {
		            	categoryList.collapseGroup(i);
		            }
		        }
		    }
		});

	
		categoryList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		
		categoryList.setOnChildClickListener(this);
		categoryList.setOnGroupClickListener(this);
		
		return rootView;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_search_cancel:
			break;
		default:
			break;
		}
	}
	
	/**
	 * Creates one button per keyword, with its index as the tag, and shows them in the keyword row
	 * in place of earlier ones. An empty keyword list leaves any earlier array and row untouched.
	 */
	public void populateKeywords(){
		if (categoryManager.keywords.size() > 0){
			keywordButtons = new Button[categoryManager.keywords.size()];
			keywordLayout.removeAllViews();
			for (int i = 0; i < categoryManager.keywords.size(); i++){
				// Each button layout is inflated without a parent and then added to the keyword
				// row in keyword order.
				View keywordView = LayoutInflater.from(getActivity()).inflate(R.layout.button_view, null);
				keywordLayout.addView(keywordView);
		        keywordButtons[i] =  (Button) keywordView.findViewById(R.id.search_keyword);
				keywordButtons[i].setText(categoryManager.keywords.get(i));
			}
			for (int i = 0; i < categoryManager.keywords.size(); i++){
				// The tag holds the keyword's index; the click handler does nothing.
				keywordButtons[i].setTag(i);
				keywordButtons[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
					}
				});
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Read again on each resume, with an empty string when no uid is stored.
		uid = userPrefs.getString("uid", "");
		

		MobclickAgent.onPageStart("Search"); 
	}
	
	

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Search"); 
	}
	
	
	/**
	 * A group with no children is a leaf: tapping it opens the goods list filtered by that
	 * category's id. Returning false keeps the default expand/collapse behaviour.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                long id) {
		Brand group = categoryManager.categories.get(groupPosition);
		try {
			if (group.getChildren().size() == 0){
				Intent intent = new Intent(getActivity(), GoodsListActivity.class);
				GoodsFilter filter = new GoodsFilter();
				filter.setCategoryId(String.valueOf(group.getId()));
				intent.putExtra("filter", filter.toJson().toString());
				intent.putExtra("search_content", group.getName());
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		} catch (JSONException e) {
			// A JSONException from building the filter is printed and no activity starts, but the
			// click still returns false.
			e.printStackTrace();
		}

		return false;
	}
	
	/**
	 * A child with its own children opens CategoryChildActivity with the child as JSON; a leaf
	 * child opens the goods list filtered by its id, as a leaf group does. Returning false reports
	 * the click as not handled.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
			long id) {
		Brand child = categoryManager.categories.get(groupPosition).getChildren().get(childPosition);
       try {
    	   if (child.getChildren().size() > 0) {
               Intent intent = new Intent(getActivity(), CategoryChildActivity.class);
               intent.putExtra("category", child.toJson().toString());
               getActivity().startActivity(intent);
               getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
           } else {
           	Intent intent = new Intent(getActivity(), GoodsListActivity.class);
   				GoodsFilter filter = new GoodsFilter();
   				filter.setCategoryId(String.valueOf(child.getId()));
   				intent.putExtra("filter", filter.toJson().toString());
   				intent.putExtra("search_content", child.getName());
   				startActivity(intent);
   				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
           }
       } catch (JSONException e) {
			// A JSONException from either branch is printed and nothing is opened.
			e.printStackTrace();
		}

		return false;
	}
	
}
