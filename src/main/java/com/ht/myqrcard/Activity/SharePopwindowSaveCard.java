/*
 * Shows a full-width dialog pinned to the bottom of the screen with a save button and a cancel
 * button. Saving passes the view given at construction to GlobalScreenshot.takeScreenshot with an
 * empty callback, then closes the dialog. onCreate must inflate the layout and look up the buttons
 * before listeners are attached, because initListener uses the button fields that initView fills.
 */
package com.ht.myqrcard.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.ht.myqrcard.R;
import com.ht.myqrcard.Utils.DensityUtil;

public class SharePopwindowSaveCard extends Dialog implements View.OnClickListener {

    private Button btnSaveCard,btnCancel;
    private View shotView;
    protected Context mContext;

    public SharePopwindowSaveCard(BaseActivity context, int themeResId) {
		super(context, themeResId);
	}

    @Override
	public void show() {
		super.show();
	}
    
    /**
     * Keeps the context for building the screenshot helper and the view to capture, and lets back
     * or an outside touch close the dialog.
     */
    public SharePopwindowSaveCard(BaseActivity context,
        View shotView) {
        super(context, R.style.DialogStyle);
        mContext = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.shotView = shotView;
    }

    /**
     * 设置dialog的宽度和高度，这里宽度为全屏，高度采用默认的xml设置
     */
    private void setWidthFull() {
    	// Window changes take effect only once the window exists, which is why this runs from
    	// onCreate after setContentView; the height stays as the layout defines it.
    	getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = DensityUtil.getScreenWidth(getContext());
        getWindow().setAttributes(p);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_save_card);
        setWidthFull();
        setCanceledOnTouchOutside(true);
        initView();
        initData();
        initListener();
    }

    private void initView() {
    	btnSaveCard = (Button)findViewById(R.id.save_card);
    	btnCancel = (Button)findViewById(R.id.btn_cancel);
    }

    private void initData() {

    }

    /**
     * Requires initView to have run, since both button fields are null until then.
     */
    private void initListener() {
    	btnSaveCard.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The save_card case has no break, so after starting the capture it falls through to
        // dismiss and the dialog closes either way.
        switch (v.getId()) {
            case R.id.save_card:
            	GlobalScreenshot screenshot = new GlobalScreenshot(mContext);
                screenshot.takeScreenshot(shotView, 
                	new Runnable() {
	                    @Override
	                    public void run() {
	
	                    }
                }, true, true);
                // 保存后继续执行关闭
            case R.id.btn_cancel:
                dismiss();
            default:
                break;
        }

    }
}
