/*
 * Shows the loan calculation result: it reads amounts from the shared LoanVo instance and picks
 * the interest total by the loan type passed in the launching Intent. It writes down payment, loan
 * total and interest, each in units of ten thousand (万元), into a header above a list filled by
 * LoanResultAdapter. initGui inflates the header and keeps its text views, and initData fills
 * them, so the views must be bound before initData runs.
 */
package com.brinevik.mbank.lz.eliveeout.android.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.logs.Logs;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.adapter.LoanResultAdapter;
import com.brinevik.mbank.lz.eliveeout.utils.loan.LoanUtils;
import com.brinevik.mbank.lz.eliveeout.utils.loan.LoanVo;

/**
 * --测算结果
 * 
 *
 */
public class LoanResultActivity extends YTBaseActivity implements View.OnClickListener{
	
	private ImageView  title_normal_iv_back;
	private TextView title_normal_tv_title;
	private ListView loanresultListView;
	private TextView shoufuTv;
	private TextView daikuanzongeTV;
	private TextView lixiTv;
	private LoanVo loanVo ;
	/**
	 * Any value other than 1 or 2 is treated as a combined loan in initData.
	 */
	private int getValueFlag = 0;	//贷款类型：1：公积金贷款；2：商业贷款；3：组合贷款
	
	private double daikuanzonge =0.00;
	private double lixizonge =0.00;
	private double shoufujine =0.00;
	
	@Override
	public void onClick(View v) {
		// The back icon is the only view given this listener, so any other click is ignored.
		if(v == title_normal_iv_back){
			LoanResultActivity.this.finish();
		}
	}
 
	@Override
	protected int getContentLayout() {
		return R.layout.loanresult_xml;
	}

	@Override
	protected void initGui() {
		title_normal_iv_back = (ImageView)findViewById(R.id.title_normal_iv_back);
		title_normal_iv_back.setOnClickListener(this);
		title_normal_tv_title = (TextView)findViewById(R.id.title_normal_tv_title);
		title_normal_tv_title.setText(getResources().getString(R.string.loanresult_title));
		
		loanresultListView = (ListView)findViewById(R.id.loanresultListView);
		View v = LayoutInflater.from(activity).inflate(R.layout.loanresult_adapter_head_xml, null);
		shoufuTv = (TextView)v.findViewById(R.id.loanresultshoufu);
		daikuanzongeTV = (TextView)v.findViewById(R.id.loanresultdaikuanzonge);
		lixiTv = (TextView)v.findViewById(R.id.loanresultlixizongji);
		// The final false makes the header not selectable; it is added here, before initData sets
		// the adapter, which older ListView versions require for header views.
		loanresultListView.addHeaderView(v,null,false);
		
		

	}

	@Override
	protected void initAction() {
		
		

	}

	@Override
	protected void initData() {
		// A missing extra defaults to 1, so the screen then shows provident-fund interest only.
		getValueFlag = getIntent().getIntExtra("getValueFlag", 1);
		Logs.d("TAG", "getValueFlag====="+getValueFlag);
		loanVo = LoanVo.getInstance();
		daikuanzonge = loanVo.getDaikuanzonge();
		shoufujine = loanVo.getShoufujine();
		if(getValueFlag ==1){
			lixizonge = loanVo.getLoanGJJVo().getLixiZonge();
		}else if(getValueFlag ==2){
			lixizonge = loanVo.getLoanSYDKVo().getLixiZonge();
		}else{
			lixizonge = loanVo.getLoanGJJVo().getLixiZonge()+loanVo.getLoanSYDKVo().getLixiZonge();
		}
		
		// Each amount is divided by 10000 to express it in 万元, and LoanUtils.getDouble is given 2
		// as its second argument; e.g. 350000 becomes 35 before formatting.
		shoufuTv.setText(LoanUtils.getDouble(LoanVo.getInstance().getShoufujine()/10000,2)+"万元");
		lixiTv.setText(LoanUtils.getDouble(lixizonge/10000,2)+"万元");
		daikuanzongeTV.setText(LoanUtils.getDouble(LoanVo.getInstance().getDaikuanzonge()/10000,2)+"万元");
		
		// The adapter gets the same flag, so its rows follow the loan type chosen above.
		LoanResultAdapter adapter = new LoanResultAdapter(activity,LoanVo.getInstance(),getValueFlag);
		loanresultListView.setAdapter(adapter);
	
	}
}
