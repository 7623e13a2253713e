/*
 * Shows a dialog pinned to the bottom of the screen at full screen width, with three buttons:
 * cancel, phone a fixed number, or write an email to a fixed address. The one-argument constructor
 * applies R.style.DialogStyle, keeps the activity as mContext and turns off cancelling. onCreate
 * then inflates the layout, widens the window, finds the buttons and registers this dialog as
 * their click listener. initView has to run before initListener, because the listeners are
 * attached to the fields that initView fills.
 */
package com.ht.myqrcard.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ht.myqrcard.R;
import com.ht.myqrcard.Utils.DensityUtil;

public class SharePopwindowContactus extends Dialog implements View.OnClickListener {

    private Button btnCancel;
    private Button btnContactTel;
    private Button btnCoantactEmail;

    /**
     * Used to start the call and email activities; only the one-argument constructor sets it.
     */
    protected Context mContext;
    protected boolean mCancelable = true;
    private View shotView;
    Window mWindow;

    @Override
    public void show() {
        super.show();
    }

    public SharePopwindowContactus(BaseActivity context, int defStyle) {
        super(context, defStyle);
    }

    public SharePopwindowContactus(BaseActivity context) {
        this(context, R.style.DialogStyle);
        mContext = context;
        // onCreate later turns outside-touch cancelling back on, so only the back-key setting from
        // here lasts past creation.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Reads the window's current layout params, changes only the width to the screen width from
     * DensityUtil, and writes them back so the other attributes stay as they were.
     */
    private void setWidthFull() {
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = DensityUtil.getScreenWidth(getContext());
        getWindow().setAttributes(p);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_contactus);
        setWidthFull();
        // Overrides the false set in the constructor, so tapping outside the shown dialog closes
        // it.
        setCanceledOnTouchOutside(true);
        initView();
        initData();
        initListener();

    }

    private void initView() {
        btnCancel = (Button) findViewById(R.id.btn_cancel);

        btnContactTel = (Button) findViewById(R.id.btn_contact_tel);
        btnCoantactEmail = (Button) findViewById(R.id.btn_contact_email);
    }

    private void initData() {
    }

    private void initListener() {
        btnCancel.setOnClickListener(this);
        btnCoantactEmail.setOnClickListener(this);
        btnContactTel.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Each action button first starts its activity and then dismisses the dialog, so the
        // dialog is gone when the user returns.
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_contact_tel:
                String number="0000-00000000";
                Intent intent = new Intent();
                intent.setData(Uri.parse("tel://"+number));
                // ACTION_CALL dials at once without showing the dialer, which Android permits only
                // when the app holds the CALL_PHONE permission.
                intent.setAction(Intent.ACTION_CALL);
                mContext.startActivity(intent);
                dismiss();
                break;
            case R.id.btn_contact_email:
                Uri emailaddress = Uri.parse("mailto:contact@company.example");
                Intent intentemail = new Intent();
                // SENDTO with a mailto URI limits the chooser to apps that handle email addresses.
                intentemail.setAction(Intent.ACTION_SENDTO);
                intentemail.setData(emailaddress);
                intentemail.putExtra(Intent.EXTRA_CC,0);
                mContext.startActivity(Intent.createChooser(intentemail, "请选择邮件类应用"));
                dismiss();
                break;
            default:
                break;
        }
    }
}
