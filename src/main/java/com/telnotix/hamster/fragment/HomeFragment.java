/*
 * Builds the home screen as one pull-to-refresh list whose header rows are a looping banner pager
 * with page dots, four quick-entry buttons, a hot-goods grid and a horizontal new-goods strip.
 * onCreateView starts the home and banner requests, and a config request when no shared settings
 * instance exists, all aimed at requestHandler. While the fragment is attached, each reply runs
 * refreshAdapters, which rebuilds the banner pages through loadBanner and notifies the goods
 * adapters. Those adapters read lists held by the HomeComponent, so that component must exist
 * before any init method runs. onResume and onRefresh send further requests to the same handler.
 */
package com.telnotix.hamster.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnotix.common.AppResources;
import com.telnotix.component.request.HomeComponent;
import com.telnotix.component.request.SettingsComponent;
import com.telnotix.component.imagecircle.CircleImage;
import com.telnotix.component.view.HorizontalListView;
import com.telnotix.component.view.MyGridView;
import com.telnotix.component.view.XListView;
import com.telnotix.component.webimageview.WebImageView;
import com.telnotix.hamster.activity.TelnoTixMainActivity;
import com.telnotix.hamster.adapter.CirculatoryPagerAdapter;
import com.telnotix.hamster.adapter.HomeListAdapter;
import com.telnotix.hamster.adapter.HotGoodsAdapter;
import com.telnotix.hamster.adapter.NewGoodsAdapter;
import com.telnotix.hamster.model.AdImage;
import com.telnotix.hamster.model.ResponseListener;
import com.telnotix.util.ImageHelper;
import com.telnotix.util.ParamsHolder;
import com.ecmoban.android.kuaige8.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面
 */
public class HomeFragment extends Fragment implements AppResources.Callback, XListView.XListViewListener, ResponseListener {

	/**
	 * Static, so each view creation overwrites it with that view's avatar image, and other classes
	 * can reach it without an instance.
	 */
	public static CircleImage topCircleImage;

	public LinearLayout topView;
	LinearLayout promotionLayout;
	private LinearLayout hotSellLayout;
	private LinearLayout pushLayout;
	LinearLayout quickEnterView;
	LinearLayout contentLayout;
	private LinearLayout bannerView;
	private RelativeLayout bannerLayout;

	private EditText searchInput;
	private LinearLayout collectEntry;
	private LinearLayout orderEntry;
	private LinearLayout walletEntry;
	private LinearLayout consultEntry;
	public LinearLayout topLayout;
	public FrameLayout bannerFrame;

	private ImageView zxingImage;

	LinearLayout newGoodsView;
	public LinearLayout searchLayout;
	LinearLayout newGoodsInnerLayout;
	public HorizontalListView newGoodsList;
	private MyGridView hotGridView;
	HotGoodsAdapter hotSellAdapter;
	public FrameLayout bottomFrame;
	public ViewPager bannerPager;

	private View rootView;

	HomeListAdapter homeAdapter;
	public NewGoodsAdapter newGoodsAdapter;

	public Bitmap bitmap;

	/**
	 * The single target for every request this fragment starts; it is created in onCreateView, so
	 * onResume and onRefresh depend on onCreateView having run first.
	 */
	public Handler requestHandler;

	/**
	 * Used by onResume to load payments; onCreateView sets it, either to a new SettingsComponent
	 * or to the shared instance.
	 */
	private SettingsComponent sessionManager;

	private TextView titleView;

	WebImageView bannerImage;

	private ArrayList<View> bannerViews;
	private CirculatoryPagerAdapter bannerAdapter;
	private float scrollRatio;
	/**
	 * While true, loadBanner rebuilds the page dots each time it runs.
	 */
	private boolean firstLoad = true;
	/**
	 * True from a pull-to-refresh until the handler handles its next message.
	 */
	boolean refreshing = false;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public SettingsComponent settingsComponent;
	int scrollPosition = 0;
	ParamsHolder paramsHolder = new ParamsHolder();

	SharedPreferences userPrefs;
	SharedPreferences.Editor userPrefsEditor;
	String uid;
	
	
	private CircleImage secondTopCircleImage;
	
	
	HomeComponent homeDataManager;
	
