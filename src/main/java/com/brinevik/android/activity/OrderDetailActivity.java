/*
 * Order-confirmation screen that reads the order's extras from the launching intent and wires four
 * buttons to this activity as their shared click listener. onCreate sets the layout, then reads
 * the extras, then binds the views, then calls loadData, which does nothing. Back and cancel both
 * finish the activity, the my-order button opens MyConsumeActivity, and the OK button has no case
 * in onClick, so clicking it does nothing.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.model.dto.CartoonItem;

import java.util.ArrayList;

public class OrderDetailActivity extends Activity implements View.OnClickListener
{

    private Context context; // 上下文

    private String url = ""; // 请求url

    private String label = "";

    private ArrayList itemList = null; // 目前未使用到

    private int channelId = 0; // 频道id

    private String opusId = ""; // 主题id

    private String contentId = ""; // 目前未使用到

    private CartoonItem cartoonItem = null;

    private String watchType; // 目前未使用到

    private TextView orderBySetInfo;

    private TextView threePigText;

    private TextView fivePigText;

    private Button backButton;

    private Button okButton;

    private Button cancelButton;

    private Button myOrderButton;

    @Override
    public void onClick(View v)
    {
        // Back and cancel share one case, and every other id, the OK button included, falls to the
        // default and returns.
        switch (v.getId())
        {

            case R.id.btnJumpMyOrderActivity:
                // Here context is this activity, set in onCreate.
                Intent intent = new Intent(context, MyConsumeActivity.class);
                context.startActivity(intent);
                break;

            case R.id.buttonBack:
            case R.id.buttonOrderCancel:

                finish();
                break;

            default:
                return;
        }

    }

    private void initViews()
    {
        backButton = (Button) findViewById(R.id.buttonBack);
        orderBySetInfo = (TextView) findViewById(R.id.textViewtextViewOrderBySetInfo);
        threePigText = (TextView) findViewById(R.id.textViewThreePig);
        fivePigText = (TextView) findViewById(R.id.textViewFivePig);

        okButton = (Button) findViewById(R.id.buttonOrderOk);
        cancelButton = (Button) findViewById(R.id.buttonOrderCancel);
        myOrderButton = (Button) findViewById(R.id.btnJumpMyOrderActivity);

        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        myOrderButton.setOnClickListener(this);
    }

    private void readIntentExtras(Intent intent)
    {
        // Missing string extras come back null, replacing the "" defaults, and a missing channelId
        // becomes 0.
        watchType = intent.getStringExtra("watchType");
        channelId = intent.getIntExtra("channelId", 0);
        opusId = intent.getStringExtra("opusId");
        contentId = intent.getStringExtra("contentId");
        url = intent.getStringExtra("url");
        // The item arrives as a Parcelable and is cast to CartoonItem.
        cartoonItem = (CartoonItem) intent.getParcelableExtra("mCartoonItem");
    }

    private void loadData()
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderdetailactivity);
        context = this;
        // Extras are read before the views are bound.
        readIntentExtras(this.getIntent());
        initViews();
        loadData();
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        return;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
