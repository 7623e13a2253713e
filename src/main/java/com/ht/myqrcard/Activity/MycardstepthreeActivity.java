package com.ht.myqrcard.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ht.myqrcard.Model.FirstEvent;
import com.ht.myqrcard.R;

import de.greenrobot.event.EventBus;

/**
 * Last step of adding a card. Step two has saved the card and its time (DEFAULT_TIME); this screen
 * closes steps one and two and shows the new card on MainActivity, reusing a MainActivity that is
 * already open (it reloads on FirstEvent) or starting one.
 */
public class MycardstepthreeActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvTitle;
    private Button btnFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycard_stepthree);
        mContext = this;
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_head_title);
        mTvTitle.setVisibility(View.VISIBLE);
        // The card is saved already: there is no way back into step two.
        findViewById(R.id.tv_head_back).setVisibility(View.INVISIBLE);
        btnFinish = (Button) findViewById(R.id.bt_finish_stepthree);
    }

    @Override
    protected void initData() {
        mTvTitle.setText("添加名片");
    }

    @Override
    protected void initListener() {
        btnFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_finish_stepthree:
                showMyCard();
                break;
            default:
                break;
        }
    }

    /** The card is saved already, so back also ends the flow. */
    @Override
    public void onBackPressed() {
        showMyCard();
    }

    private void showMyCard() {
        if (MYcardsteponeActivity.Activityone != null) {
            MYcardsteponeActivity.Activityone.finish();
        }
        if (MycardSteptwoActivity.Activitytwo != null) {
            MycardSteptwoActivity.Activitytwo.finish();
        }
        EventBus.getDefault().post(new FirstEvent("名片有修改"));
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
