/*
 * A button that counts down after a code request: each tick disables it, turns its text grey and
 * shows the whole seconds left, and the end of the run or a countFinish call re-enables it with
 * its default label. The timer is built for one length and interval, so the setters must run
 * before a start to affect it.
 */
package com.ht.myqrcard.customview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ht.myqrcard.R;

public class CountButton extends Button {
	private Context context;
	private TimeCount count = null;
	/**
	 * Set only by countDownStart(EditText); while it is null, the finish step keeps the grey text.
	 */
	private EditText edtPhone;
	// 默认总时长、默认时间间隔
	private long millisInFuture = 60000;
	/**
	 * 60000 ms in 1000 ms steps gives about sixty ticks.
	 */
	private long countDownInterval = 1000;

	public CountButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		count = new TimeCount(getMillisInFuture(), getCountDownInterval());
	}

	/**
	 * 
	 * @param phone
	 *            输入的手机号
	 * @param context
	 *            上下文
	 * @param type
	 *            类型（未使用）
	 */
	public void countDownStart(String phone, Context context, String type) {
		// 这里先验证手机号
		if ("".equals(phone)) {
			Toast.makeText(context, "请填写手机号！", Toast.LENGTH_SHORT).show();
		} else {
			// A null phone also lands here, since "".equals(null) is false.
			count.start();
		}
	}

	/**
	 * 开始倒计时，并记录手机号输入框
	 * 
	 * @param editText
	 */
	public void countDownStart(EditText editText) {
		count.start();
		edtPhone = editText;
	}

	/**
	 * finish之后要执行的方法
	 */
	private void countDownFinish() {
		this.setEnabled(true);
		this.setText("获取验证码");
		// Blue returns only when the remembered field holds exactly 11 characters.
		if (edtPhone != null && edtPhone.getText().length() == 11) {
			this.setTextColor(getResources().getColor(R.color.txt_blue));
		}
	}

	/**
	 * tick时要执行的方法
	 * 
	 * @param millisUntilFinished
	 */
	private void countTick(long millisUntilFinished) {
		// Integer division truncates, so 59400 ms left shows 59.
		this.setText("重新发送" + millisUntilFinished / 1000 + "秒");
		this.setEnabled(false);
		this.setTextColor(getResources().getColor(R.color.txt_gray_num));
	}

	/**
	 * 获取验证码总时长,单位毫秒
	 * 
	 * @return
	 */
	public long getMillisInFuture() {
		return millisInFuture;
	}

	/**
	 * 设置验证码总时长,单位毫秒
	 * 
	 * @param millisInFuture
	 */
	public void setMillisInFuture(long millisInFuture) {
		this.millisInFuture = millisInFuture;
		// CountDownTimer fixes its length at construction, so the timer is rebuilt.
		count = new TimeCount(getMillisInFuture(), getCountDownInterval());
	}

	/**
	 * 获取验证码倒计时时间间隔，单位毫秒
	 * 
	 * @return
	 */
	public long getCountDownInterval() {
		return countDownInterval;
	}

	/**
	 * 设置验证码倒计时时间间隔，单位毫秒
	 * 
	 * @param countDownInterval
	 */
	public void setCountDownInterval(long countDownInterval) {
		this.countDownInterval = countDownInterval;
		count = new TimeCount(getMillisInFuture(), getCountDownInterval());
	}

	// 定义的一个倒计时的内部类
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			countDownFinish();
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			countTick(millisUntilFinished);
		}
	}

	/**
	 * 取消计时器并重置
	 */
	public void countFinish() {
		count.cancel();
		// cancel never calls onFinish, so the reset runs here directly; then a fresh timer is made
		// ready for the next start.
		countDownFinish();
		count = new TimeCount(getMillisInFuture(), getCountDownInterval());
	}
}