	ViewGroup pointContainer;
	private boolean bannerReady = false;
	XListView homeListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.home_fragment, null);

		searchLayout = (LinearLayout) rootView.findViewById(R.id.ll_search_home);

		topView = (LinearLayout) rootView.findViewById(R.id.home_topvoew);

		topCircleImage = (CircleImage) rootView.findViewById(R.id.top_view_list);
		secondTopCircleImage = (CircleImage) rootView.findViewById(R.id.top_view_list2);
		
		secondTopCircleImage.setVisibility(View.VISIBLE);
		
		pushLayout = (LinearLayout) rootView.findViewById(R.id.homefragment_push);
		zxingImage = (ImageView) rootView.findViewById(R.id.top_view_zxing);

		pushLayout.setVisibility(View.GONE);
		zxingImage.setVisibility(View.VISIBLE);

		// Shows a toast and toggles the activity's sliding menu; no scanner is started here.
		zxingImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "扫描二维码", Toast.LENGTH_SHORT).show();
				TelnoTixMainActivity.slidingMenu.toggle();
			}
		});

		pushLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "查看推送", Toast.LENGTH_SHORT).show();
			}
		});

		searchInput = (EditText) rootView.findViewById(R.id.search_input);

		// Not focusable, so a tap fires the click listener below rather than opening the keyboard.
		searchInput.setFocusable(false);

		secondTopCircleImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "修改头像", Toast.LENGTH_SHORT).show();
				TelnoTixMainActivity.slidingMenu.toggle();

			}
		});
		
		// Setting a listener again on pushLayout replaces the earlier one; the view was set to
		// GONE above, so neither listener can be tapped until it is shown.
		pushLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(),"打开推送消息", Toast.LENGTH_SHORT).show();
			}
		});
		searchInput.setOnClickListener(new View.OnClickListener() {  //首页搜索按钮
        	
        	@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "打开搜索界面",Toast.LENGTH_SHORT).show();
				
			}
		});
		
        // The same "userInfo" preferences are read again in onResume for the uid.
        userPrefs = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Every response sent to this handler (home, banners, config, payments) ends the
		// pull-to-refresh state and rebuilds the banner pager and list adapter. One that comes
		// while the fragment is detached is skipped; onCreateView shows the loaded data again.
		requestHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (getActivity() == null) {
					return;
				}
				refreshing = false;
				bannerLayout.setVisibility(View.VISIBLE);
				refreshAdapters();
			}
		};

		// homeDataManager lives as long as the fragment instance, so the home and banner requests
		// run only on the first view creation; later rebuilds reuse its loaded lists, and
		// pull-to-refresh reloads them. It must be set before initHotSell, initNewGoods and
		// refreshAdapters, which read its lists.
		if (homeDataManager == null){
			homeDataManager = new HomeComponent(getActivity());
			homeDataManager.loadHome(requestHandler);
			homeDataManager.loadBanners(requestHandler);
		}
		// Only when no shared settings instance exists: builds a SettingsComponent, registers this
		// fragment as its response listener and loads config, with requestHandler as the reply
		// target.
		if (SettingsComponent.getInstance() == null){
			settingsComponent = new SettingsComponent(getActivity());
			settingsComponent.addListener(this);
			settingsComponent.loadConfig(requestHandler);
		}
		

		homeListView = (XListView) rootView.findViewById(R.id.home_listview);
		// Only pull-down refresh is on; onRefresh and onLoadMore ignore their refreshId.
		homeListView.setPullLoadEnable(false);
		homeListView.setPullRefreshEnable(true);
		homeListView.setXListViewListener(this, 0);
		homeListView.setRefreshTime();
		
		// Each init method fills the view field that the next addHeaderView call adds, so each
		// pair must stay in this order.
		initBanner();
		
		homeListView.addHeaderView(bannerView);
		
		initQuickEnter();
		homeListView.addHeaderView(quickEnterView);
		
		initHotSell();
		homeListView.addHeaderView(hotSellLayout);

		
		initNewGoods();
		homeListView.addHeaderView(newGoodsView);
		
		// The banner pager and the new-goods strip both scroll sideways, so they are registered
		// with the activity's sliding menu as ignored views.
		TelnoTixMainActivity.slidingMenu.addIgnoredView(bannerPager);
		TelnoTixMainActivity.slidingMenu.addIgnoredView(newGoodsView);

		// First fill from whatever homeDataManager already holds; the banner and goods branches
		// are skipped while its lists are empty, until a reply arrives.
		refreshAdapters();

		// The first view creation builds a new SettingsComponent; later creations of the view take
		// the shared instance instead.
		if (sessionManager == null) {
			sessionManager = new SettingsComponent(getActivity());
		} else {
			sessionManager = SettingsComponent.getInstance();
		}
		
		if (!firstLoad ){
			updateBannerPoints();
		}
			
		return rootView;
	}
	
    /**
     * Binds the hot-goods grid to homeDataManager.hotGoods; refreshAdapters later calls
     * notifyDataSetChanged on this adapter.
     */
    private void initHotSell(){
    	hotSellLayout = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.home_hotsell, null);
    	promotionLayout = (LinearLayout)hotSellLayout.findViewById(R.id.homefragment_promotion);
    	hotGridView = (MyGridView)hotSellLayout.findViewById(R.id.myhot_item);
    	hotSellAdapter = new HotGoodsAdapter(getActivity());
    	hotSellAdapter.setGoodsList(homeDataManager.hotGoods);

    	hotGridView.setAdapter(hotSellAdapter);
	}
	
	/**
	 * Binds the horizontal new-goods strip to homeDataManager.newGoods; its item click handler
	 * does nothing.
	 */
	private void initNewGoods(){
		newGoodsView = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.new_goods_putaway, null);
    	newGoodsInnerLayout = (LinearLayout)newGoodsView.findViewById(R.id.new_goods_putaway_in_layout);
    	newGoodsList = (HorizontalListView)newGoodsInnerLayout.findViewById(R.id.horizontallistview1);
    	newGoodsAdapter = new NewGoodsAdapter(getActivity(),homeDataManager.newGoods);
    	newGoodsList.setAdapter(newGoodsAdapter);
    	newGoodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}
		});
		
	}
	
	/**
	 * Each of the four entries shows a toast with its own label when tapped.
	 */
	private void initQuickEnter() {
		quickEnterView = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.home_quicklyenter2, null);
		collectEntry = (LinearLayout)quickEnterView.findViewById(R.id.quickenter_mycollect);
		orderEntry = (LinearLayout)quickEnterView.findViewById(R.id.quickenter_myorder);
		walletEntry = (LinearLayout)quickEnterView.findViewById(R.id.quickenter_wallet);
		consultEntry = (LinearLayout)quickEnterView.findViewById(R.id.quickenter_consult);
		
		collectEntry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(),"我的收藏",Toast.LENGTH_SHORT).show();
			}
		});
		
		orderEntry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(),"我的订单",Toast.LENGTH_SHORT).show();
			}
		});
		
		walletEntry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(),"我的钱包",Toast.LENGTH_SHORT).show();
			}
		});
		
		consultEntry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(),"我的咨询",Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Sizes the pager to the shorter screen side at a 484:226 ratio; a 1080-wide portrait screen
	 * gives 1080 / 484 * 226 = 504.3, cast to 504 px high. The page list and adapter start empty
	 * here, and loadBanner fills them.
	 */
	private void initBanner(){
		bannerView = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.banner_scroll_view, null);
		bannerLayout = (RelativeLayout)bannerView.findViewById(R.id.banner_layout_in);
		bannerPager = (ViewPager)bannerView.findViewById(R.id.banner_viewpager);
		ViewGroup.LayoutParams pagerParams = bannerPager.getLayoutParams();
		pagerParams.width = getMinScreenSize();
		pagerParams.height = (int) (1.0 * pagerParams.width / 484 * 226);
		bannerPager.setLayoutParams(pagerParams);
		
		
		bannerViews = new ArrayList<View>();
		bannerAdapter = new CirculatoryPagerAdapter(bannerViews);
		pointContainer = (LinearLayout)bannerView.findViewById(R.id.viewGroup);
		bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Maps the pager index onto the dots with index % pointCount, enabling that dot and
			// disabling the rest; with 2 dots, page 4001 lights dot 1. With no dots it returns
			// early, since % 0 would throw.
			public void onPageSelected(int index) {
				int pointCount = pointContainer.getChildCount();
				if (pointCount == 0) {
					return;
				}
				pointContainer.getChildAt(index % pointCount).setEnabled(true);  
				for (int i = 0; i < pointCount; i++) { 
					if (i != index % pointCount){ 
						pointContainer.getChildAt(i).setEnabled(false); 
					} 
				} 				
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			public void onPageScrollStateChanged(int state) {

			}
		}); 
	
	}
	
	/**
	 * Rebuilds the banner pages when banners exist, and redraws the hot and new goods when goods
	 * exist. The home adapter is created once and reattached on each call.
	 */
	public void refreshAdapters() {
		// Cleared even when there are no banners; loadBanner clears the list again before filling
		// it.
		bannerViews.clear();
		
		if (homeDataManager.banners.size() > 0){
			loadBanner();
		}
		
		// Both goods adapters are notified only when hot goods exist, so new goods on their own do
		// not trigger a redraw.
		if (homeDataManager.hotGoods.size() > 0){
			hotSellAdapter.notifyDataSetChanged();
			newGoodsAdapter.notifyDataSetChanged();
		}
		
		// Created once and reattached on later calls, so it keeps reading the same
		// homeDataManager.
		if (homeAdapter == null) {
			homeAdapter = new HomeListAdapter(getActivity(),homeDataManager);
		}
		homeListView.setAdapter(homeAdapter);

	}
	
	
	/**
	 * Inflates one WebImageView per banner, shows its thumbnail and tags it with the banner as a
	 * JSON string, then gives the list to the pager. With exactly two banners the images are added
	 * twice, so A, B become pages A, B, A, B; any other count adds each banner once. A banner
	 * whose JSON conversion fails gets no tag but is still shown.
	 */
	public void loadBanner() {
		bannerViews.clear();
		
		int k = 1;
		if (homeDataManager.banners.size() == 2){
			k = 2;
		}
		
		if (k > 1){
			for (int j = 0 ; j < k; j ++){ // with two banners each image is added twice
				for (int i = 0; i < homeDataManager.banners.size(); i++){
					final AdImage adImage = homeDataManager.banners.get(i);
					bannerImage = (WebImageView)LayoutInflater.from(getActivity()).inflate(R.layout.banner_imageview, null);
					ImageHelper.getInstance(getActivity()).displayImage(bannerImage, adImage.getPhoto().getThumb());
					try {
						bannerImage.setTag(adImage.toJson().toString());
					} catch (JSONException e) {
					}
					bannerImage.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {	
						}
					});
					bannerViews.add(bannerImage);
				}
			}

		}else{
			for (int i = 0; i < homeDataManager.banners.size(); i++){
				final AdImage adImage = homeDataManager.banners.get(i);
				bannerImage = (WebImageView)LayoutInflater.from(getActivity()).inflate(R.layout.banner_imageview, null);
				ImageHelper.getInstance(getActivity()).displayImage(bannerImage, adImage.getPhoto().getThumb());
				try {
					bannerImage.setTag(adImage.toJson().toString());
				} catch (JSONException e) {
				}
				bannerImage.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {	
					}
				});
				bannerViews.add(bannerImage);
				
			}
		}
		
		
		if (firstLoad){
			updateBannerPoints();
		}
		bannerAdapter.views = bannerViews;
		bannerPager.setAdapter(bannerAdapter);

		bannerAdapter.notifyDataSetChanged();
		
		
		// Starts at pages × 1000; for example, 4 pages start at item 4000, and 4000 % 2 dots = 0
		// selects the first dot.
		bannerPager.setCurrentItem(bannerAdapter.views.size()*1000);

	}
	
    /**
     * Rebuilds the dot row with one disabled dot per banner, not per page, so two banners shown as
     * four pages still get two dots, which matches the index % count mapping in onPageSelected.
     * With no pages the row stays empty; with one page the row is hidden.
     */
    public void updateBannerPoints()  
    {  
        Resources res = this.getResources();  
        pointContainer.removeAllViews();  
        if (bannerViews.size() == 0){  
            return;  
        }else if (bannerViews.size() == 1){  
            pointContainer.setVisibility(View.INVISIBLE);  
        }    
        for (int i = 0; i < homeDataManager.banners.size(); i++)  
        {  
            View v = new View(getActivity());  
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)res.getDimension(R.dimen.default_pointwidth), (int)res.getDimension(R.dimen.default_pointwidth));  
            lp.setMargins((int)res.getDimension(R.dimen.default_pointdistance), 0, (int)res.getDimension(R.dimen.default_pointdistance), 0);  
            v.setLayoutParams(lp);  
            v.setBackgroundResource(R.drawable.selector_point_bg);  
            v.setEnabled(false);  
            pointContainer.addView(v);  
          
        }  
  
    }  

	
   /**
    * Returns the shorter side of the default display, e.g. 1080 for a 1920 × 1080 display in
    * either orientation.
    */
   public int getMinScreenSize() {
      int mi=0;
      if (getActivity().getWindowManager().getDefaultDisplay().getWidth() > getActivity().getWindowManager().getDefaultDisplay().getHeight())
              mi = getActivity().getWindowManager().getDefaultDisplay().getHeight();
              else
                      mi = getActivity().getWindowManager().getDefaultDisplay().getWidth();

		return mi;
	}
   
   /**
    * Returns the longer side of the default display, e.g. 1920 for a 1920 × 1080 display.
    */
   public int getMaxScreenSize() {
	      int mi=0;
	      if (getActivity().getWindowManager().getDefaultDisplay().getWidth() > getActivity().getWindowManager().getDefaultDisplay().getHeight())
	              mi = getActivity().getWindowManager().getDefaultDisplay().getWidth();
	              else
	                      mi = getActivity().getWindowManager().getDefaultDisplay().getHeight();

			return mi;
		}
   
   
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * registered limits AppResources.register to one call until onStop finds the app no longer in
	 * the foreground. Each resume reads the uid again and requests payments through sessionManager
	 * and requestHandler, both set in onCreateView.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!registered) {
			registered = true;
			AppResources.register(this);
		}
		// Same check as in onCreateView, but the config is loaded here without adding this
		// fragment as a listener.
		if (SettingsComponent.getInstance() == null) {
			new SettingsComponent(getActivity()).loadConfig(requestHandler);
		}
		uid = userPrefs.getString("uid", "");
		sessionManager.loadPayments(requestHandler);
		MobclickAgent.onPageStart("Home");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Marks a refresh in progress and reloads home and banners; the handler clears the flag on the
	 * next reply.
	 */
	@Override
	public void onRefresh(int refreshId) {
		refreshing = true;
		homeDataManager.loadHome(requestHandler);
		homeDataManager.loadBanners(requestHandler);
		
	}
	@Override
	public void onLoadMore(int refreshId) {

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Home");
	}

	public boolean registered = false;

	/**
	 * Clears registered only when the app has left the foreground, so moving between screens
	 * inside the app does not register again on the next resume.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (!isAppForeground()) {
			registered = false;
		}
	}

	/**
	 * Scans the running processes for one named after this package with foreground importance; a
	 * null process list gives false.
	 */
	public boolean isAppForeground() {
		ActivityManager am = (ActivityManager) getActivity().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getActivity().getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
		if (procInfos != null) {
			for (ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
				if (appProcess.processName.equals(packageName)
						&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public void onComplete(boolean succeed) {

	}
	
	@Override
	public void onResponse(String endPoint, JSONObject responseObject) throws JSONException {
	}

	/**
	 * Broadcasts the launcher's install-shortcut action, whose launch intent opens StartActivity
	 * with the name in tName, then stores false under the orderid key in the userInfo preferences.
	 */
	private void createShortcut(String name, String orderid, int icon) {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

		// 快捷方式的名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		shortcut.putExtra("duplicate", false); // 不允许重复创建

		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		shortcutIntent.putExtra("tName", name);
		shortcutIntent.setClassName(getActivity().getPackageName(), "com.telnotix.hamster.activity.StartActivity");

		// CLEAR_TOP: launching from the shortcut clears any activities above an existing
		// StartActivity in the task.
		shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

		// 快捷方式的 ICON
		Intent.ShortcutIconResource iconRef = Intent.ShortcutIconResource.fromContext(getActivity(), icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRef);

		// 发送广播.
		getActivity().sendBroadcast(shortcut);
		SharedPreferences userPrefs = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor userPrefsEditor = userPrefs.edit();
		userPrefsEditor.putBoolean(orderid, false);
		userPrefsEditor.commit();
	}


}
