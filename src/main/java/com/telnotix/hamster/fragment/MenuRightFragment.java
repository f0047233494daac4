/*
 * Inflates the right-hand panel of the sliding menu and wires its three image buttons: back
 * returns the menu to the content view, while share and search have empty handlers. It also reads
 * the app name from the gallery library's string resources and offers a helper that checks a share
 * image against one built from the bundled share picture.
 */
package com.telnotix.hamster.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telnotix.hamster.activity.TelnoTixMainActivity;
import com.ecmoban.android.kuaige8.R;
import com.umeng.socialize.media.UMImage;

public class MenuRightFragment extends Fragment {
	String appName;
	boolean shareEnabled;
	ImageView backImage; 
	ImageView searchImage;
	ImageView shareImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated against the container without attaching, so the parent's layout params apply
		// and the fragment manager adds the view itself.
		View view = inflater.inflate(R.layout.menu_layout_right, container, false);

		backImage = (ImageView)view.findViewById(R.id.backmain);
		searchImage = (ImageView)view.findViewById(R.id.tosearch);
		shareImage = (ImageView)view.findViewById(R.id.toshare);

		backImage.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				TelnoTixMainActivity.slidingMenu.showContent();
			}	
		});

		// The app name comes from the touchgallery library's R class, not this app's.
		appName = getResources().getString(ru.truba.touchgallery.R.string.app_name);
		shareImage.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){

			}	
		});

		searchImage.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){


			}	
		});

		return view;
	}	

	public boolean compareShareImage(UMImage shareImage){
		Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.umeng_socialize_share_pic);
		UMImage defaultImage = new UMImage(getActivity(), icon);
		if(shareImage==defaultImage) return true;
		return false;
	}

}
