/*
 * Shows a bottom-anchored, full-width dialog offering album, camera and delete-photo options, and
 * reports the tapped option's view id to one registered listener before closing itself. Callers
 * register an OnQuickOptionformClick and then call setPhoto, setHeaduri or tvSetHead to decide
 * whether the delete option appears. Each of these overwrites the delete option's visibility, so
 * the most recent call wins. Touching the content area outside the options also dismisses the
 * dialog.
 */
package com.ht.myqrcard.customview;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ht.myqrcard.Model.MyInfo;
import com.ht.myqrcard.Model.MyInfoEn;
import com.ht.myqrcard.R;

public class UpPhotoDialog extends Dialog implements OnClickListener {
	private OnQuickOptionformClick mListener;
	private TextView tvdelPhoto;
	private TextView tvsethead;
	private Uri PhotoUri;
	private MyInfo myInfo;
	private MyInfoEn myInfoEn;
	/**
	 * 照片更新的Dialog
	 * @param context
	 */
	public UpPhotoDialog(Context context) {
		this(context, R.style.dialog_photo_up);
	}

	/**
	 * 照片更新的Dialog
	 * @param context
	 * @param theme
	 */
	public UpPhotoDialog(Context context, int theme) {
		// The content view is inflated here, not in onCreate, so the setters below can change
		// tvdelPhoto before show() is called.
		super(context, theme);
		View contentView = getLayoutInflater().inflate(
				R.layout.dialog_photo_up, null);
		tvdelPhoto =(TextView) contentView.findViewById(R.id.tv_delet_photo);
		contentView.findViewById(R.id.tv_dialog_album).setOnClickListener(this);
		contentView.findViewById(R.id.tv_dialog_camera).setOnClickListener(this);
		contentView.findViewById(R.id.tv_delet_photo).setOnClickListener(this);
        // requestWindowFeature must run before the content view is set at the end of this
        // constructor, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
		// Touches the option views do not consume reach this root listener, which always consumes
		// them and closes the dialog.
		contentView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return true;
			}
		});
		super.setContentView(contentView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setGravity(Gravity.BOTTOM);
		WindowManager windowManager = getWindow().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Only the width is forced to the display width; height and the other attributes keep
		// their existing values.
		lp.width =display.getWidth();

		getWindow().setAttributes(lp);
	}

	public void setOnQuickOptionformClickListener(OnQuickOptionformClick lis) {
		mListener = lis;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (mListener != null) {
			// The listener gets the raw view id, for example R.id.tv_dialog_camera, and the dialog
			// closes even when no listener is set.
			mListener.onQuickOptionClick(id);
		}
		dismiss();
	}
	
	public interface OnQuickOptionformClick {
		void onQuickOptionClick(int viewId);
	}
    /***
     * 用于判断是否有头像
     * @param photoUri
     */
	public void setPhoto(Uri photoUri) {
		this.PhotoUri =  photoUri;
		if(photoUri == null){
			tvdelPhoto.setVisibility(View.GONE);
		}else{
			tvdelPhoto.setVisibility(View.VISIBLE);
		}

	}
	public void setHeaduri(MyInfo myInfo,MyInfoEn myInfoen){
		this.myInfo=myInfo;
		this.myInfoEn=myInfoen;
		// The English record is checked after this one, so it decides when both are non-null: a
		// Chinese head URL with a null English one hides the delete option. When both are null,
		// visibility is left unchanged.
		if(myInfo!=null){
			if(myInfo.getHeadUrl()!=null){
				tvdelPhoto.setVisibility(View.VISIBLE);
			}else{
				tvdelPhoto.setVisibility(View.GONE);
			}
		}
		if(myInfoEn!=null){
			if(myInfoEn.getHeadUrlen()==null){
				tvdelPhoto.setVisibility(View.GONE);
			}else{
				tvdelPhoto.setVisibility(View.VISIBLE);
			}
		}
}
	public void tvSetHead(TextView tv_set_head){
		this.tvsethead=tv_set_head;
		// The delete option is shown only when the given TextView is GONE, so INVISIBLE counts as
		// visible and hides it. The argument must be non-null.
		if(tvsethead.getVisibility()==View.GONE){
			tvdelPhoto.setVisibility(View.VISIBLE);
		}else{
			tvdelPhoto.setVisibility(View.GONE);
		}
	}
}
