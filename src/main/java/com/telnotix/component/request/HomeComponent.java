package com.telnotix.component.request;

import android.content.Context;
import android.os.Handler;

import com.telnotix.hamster.model.AdImage;
import com.telnotix.hamster.model.Category;
import com.telnotix.hamster.model.Goods;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The home screen's data: hot goods, new goods, the category floors and the banners. Each reply
 * fills its lists and posts to the handler it was given.
 */
public class HomeComponent extends BaseApiClient {
    public ArrayList<Goods> hotGoods = new ArrayList<Goods>();
    public ArrayList<Goods> newGoods = new ArrayList<Goods>();
    public ArrayList<Category> categories = new ArrayList<Category>();
    public ArrayList<AdImage> banners = new ArrayList<AdImage>();

    public HomeComponent(Context context) {
        super(context);
    }

    /**
     * The home data and the banners are separate requests; their replies may arrive in either
     * order, each posting its own tag.
     */
    public void loadHome(Handler handler) {
        post(ApiConstants.HOME_DATA, new JSONObject(), new HomeDataCallback(this, handler));
    }

    public void loadBanners(Handler handler) {
        // Unlike the address requests, neither load shows a loading dialog.
        post(ApiConstants.HOME_BANNER, new JSONObject(), new BannerCallback(this, handler));
    }
}
