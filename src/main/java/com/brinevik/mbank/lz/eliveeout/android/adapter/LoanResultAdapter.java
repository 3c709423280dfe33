/*
 * Shows the month-by-month results of a loan calculation as list rows. getValueFlag picks the
 * data: the GJJ list for 1, the SYDK list for 2, and both added together for 3. The constructor
 * counts both lists once, and getCount uses those counts in mode 3 so the list is as long as the
 * longer one. getView reads the same LoanVo by position and rounds each amount to two places
 * through LoanUtils.RoundOf. Rows are reused through a HolderView tag, so each branch sets every
 * text field on every bind.
 */
package com.brinevik.mbank.lz.eliveeout.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.utils.loan.LoanDetailVo;
import com.brinevik.mbank.lz.eliveeout.utils.loan.LoanUtils;
import com.brinevik.mbank.lz.eliveeout.utils.loan.LoanVo;

/**
 * @description :按揭贷款计算器——结果展示分区快
 */
public class LoanResultAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Read by getCount and getView on every call, and dereferenced in the constructor, so it must
	 * not be null.
	 */
	private LoanVo loanvo; // 用于接收计算结果
	private int getValueFlag; // 用于判断展示哪项数据
	/**
	 * Set only in the constructor and left at 0 when the SYDK vo or its list is null.
	 */
	private int countSYDK = 0; // 商业贷款列表数据总数
	private int countGJJ = 0; // 公积金贷款列表数据总数

	/**
	 * The null checks here let mode 3 work when only one of the two loans was computed.
	 */
	public LoanResultAdapter(Context context, LoanVo loanvo, int getValueFlag) {
		this.loanvo = loanvo;
		this.getValueFlag = getValueFlag;
		this.inflater = LayoutInflater.from(context);
		if (loanvo.getLoanSYDKVo() != null && loanvo.getLoanSYDKVo().getLoanSYDKVoList() != null) {
			countSYDK = loanvo.getLoanSYDKVo().getLoanSYDKVoList().size();
		}
		if (loanvo.getLoanGJJVo() != null && loanvo.getLoanGJJVo().getLoanGJJVoList() != null) {
			countGJJ = loanvo.getLoanGJJVo().getLoanGJJVoList().size();
		}
	}

	@Override
	public int getCount() {
		int count = 0;
		// Modes 1 and 2 read the list size live; mode 3 takes the larger cached count; any other
		// flag gives 0 rows. For example, 240 SYDK entries and 120 GJJ entries give 240 rows in
		// mode 3.
		if (getValueFlag == 1) {
			count = loanvo.getLoanGJJVo().getLoanGJJVoList().size();
		} else if (getValueFlag == 2) {
			count = loanvo.getLoanSYDKVo().getLoanSYDKVoList().size();
		} else if (getValueFlag == 3) {
			if (countSYDK > countGJJ) {
				count = countSYDK;
			} else {
				count = countGJJ;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			holderView = new HolderView();
			// The row is inflated without a parent, so the list view lays it out itself.
			convertView = inflater.inflate(R.layout.loanresult_adapter_xml, null);
			holderView.qishu = (TextView) convertView.findViewById(R.id.qishu);
			holderView.ygbenjin = (TextView) convertView.findViewById(R.id.ygbenjin);
			holderView.yglixi = (TextView) convertView.findViewById(R.id.yglixi);
			holderView.yg = (TextView) convertView.findViewById(R.id.yg);
			holderView.shengyubenjin = (TextView) convertView.findViewById(R.id.shengyubenjin);
			holderView.years_txt = (TextView) convertView.findViewById(R.id.years_txt);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		if (getValueFlag == 1) {
			LoanDetailVo detailvo = loanvo.getLoanGJJVo().getLoanGJJVoList().get(position);
			holderView.qishu.setText(detailvo.getQishu() + "");
			holderView.ygbenjin.setText(LoanUtils.RoundOf(detailvo.getYgBenjin().doubleValue(), 2, true));
			holderView.yglixi.setText(LoanUtils.RoundOf(detailvo.getYgLixi().doubleValue(), 2, true));
			holderView.yg.setText(LoanUtils.RoundOf(detailvo.getYgZonge().doubleValue(), 2, true));
			holderView.shengyubenjin.setText(LoanUtils.RoundOf(detailvo.getShegyuBenjin().doubleValue(), 2, true));
		} else if (getValueFlag == 2) {
			LoanDetailVo detailvo = loanvo.getLoanSYDKVo().getLoanSYDKVoList().get(position);
			holderView.qishu.setText(detailvo.getQishu() + "");
			holderView.ygbenjin.setText(LoanUtils.RoundOf(detailvo.getYgBenjin().doubleValue(), 2, true));
			holderView.yglixi.setText(LoanUtils.RoundOf(detailvo.getYgLixi().doubleValue(), 2, true));
			holderView.yg.setText(LoanUtils.RoundOf(detailvo.getYgZonge().doubleValue(), 2, true));
			holderView.shengyubenjin.setText(LoanUtils.RoundOf(detailvo.getShegyuBenjin().doubleValue(), 2, true));
		} else {
			// In mode 3 each side is taken only if its list has an entry at this position. The
			// size check keeps get() from throwing past the end of the shorter list. With 120 GJJ
			// entries, position 150 leaves gjjVo null, and the row shows SYDK amounts alone.
			LoanDetailVo gjjVo = null;
			LoanDetailVo sydkVo = null;
			if (loanvo.getLoanGJJVo() != null && loanvo.getLoanGJJVo().getLoanGJJVoList() != null && loanvo.getLoanGJJVo().getLoanGJJVoList().size() >= position + 1 && loanvo.getLoanGJJVo().getLoanGJJVoList().get(position) != null) {
				gjjVo = loanvo.getLoanGJJVo().getLoanGJJVoList().get(position);
			}
			if (loanvo.getLoanSYDKVo() != null && loanvo.getLoanSYDKVo().getLoanSYDKVoList() != null && loanvo.getLoanSYDKVo().getLoanSYDKVoList().size() >= position + 1 && loanvo.getLoanSYDKVo().getLoanSYDKVoList().get(position) != null) {
				sydkVo = loanvo.getLoanSYDKVo().getLoanSYDKVoList().get(position);
			}
			// The value of qishu comes from the longer list; on equal counts the SYDK entry is
			// used.
			if (countGJJ > countSYDK) {
				holderView.qishu.setText(gjjVo.getQishu() + "");
			} else {
				holderView.qishu.setText(sydkVo.getQishu() + "");
			}
			// Raw doubles are added before RoundOf, so each column is rounded once, on the sum.
			if (gjjVo != null && sydkVo != null) {
				holderView.ygbenjin.setText(LoanUtils.RoundOf(gjjVo.getYgBenjin().doubleValue() + sydkVo.getYgBenjin().doubleValue(), 2, true));
				holderView.yglixi.setText(LoanUtils.RoundOf(gjjVo.getYgLixi().doubleValue() + sydkVo.getYgLixi().doubleValue(), 2, true));
				holderView.yg.setText(LoanUtils.RoundOf(gjjVo.getYgZonge().doubleValue() + sydkVo.getYgZonge().doubleValue(), 2, true));
				holderView.shengyubenjin.setText(LoanUtils.RoundOf(gjjVo.getShegyuBenjin().doubleValue() + sydkVo.getShegyuBenjin().doubleValue(), 2, true));
			} else if (gjjVo != null && sydkVo == null) {
				holderView.ygbenjin.setText(LoanUtils.RoundOf(gjjVo.getYgBenjin().doubleValue(), 2, true));
				holderView.yglixi.setText(LoanUtils.RoundOf(gjjVo.getYgLixi().doubleValue(), 2, true));
				holderView.yg.setText(LoanUtils.RoundOf(gjjVo.getYgZonge().doubleValue(), 2, true));
				holderView.shengyubenjin.setText(LoanUtils.RoundOf(gjjVo.getShegyuBenjin().doubleValue(), 2, true));
			} else {
				holderView.ygbenjin.setText(LoanUtils.RoundOf(sydkVo.getYgBenjin().doubleValue(), 2, true));
				holderView.yglixi.setText(LoanUtils.RoundOf(sydkVo.getYgLixi().doubleValue(), 2, true));
				holderView.yg.setText(LoanUtils.RoundOf(sydkVo.getYgZonge().doubleValue(), 2, true));
				holderView.shengyubenjin.setText(LoanUtils.RoundOf(sydkVo.getShegyuBenjin().doubleValue(), 2, true));
			}
		}

		// A year header appears every 12 rows: position 0 shows "第1年", 12 shows "第2年" and 24
		// shows "第3年"; the first one is set again too, as a recycled row may carry another year.
		if (position >= 12 && position % 12 == 0) {
			int years = position / 12;
			holderView.years_txt.setVisibility(View.VISIBLE);
			holderView.years_txt.setText("第" + (years + 1) + "年");
		} else if (position == 0) {
			holderView.years_txt.setVisibility(View.VISIBLE);
			holderView.years_txt.setText("第1年");
		} else {
			holderView.years_txt.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the row's TextViews so a reused row skips the findViewById lookups.
	 */
	class HolderView {
		TextView qishu;
		TextView ygbenjin;
		TextView yglixi;
		TextView yg;
		TextView shengyubenjin;
		TextView years_txt;
	}

}
