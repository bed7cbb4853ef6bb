/*
 * Account home screen. onCreate reads passId, account name, account type and an optional host from
 * the intent and stores the account and host through UrlUtil before any request. It then builds
 * the balance line, three entry buttons and a tabbed pager of three record lists, and asks each
 * list to load records from a fixed start time up to now. The balance is queried again on every
 * onResume, so it refreshes whenever the user comes back to this screen.
 */
package com.cmcc.migupaysdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.migupaysdk.accountdetail.AccountDetailFragment;
import com.cmcc.migupaysdk.accountdetail.BasePager;
import com.cmcc.migupaysdk.accountdetail.GiveRecordPager;
import com.cmcc.migupaysdk.accountdetail.RechargeRecordFragment;
import com.cmcc.migupaysdk.widget.PagerSlidingTabStrip;
import com.cmcc.util.BalanceQuery;
import com.cmcc.util.UrlUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * “我的咪咕”：账户、咪咕币余额，充值、免密支付、找回支付密码的入口，以及账户明细
 * （消费、充值、赠送三页）。
 */
public class MyMiGuActivity extends BaseActivity {

	private String passId;
	private String accountName;
	private TextView balanceView;
	private BasePager[] pagers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		passId = intent.getStringExtra("passId");
		accountName = intent.getStringExtra("accountName");
		// the charge screen reads the account and its type (1 phone, 3 mail) from UrlUtil
		UrlUtil.setAccount(this, accountName, intent.getIntExtra("accountType", 0));
		// When the urlHost extra is absent, setHost is not called at all.
		String urlHost = intent.getStringExtra("urlHost");
		if (urlHost != null) {
			UrlUtil.setHost(this, urlHost);
		}
		LinearLayout content = setSimpleContentView("我的咪咕");
		addText(content, "账号：" + (accountName == null ? "" : accountName));
		balanceView = addText(content, "咪咕币余额：查询中...");
		addButton(content, "充值咪咕币", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent chargeIntent = new Intent(MyMiGuActivity.this, ChargeMiguMoneyActivity.class);
				chargeIntent.putExtra("passId", passId);
				// Entrance type 1 is sent to the charge screen; the result screens carry the
				// entrance_type they receive back to it through backToCharge.
				chargeIntent.putExtra("entrance_type", 1);
				startActivity(chargeIntent);
			}
		});
		addButton(content, "免密支付", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent setIntent = new Intent(MyMiGuActivity.this, SetNoPasswordPayActivity.class);
				setIntent.putExtra("passId", passId);
				startActivity(setIntent);
			}
		});
		addButton(content, "找回支付密码", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent forgetIntent = new Intent(MyMiGuActivity.this, ForgetPasswordStepOneActivity.class);
				forgetIntent.putExtra("passId", passId);
				// The account name is sent as the phoneNo extra.
				forgetIntent.putExtra("phoneNo", accountName);
				forgetIntent.putExtra("entrance_type", 1);
				startActivity(forgetIntent);
			}
		});

		// The pager order must match the titles array index by index, so adding a page means
		// changing both.
		pagers = new BasePager[] {new AccountDetailFragment(this, passId), new RechargeRecordFragment(this, passId),
				new GiveRecordPager(this, passId)};
		final String[] titles = new String[] {"消费记录", "充值记录", "赠送记录"};
		PagerSlidingTabStrip tabStrip = new PagerSlidingTabStrip(this, null);
		// The tab strip gets a fixed 44 dp height; the pager below also gets a fixed height,
		// because a ViewPager does not size itself to its pages inside the scrolling column.
		content.addView(tabStrip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
		ViewPager viewPager = new ViewPager(this);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pagers.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key, so identity comparison
				// is enough here.
				return view == object;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each pager's root view is reused. destroyItem must detach it first, because
				// adding a view that still has a parent throws.
				View view = pagers[position].getRootView();
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		content.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(420)));
		// Attached after the adapter is set, so the strip can read the three page titles.
		tabStrip.setViewPager(viewPager);
		String now = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
		// All three lists start loading at once, including tabs not yet shown; each uses the same
		// end time, formatted yyyyMMddHHmmss.
		pagers[0].loadData("20151201000000", now);
		pagers[1].loadData("20151201000000", now);
		pagers[2].loadData("20151201000000", now);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the first balance query happens here.
		queryBalance();
	}

	private void queryBalance() {
		// Without a passId no request is sent and the balance is shown as unknown.
		if (passId == null) {
			balanceView.setText("咪咕币余额：未知");
			return;
		}
		new BalanceQuery(this, passId).queryBalance(new BalanceQuery.BalanceCallback() {
			@Override
			public void onBalance(Long miguTotalCount, Long miguMoneyCount, Long miguAvailable, Long expireTotal) {
				// The available amount is shown first, followed by the charged amount and the
				// amount about to expire.
				balanceView.setText("咪咕币余额：" + miguAvailable + "（充值 " + miguMoneyCount + "，即将过期 "
						+ expireTotal + "）");
			}

			@Override
			public void onFailure() {
				balanceView.setText("咪咕币余额：查询失败");
			}
		});
	}
}
